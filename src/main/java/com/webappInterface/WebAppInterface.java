package com.webappInterface;

import android.content.Context;

/**
 * The object the app's WebViews hand to their pages' JavaScript under the name "Android".
 */
public class WebAppInterface {
	Context mContext;

	public WebAppInterface(Context c) {
		mContext = c;
	}
}
