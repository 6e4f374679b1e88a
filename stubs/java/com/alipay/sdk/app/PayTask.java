// Stand-in for Alipay's PayTask (com.alipay.sdk.app). Alipay is a billing service that can't be had
// here: every payment comes back unpaid, as the user-cancelled status 6001 (9000 would be paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers in Alipay's result form; call it off the main thread, as for the real service. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
