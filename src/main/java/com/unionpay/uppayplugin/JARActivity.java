/*
 * Starts the UnionPay payment plugin with the transaction number and mode. If the plugin reports
 * anything other than PLUGIN_VALID, it asks the user to install the plugin and closes the screen.
 */
package com.unionpay.uppayplugin;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：拿到 TN 后调用银联支付控件
 */
public class JARActivity extends BaseActivity {

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
		// On this path no payment starts, and the screen closes right away.
		if (ret != PLUGIN_VALID) {
			Toast.makeText(activity, "请先安装银联支付控件", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	@Override
	public void updateTextView(TextView textView) {
		textView.setText("银联支付");
	}
}
