// Stand-in for ShareSDK's entry point (cn.sharesdk.framework): the sharing service is not rebuilt, so
// there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
