package com.dorvalin.mobileshop.util;

import android.content.Context;

/**
 * String settings of the app, kept in one shared preferences file.
 */
public class SharePreferenceUtil {
	private static final String FILE_NAME = "mobileshop";

	public static String getSharedStringData(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedStringData(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
