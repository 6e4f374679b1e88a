/*
 * Stand-in for the Baidu map SDK's start-up call; the map service can't be had here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
