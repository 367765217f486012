/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: sends a request through
 * android-async-http and hands the body, or the error, to the callback on the calling thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				callBack.onSuccess(new ResponseInfo<String>(content));
			}

			// a transport error, or a reply whose status is not 2xx
			@Override
			public void onFailure(Throwable error, String content) {
				callBack.onFailure(new HttpException(error), String.valueOf(error.getMessage()));
			}
		};
		if (method == HttpRequest.HttpMethod.POST) {
			client.post(url, params.form, handler);
		} else {
			client.get(url, params.form, handler);
		}
	}
}
