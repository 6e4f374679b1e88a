// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). WeChat is a billing
// service that can't be had here: every request is answered unpaid (errCode -2, cancelled by the
// user), delivered as WeChat does it, by starting the app's <package>.wxapi.WXPayEntryActivity with an
// intent that handleIntent reads.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String ERR_CODE = "wx_resp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req == null) {
					return false;
				}
				String pkg = context.getPackageName();
				Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.putExtra(ERR_CODE, -2);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(answer);
					return true;
				} catch (RuntimeException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
