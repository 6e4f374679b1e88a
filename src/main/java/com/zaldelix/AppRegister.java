/*
 * Registers the app with the WeChat API, using APP_ID from Constants, each time this receiver gets
 * a broadcast.
 */
package com.zaldelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付注册到微信
 * 
 * 
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api =  WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
	}
}
