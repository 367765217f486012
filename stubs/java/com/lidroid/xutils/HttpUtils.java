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

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

public class HttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				callBack.onSuccess(new ResponseInfo<String>(
						body == null ? "" : new String(body, StandardCharsets.UTF_8)));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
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
