/*
 * Waiting screen for a WeChat payment. onCreate shows the order number and amount, sets the shared
 * BaseApplication.wxinpay to 100 to mean no answer yet, and starts the payment with WxinPayUtil.
 * Every onResume checks that value. Once WXPayEntryActivity has stored a code, it resets the value
 * to 100 and returns resultCode 1, with payState true only for code 0.
 */
package com.zaldelix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.base.BaseApplication;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 微信支付：用订单 id（order_id）调用 WxinPayUtil 支付订单，等微信结果（BaseApplication.wxinpay 不再是 100）后以 resultCode 1 返回 payState
 */
public class PayWxActivity extends BaseActivity {
	@ZyInjector(id = R.id.pay_wait_info)
	private TextView pay_wait_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wait);
		setTitle("微信支付");
		String ordersNo = getIntent().getStringExtra("ordersNo");
		String oderZmoney = getIntent().getStringExtra("oderZmoney");
		if (ordersNo == null || "".equals(ordersNo)) {
			Toast.makeText(this, "订单异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		pay_wait_info.setText("订单编号: " + ordersNo + "\n订单金额: ¥" + oderZmoney);
		// Reset before paying, so a code left over from an earlier payment is not taken as this
		// payment's result.
		BaseApplication.wxinpay = 100;
		WxinPayUtil.wxinPay(this, getIntent().getStringExtra("order_id"), oderZmoney);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, while the value is still 100, so the screen
		// stays open until the WeChat result screen writes a code and this one returns to the
		// front.
		int answer = BaseApplication.wxinpay;
		if (answer != 100) {
			BaseApplication.wxinpay = 100;
			Intent data = new Intent();
			data.putExtra("payState", answer == 0);
			setResult(1, data);
			finish();
		}
	}
}
