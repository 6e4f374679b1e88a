/*
 * Receives the WeChat payment result. onCreate hands the launching intent to the WeChat SDK, which
 * reports back through onResp. onResp stores the error code in the static BaseApplication.wxinpay,
 * broadcasts the code and a message inside this app through LocalBroadcastManager, and then
 * finishes.
 */
package com.iningke.shiruijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dorvalin.mobileshop.base.BaseApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldelix.Constants;

/**
 * 微信支付结果页：记下结果（BaseApplication.wxinpay），在本应用内发出 "YGPAYRESULT" 广播后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// If the SDK does not handle the intent, no callback will come, so the screen closes at
		// once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Written before this screen finishes, so PayWxActivity sees the code when it resumes.
		BaseApplication.wxinpay = resp.errCode;
		String msg;
		// 0 means success and -2 means cancelled. Every other code is reported as a failure.
		if (resp.errCode == 0) {
			msg = "支付成功";
		} else if (resp.errCode == -2) {
			msg = "支付已取消";
		} else {
			msg = "支付失败";
		}
		Intent intent = new Intent("YGPAYRESULT");
		intent.setPackage(getPackageName());
		intent.putExtra("wxresulttype", resp.errCode);
		intent.putExtra("msg", msg);
		// LocalBroadcastManager delivers only to receivers registered with this same manager for
		// YGPAYRESULT.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}
}
