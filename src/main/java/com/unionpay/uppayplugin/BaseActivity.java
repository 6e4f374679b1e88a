/*
 * Runs a UnionPay checkout for one order whose number comes in the start Intent. onCreate shows a
 * loading dialog and calls getTn, which posts the order number to the server and sends the
 * returned transaction number (tn), or null on any failure, as a Message to mHandler.
 * handleMessage closes the dialog and either shows an error dialog or passes the tn and mode to
 * the subclass's doStartUnionPayPlugin. The plugin's answer comes back in onActivityResult. On
 * success the user's confirmation triggers paySucessSubOder, which records the payment and ends
 * the activity.
 */
package com.unionpay.uppayplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.YinlianBean;
import com.dorvalin.mobileshop.cart.payActivity;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 支付请求时发起后台请求服务器获取TN号，获取后调用支付控件。
 * 
 */

public abstract class BaseActivity extends Activity implements Handler.Callback,
		Runnable {
	/*************************************************
	 * 测试环境
	 *************************************************/
	private static final String TN_URL_01 = "http://202.101.25.178:8080/sim/gettn";

	/**
	 * Tag used for the debug logs in the click listener and handleMessage.
	 */
	public static final String LOG_TAG = "PayDemo";

	// 传给支付控件的环境模式
	private final String mMode = "00";

	/**
	 * Set to this activity in onCreate and used as the owner of the loading dialog.
	 */
	private Context mContext = null;

	private int mGoodsIdx = 0;

	/**
	 * Created in onCreate with this activity as callback, so every message from getTn reaches
	 * handleMessage.
	 */
	private Handler mHandler = null;
	
	/**
	 * handleMessage calls isShowing on it without a null check, so a dialog must exist before any
	 * message arrives; onCreate shows it before calling getTn.
	 */
	private ProgressDialog mLoadingDialog = null;

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Read from the "ordersNo" extra and sent to both server endpoints; onCreate finishes the
	 * activity when it is null or empty.
	 */
	private String ordersNo = "";//订单号
	private String oderZmoney = "";//订单总价

	/**
	 * Each click stores the view's tag as an Integer, shows the loading dialog and starts a new
	 * Thread that runs this activity's run(); a tag that is not an Integer throws
	 * ClassCastException.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e(LOG_TAG, " " + v.getTag());
			mGoodsIdx = (Integer) v.getTag();
			mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...",
					true);
			new Thread(BaseActivity.this).start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		// Handler(Callback) binds to the looper of the thread calling onCreate, the UI thread, so
		// handleMessage can touch dialogs.
		mHandler = new Handler(this);

		setContentView(R.layout.activity_yinliandemo);

		ordersNo = getIntent().getStringExtra("ordersNo");
		oderZmoney = getIntent().getStringExtra("oderZmoney");
		// A missing or empty order number stops here, and return keeps the dialog and the tn
		// request from starting on a finishing activity.
		if(ordersNo == null || ordersNo.equals("")){
			Toast.makeText(this, "订单异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		mGoodsIdx = 0;
		
		mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...",
				true);
		getTn();
	}

	@Override
	public boolean handleMessage(Message msg) {
		String tn = "";
		Log.e(LOG_TAG, " " + msg.obj);
		if(mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// A null obj is the failure signal that getTn sends from both its failure paths; an empty
		// string is treated the same way.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming the error closes the checkout, because nothing retries
							// the request.
							finish();
						}

					});
			builder.create().show();
		} else {
			tn = (String) msg.obj;
			doStartUnionPayPlugin(BaseActivity.this, tn, mMode);
		}

		// Returning false lets the Handler's own handleMessage run as well; the plain Handler
		// built in onCreate does nothing there.
		return false;
	}

	/**
	 * 获取商品购买信息，包含后台交易流水号(TN)
	 */
	public void getTn() {

		Toast.makeText(this,"正在获取tn...",Toast.LENGTH_SHORT).show();

		RequestParams params = new RequestParams();

		params.addBodyParameter("ordersNo", ordersNo);


		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtil.SERVER_URL + "/app/payAppReturn.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("getTn", arg1);
						// Failure is reported as a null obj so that handleMessage dismisses the
						// loading dialog and shows the error dialog.
						Message msg = mHandler.obtainMessage();
						msg.obj = null;
						mHandler.sendMessage(msg);
						Toast.makeText(BaseActivity.this, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v("getTn", responseInfo.result);
						YinlianBean orderInfoBean = new Gson().fromJson(responseInfo.result, YinlianBean.class);
						// The literal comes first, so a null error field falls through to the else
						// branch instead of throwing.
						if ("ok".equals(orderInfoBean.getError())) {
							// The tn is the response's result field; a null or empty value still
							// reaches handleMessage and leads to the error dialog.
							String tn = orderInfoBean.getResult();

							Message msg = mHandler.obtainMessage();
							msg.obj = tn;
							mHandler.sendMessage(msg);
						}else {
							Message msg = mHandler.obtainMessage();
							msg.obj = null;
							mHandler.sendMessage(msg);
							Toast.makeText(BaseActivity.this, orderInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * 后台请求得到tn以后，调用支付控件
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result Intent, no dialog is shown and the activity stays open.
		if (data != null) {
			String msg = "";
			final String payResult = data.getExtras().getString("pay_result");
			// Matching ignores case, so "SUCCESS" also counts; any other value leaves msg empty,
			// but the dialog is still shown.
			if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only a success skips finish here, because paySucessSubOder finishes
							// the activity on every callback path; fail, cancel and unknown
							// results finish at once.
							if (payResult.equalsIgnoreCase("success")) {
								paySucessSubOder();
								return;
							}
							finish();
						}
					});
			builder.create().show();
		}
	}

	public abstract void updateTextView(TextView textView); 
	
	int startpay(Activity act, String tn, int serverIdentifier) { return 0; }

	/**
	 * Posts the order number and a fixed pay-info label to goodsPaySave. Each response, success,
	 * server error or network failure, ends with finish(), so the activity closes whatever the
	 * outcome.
	 */
	public void paySucessSubOder(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("ordersNo", ordersNo);//订单编号
		params.addBodyParameter("payInfo","银联支付");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtil.SERVER_URL + "/app/goodsPaySave.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e(arg0.getMessage(), arg1);
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("", responseInfo.result);
						BaseBean bean = new Gson().fromJson(responseInfo.result, BaseBean.class);
						if("ok".equals(bean.getError())){
							Toast.makeText(BaseActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
							// The payActivity component is not used to navigate: setResult returns
							// this Intent, with payState true and result code 1, to whichever
							// activity started this one.
							Intent intent = new Intent(BaseActivity.this, payActivity.class);
							intent.putExtra("payState",true);
							setResult(1, intent);
							finish();
						}else {
							Toast.makeText(BaseActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});
	}

	@Override
	public void run() {

	}

}
