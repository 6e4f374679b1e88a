/*
 * Stand-in for xUtils 2's log helper.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String msg) {
		Log.e("xUtils", msg);
	}
}
