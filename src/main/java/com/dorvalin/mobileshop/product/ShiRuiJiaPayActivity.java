/*
 * Shows an order's payment summary and pays it by one of three methods. onCreate reads the
 * order_sn and order_id extras. Only when order_id is non-null and not "0" and order_sn is
 * non-null and not empty does it bind views, set up the radio buttons and request the pay info,
 * which fills the summary and is kept in info. The confirm button dispatches on payCode: Alipay
 * runs through PayDemoActivity with request code 2, WeChat through WxinPayUtil with completion
 * picked up in onResume via BaseApplication.wxinpay, and balance through payYuE. Each successful
 * path ends in sendPayType, which reports the method and finishes the activity on an "ok" answer.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dorvalin.mobileshop.alipay.PayDemoActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.base.BaseApplication;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.PayInfoBean;
import com.dorvalin.mobileshop.bean.PrdPayBalanceBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.zaldelix.WxinPayUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

public class ShiRuiJiaPayActivity extends BaseActivity implements OnClickListener {
	private TextView orderId, goodsPrice, freightFee, totalPrice, money;
	private RadioButton alipay, wxin, yuE;
	/**
	 * One of "alipay", "weixin" or "balance", set by the radio listeners and sent as pay_code.
	 */
	private String payCode;
	private String order_sn;
	private String order_id;
	private Button confrim;
	/**
	 * Stays null until getPayInfo receives an "ok" response. The Alipay and WeChat paths read the
	 * order amount from it.
	 */
	private PayInfoBean info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shiruijia_pay);
		this.setTitle("确认支付");
		Intent intent = getIntent();
		order_sn = intent.getStringExtra("order_sn");
		order_id = intent.getStringExtra("order_id");
		// When this check fails, views are never bound and no request is made, so the screen only
		// shows the error toast.
		if (order_id != null && order_sn != null && !"0".equals(order_id) && !"".equals(order_sn)) {
			initView();
			// Must run after initView because it uses the radio buttons that initView looks up.
			aboutRadioButton();
			getPayInfo();
		} else {
			Toast.makeText(this, "数据有错", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Selects alipay by default and keeps the three payment options mutually exclusive.
	 */
	private void aboutRadioButton() {
		// These defaults are set before any listener is attached, so no listener fires here, and
		// payCode is assigned directly to match.
		alipay.setChecked(true);
		wxin.setChecked(false);
		yuE.setChecked(false);
		payCode = "alipay";
		alipay.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each listener acts only on a check. Unchecking the other two buttons fires their
				// listeners with false, which is ignored, so the listeners do not call each other
				// in a loop.
				if (isChecked) {
					payCode = "alipay";
					wxin.setChecked(false);
					yuE.setChecked(false);
				}
			}
		});
		wxin.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					payCode = "weixin";
					alipay.setChecked(false);
					yuE.setChecked(false);
				}
			}
		});
		yuE.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					payCode = "balance";
					wxin.setChecked(false);
					alipay.setChecked(false);
				}
			}
		});
	}

	private void initView() {
		orderId = (TextView) findViewById(R.id.shiruijiapay_orderId);
		goodsPrice = (TextView) findViewById(R.id.shiruijiapay_goodsPrice);
		freightFee = (TextView) findViewById(R.id.shiruijiapay_freightFee);
		totalPrice = (TextView) findViewById(R.id.shiruijiapay_totalPrice);
		money = (TextView) findViewById(R.id.shuruijiapay_money);
		alipay = (RadioButton) findViewById(R.id.shiruijiapay_radiobtn_zfubao);
		wxin = (RadioButton) findViewById(R.id.shiruijiapay_radiobtn_wxin);
		yuE = (RadioButton) findViewById(R.id.shiruijiapay_radiobtn_yue);
		confrim = (Button) findViewById(R.id.shiruijiapay_btnAmt);
		confrim.setOnClickListener(this);
	}

	/**
	 * Copies the order number and amounts into the summary labels. It is called only after the
	 * response was reported "ok".
	 */
	private void setView(PayInfoBean info) {
		orderId.setText(info.getResult().getOrder_sn());
		goodsPrice.setText(info.getResult().getGoods_amount());
		totalPrice.setText(info.getResult().getOrder_amount());
		money.setText(info.getResult().getUser_monry());
		freightFee.setText(info.getResult().getShipping_fee());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shiruijiapay_btnAmt:
			aboutPayMethod();
			break;

		default:
			break;
		}
	}

	/**
	 * Starts the payment flow for the selected method.
	 */
	private void aboutPayMethod() {
		// Balance payment may go ahead without info because payYuE needs only order_id. The other
		// two methods need the amount stored in info.
		if (info == null && !"balance".equals(payCode)) {// 支付信息还没有取到（或取失败）
			Toast.makeText(this, "订单异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("alipay".equals(payCode)) {
			goToAlipay();
		} else if ("weixin".equals(payCode)) {
			// The WeChat outcome does not come back here. onResume detects it through the shared
			// BaseApplication.wxinpay flag.
			WxinPayUtil.wxinPay(this,order_id,info.getResult().getOrder_amount());
		} else if ("balance".equals(payCode)) {
			payYuE(order_id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 0 means a WeChat payment has just completed
		int wxinpayState = BaseApplication.wxinpay;
		switch (wxinpayState) {
		case 0:
			// BaseApplication.wxinpay is a static value shared across the app, checked on every
			// resume of this activity.
			sendPayType("weixin");
			// Resetting the flag to 100 stops a later resume from reporting the same payment
			// again. Any value other than 0 is ignored.
			BaseApplication.wxinpay = 100;
			break;

		default:
			break;
		}
	}

	private void goToAlipay() {
		Intent intent = new Intent();
		intent.setClass(this, PayDemoActivity.class);
		intent.putExtra("ordersNo", order_sn);
		intent.putExtra("order_id", order_id);
		intent.putExtra("oderZmoney", info.getResult().getOrder_amount());
		intent.putExtra("goodsDes", info.getResult().getGoods());
		intent.putExtra("goodsName", info.getResult().getGoods());
		// Request code 2 must match the case handled in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// With no result data, or without a true "isSucess" extra, nothing is reported and the
			// activity stays open.
			if (data != null) {
				boolean isSucess = data.getBooleanExtra("isSucess", false);
				if (isSucess) {
					Toast.makeText(this, "支付宝支付成功", Toast.LENGTH_SHORT).show();
					sendPayType("alipay");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the order's payment details. The response is parsed twice: first as BaseBean to check
	 * the error field, then as PayInfoBean only when it is "ok".
	 */
	private void getPayInfo() {
		showProgress();
		RequestParams params = new RequestParams();
		// uid and sid come from shared preferences and are sent with every request in this
		// activity.
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
		params.addBodyParameter("order_sn", order_sn);
		Log.e("-----------------url=/flow/push_last --", "===================");
		new HttpUtils().send(HttpMethod.POST, UrlUtil.SERVER_URL + "url=/flow/push_last", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgress();
				Log.e("-----------------url=/flow/push_last--", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				dismissProgress();
				Log.e("-----------------url=/flow/push_last--", resp.result);
				BaseBean basebean = new Gson().fromJson(resp.result, BaseBean.class);
				if ("ok".equals(basebean.getError())) {
					info = new Gson().fromJson(resp.result, PayInfoBean.class);
					setView(info);
				}
			}
		});
	}

	/**
	 * The parameter shadows the payCode field, so the value sent is whatever the caller passes.
	 * The activity finishes only when the server answers "ok"; otherwise it stays open.
	 */
	private void sendPayType(String payCode) {
		Log.e("-----------------url=/order/payment--", "payUE============453");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
		params.addBodyParameter("order_sn", order_sn);
		params.addBodyParameter("pay_code", payCode);
		Log.e("-----------------url=/flow/last_done--", "payUE....");
		new HttpUtils().send(HttpMethod.POST, UrlUtil.SERVER_URL + "url=/flow/last_done", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgress();
				Log.e("-----------------url=/flow/last_done--", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				dismissProgress();
				Log.e("-----------------url=/flow/last_done--", resp.result);
				PrdPayBalanceBean bean = new Gson().fromJson(resp.result, PrdPayBalanceBean.class);
				if ("ok".equals(bean.getError())) {
					finish();
				}
			}
		});
	}

	/**
	 * Pays from the account balance using order_id. On "ok" it shows a toast and then reports the
	 * method through sendPayType("balance"). Any other answer shows the server's message.
	 */
	private void payYuE(String order_id) {
		Log.e("-----------------url=/order/payment--", "payUE============453");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
		params.addBodyParameter("order_id", order_id);
		Log.e("-----------------url=/order/payment--", "payUE....");
		new HttpUtils().send(HttpMethod.POST, UrlUtil.SERVER_URL + "url=/order/payment", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgress();
				Log.e("-----------------url=/order/payment--", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				dismissProgress();
				Log.e("-----------------url=/order/payment--", resp.result);
				BaseBean basebean = new Gson().fromJson(resp.result, BaseBean.class);
				if ("ok".equals(basebean.getError())) {
					try {
						PrdPayBalanceBean bean = new Gson().fromJson(resp.result, PrdPayBalanceBean.class);
						Toast.makeText(ShiRuiJiaPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						sendPayType("balance");
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(ShiRuiJiaPayActivity.this, basebean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
