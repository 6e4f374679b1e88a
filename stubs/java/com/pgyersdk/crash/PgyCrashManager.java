/*
 * Stand-in for the Pgyer crash-report service, which can't be had here: reports go to the log.
 */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {
	public static void register(Context context) {
	}

	public static void reportCaughtException(Context context, Exception e) {
		Log.e("PgyCrashManager", "caught exception", e);
	}
}
