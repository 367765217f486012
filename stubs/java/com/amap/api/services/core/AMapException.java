/*
 * Stand-in for AMap's search error, which no registry serves: an Exception carrying the message
 * that ToastUtil.showerror shows.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
