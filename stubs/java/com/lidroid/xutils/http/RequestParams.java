/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the form fields of a
 * request.
 */
package com.lidroid.xutils.http;

public class RequestParams {
	public final com.loopj.android.http.RequestParams form = new com.loopj.android.http.RequestParams();

	public void addBodyParameter(String name, String value) {
		form.put(name, value);
	}
}
