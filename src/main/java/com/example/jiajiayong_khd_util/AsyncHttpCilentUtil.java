/*
 * Lazily builds one shared AsyncHttpClient whose cookies persist across launches and, when stored
 * cookies exist, copies them into DemoApplication's cookie list.
 */
package com.example.jiajiayong_khd_util;

import android.content.Context;
import android.util.Log;

import com.example.jiajiayong_khd_demoapplication.DemoApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

public class AsyncHttpCilentUtil {

	private static AsyncHttpClient client;
	private static PersistentCookieStore myCookieStore;
	
	
	/**
	 * The context is only used on the first call; later calls return the same client and ignore
	 * it.
	 */
	public static AsyncHttpClient getInstance(Context getContext) {
		if(client == null){
			client = new AsyncHttpClient();
			//定制mCookieStore
			myCookieStore = new PersistentCookieStore(getContext);
			if(!myCookieStore.getCookies().isEmpty()){
				DemoApplication.setCookieList(myCookieStore.getCookies());
				Log.d("AsyncHttpCilentUtil", "cookie :"+myCookieStore.getCookies().get(0).getName());
			}
			client.setCookieStore(myCookieStore);
		} 
		return client;
	}
}
