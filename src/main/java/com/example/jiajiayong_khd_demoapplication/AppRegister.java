/*
 * Broadcast receiver that, for every broadcast it gets, creates a WeChat API handle for the
 * context and registers the app's id with it.
 */
package com.example.jiajiayong_khd_demoapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		  // 将该app注册到微信
	    //APP_ID是微信开发者上注册的应用的APP_ID,自己填写
	    final IWXAPI api = WXAPIFactory.createWXAPI(context, null);  
	   	api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
