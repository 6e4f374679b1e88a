package com.dorvalin.zydroid;

import android.app.Application;

import com.dorvalin.mobileshop.util.ActivityStack;

/**
 * Application base: can close every open screen.
 */
public class ZyApplication extends Application {

	public void finishAll() {
		ActivityStack.getScreenManager().clearAllActivity();
	}
}
