/*
 * Starts a WeChat payment for an order. The caller must pass a BaseActivity: the method keeps it
 * and a new IWXAPI in static fields, then posts the user and session ids, amount and order id to
 * the server. When the server answers "ok" with all seven payment fields non-empty, it fills a
 * PayReq from them and sends it through the WeChat API. Each handled failure dismisses the
 * activity's progress display and shows a toast. The callbacks read the static fields, so a second
 * call made before the first response arrives redirects the first call's callbacks to the new
 * activity and API.
 */
package com.zaldelix;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.WeiXinPayBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 微信支付工具类
 */

public class WxinPayUtil {

	/**
	 * Replaced on every valid call; the success callback uses it to send the PayReq.
	 */
	public static IWXAPI api;  

	/**
	 * The activity whose progress display and toasts the pending callbacks use.
	 */
	public static  BaseActivity context;
	/**
	 * 调用微信支付
	 * @param c 上下文实例
	 * @param out_trade_no 订单编号
	 */
	public static void wxinPay(Context c, String out_trade_no, final String zMoney) {
		// Any other Context only gets a log line: no request is sent and no toast appears.
		if(c instanceof BaseActivity){
			context = (BaseActivity) c;
			api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp(Constants.APP_ID);

			// Path appended to SERVER_URL; it is the same text as Constants.Pay_Url.
			String url = "url=/order/wx";
			Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
			RequestParams params = new RequestParams();

			// uid and sid come from shared preferences, read through the application context.
			params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(context.getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(context.getApplicationContext(), "sid"));
			params.addBodyParameter("amount", zMoney );
			params.addBodyParameter("order_id", out_trade_no);

			Log.e("-----------------payment/wxpay/wxpay--","payUE....");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					UrlUtil.SERVER_URL + url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							context.dismissProgress();
							Log.e("-----------------payment/wxpay/wxpay--",arg1);
							Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("-----------------payment/wxpay/wxpay--",responseInfo.result);
							// Any exception from parsing or reading the fields, such as malformed
							// JSON or a null result object, is caught here and only its stack
							// trace is printed.
							try {
								WeiXinPayBean bean = new Gson().fromJson(
										responseInfo.result, WeiXinPayBean.class);
								if ("ok".equals(bean.getError())) {
									// These checks reject empty strings only; a null field passes,
									// because "".equals(null) is false.
									if ("".equals(bean.getResult().getAppid()) ||
											"".equals(bean.getResult().getPartnerid()) ||
											"".equals(bean.getResult().getPrepayid()) ||
											"".equals(bean.getResult().getNoncestr()) ||
											"".equals(bean.getResult().getTimestamp()) ||
											"".equals(bean.getResult().getSign()) ||
											"".equals(bean.getResult().getPackage_value()) ){
										context.dismissProgress();
										Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
										return;
									}
									Log.e("--payment/wxpay/wxpay--", "bean.getAppid="+bean.getResult().getAppid() +"\n bean.getPackage_value()=" +bean.getResult().getPackage_value()+"\n bean.getPartnerid()==" +bean.getResult().getPartnerid()+"\nbean.getPrepayid()=" +bean.getResult().getPrepayid()+"\n bean.getNoncestr()==" +bean.getResult().getNoncestr()+"\nbean.getTimestamp()==" +bean.getResult().getTimestamp()+"\n bean.getSign())==" +bean.getResult().getSign());

									PayReq req = new PayReq();
									// The progress display is dismissed before the request goes to
									// WeChat, so it is not left open while the WeChat app takes
									// over.
									context.dismissProgress();
									req.appId = bean.getResult().getAppid();
									req.partnerId = bean.getResult().getPartnerid();
									req.prepayId = bean.getResult().getPrepayid();
									req.nonceStr = bean.getResult().getNoncestr();
									req.timeStamp = bean.getResult().getTimestamp();
									req.packageValue = bean.getResult().getPackage_value();
									req.sign = bean.getResult().getSign();
									req.extData = "app data"; // optional
									// The app is registered again right before sendReq, using the
									// same APP_ID as in the earlier call.
									api.registerApp(Constants.APP_ID);
									api.sendReq(req);		
								}else {
									// For any error code other than "ok", the server's message is
									// shown as is.
									context.dismissProgress();
									Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
		}else{
			Log.e("WxinPayUtil------------ ", "context = (BaseActivity) c 错误");
		}
	}
}
