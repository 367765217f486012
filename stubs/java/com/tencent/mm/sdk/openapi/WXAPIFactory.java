/*
 * Stand-in for the WeChat SDK, which no registry serves. The API it makes answers from the
 * PackageManager whether WeChat (com.tencent.mm) is installed, keeps the registered app id, and
 * sends nothing: it logs what it would send under the tag "WXAPI".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class WXAPIFactory {
	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				Log.i(TAG, "registerApp " + id);
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registeredAppId == null || !isWXAppInstalled()) {
					return false;
				}
				Log.i(TAG, "sendReq scene " + req.scene + " " + req.message.title + " | " + req.message.description
						+ " | " + req.message.mediaObject.webpageUrl);
				return true;
			}
		};
	}
}
