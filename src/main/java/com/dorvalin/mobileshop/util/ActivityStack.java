/*
 * Process-wide stack of activities. Each push first drops entries that are finishing or destroyed.
 * clearAllActivity pops every entry, finishes each one not already finishing, and leaves the stack
 * empty.
 */
package com.dorvalin.mobileshop.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open screens so that they can all be closed at once.
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized ActivityStack getScreenManager() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// Walks from the top down, so removing by index does not shift the entries that are still
		// to be checked.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing() || activityStack.get(i).isDestroyed()) {
				activityStack.remove(i);
			}
		}
		activityStack.push(activity);
	}

	public void clearAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
