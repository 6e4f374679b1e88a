/*
 * onCreate builds an order string from the intent extras and runs PayTask.pay on a new thread. The
 * raw result is posted back to the UI thread, where payResult reads the resultStatus value and
 * shows a toast. It then finishes with result code 1, carrying one flag under two keys. A missing
 * or empty ordersNo finishes at once, and in that case setResult is never called.
 */
package com.dorvalin.mobileshop.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 支付宝支付：用 PayTask 支付订单，结果以 resultCode 1 返回（payState / isSucess，仅 9000 为成功）
 */
public class PayDemoActivity extends BaseActivity {
	@ZyInjector(id = R.id.pay_wait_info)
	private TextView pay_wait_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wait);
		setTitle("支付宝支付");
		String ordersNo = getIntent().getStringExtra("ordersNo");
		String oderZmoney = getIntent().getStringExtra("oderZmoney");
		if (ordersNo == null || "".equals(ordersNo)) {
			Toast.makeText(this, "订单异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		pay_wait_info.setText("订单编号: " + ordersNo + "\n订单金额: ¥" + oderZmoney);
		String subject = getIntent().getStringExtra("goodsName");
		String body = getIntent().getStringExtra("goodsDes");
		// Each value is wrapped in double quotes and the pairs are joined with &. A missing
		// subject or body falls back to the order number, and a missing amount is written as null.
		final String orderInfo = "out_trade_no=\"" + ordersNo + "\"&subject=\"" + (subject != null ? subject : ordersNo)
				+ "\"&body=\"" + (body != null ? body : ordersNo) + "\"&total_fee=\"" + oderZmoney + "\"";
		showProgress();
		// pay runs off the UI thread, and the result is handed back through runOnUiThread because
		// payResult dismisses the dialog and shows toasts.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payResult(result);
					}
				});
			}
		}.start();
	}

	private void payResult(String result) {
		dismissProgress();
		Log.e("alipay result", "" + result);
		String status = "";
		// Example: in a result that contains resultStatus={6001}, the text between the braces,
		// 6001, becomes status. A null result, or one without the key, leaves status empty.
		int start = result == null ? -1 : result.indexOf("resultStatus={");
		if (start >= 0) {
			start += "resultStatus={".length();
			int end = result.indexOf('}', start);
			// An empty pair of braces makes end equal start, which also leaves status empty.
			status = end > start ? result.substring(start, end) : "";
		}
		boolean isSucess = "9000".equals(status);
		// Only 9000 counts as success. 6001 shows the cancelled message, and every other value,
		// empty included, shows failure.
		if (isSucess) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
		} else if ("6001".equals(status)) {
			Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
		Intent data = new Intent();
		data.putExtra("payState", isSucess);
		data.putExtra("isSucess", isSucess);
		setResult(1, data);
		finish();
	}
}
