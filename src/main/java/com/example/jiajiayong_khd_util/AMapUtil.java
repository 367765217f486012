/*
 * True for null, empty or whitespace-only strings, e.g. "  ".
 */
package com.example.jiajiayong_khd_util;

public class AMapUtil {
	public static boolean IsEmptyOrNullString(String s) {
		return (s == null) || (s.trim().length() == 0);
	}
}
