/*
 * Takes a recharge amount and asks the server for a deposit order paid through Alipay. It shows
 * the returned order number and amount, then opens PayDemoActivity with them, and closes itself
 * when that screen reports success. Control runs from onClick to getCzhiOrder, then through the
 * HTTP callback, and finally to onActivityResult. uid and sid are read from shared preferences on
 * each request.
 */
package com.dorvalin.mobileshop.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorvalin.mobileshop.alipay.PayDemoActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.GetCzhiorderBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 账户充值：生成充值订单后用支付宝支付
 */
public class MyAccountCzhiActivity extends BaseActivity {
    @ZyInjector(id = R.id.czhi_amount_edt)
    private EditText czhi_amount_edt;
    @ZyInjector(id = R.id.czhi_btn, click = "onClick")
    private Button czhi_btn;
    @ZyInjector(id = R.id.czhi_order_no)
    private TextView czhi_order_no;
    @ZyInjector(id = R.id.czhi_order_amount)
    private TextView czhi_order_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_czhi);
        setTitle("账户充值");
    }

    /**
     * This method is named in the click attribute on czhi_btn's annotation, so its name is tied to
     * that binding.
     */
    public void onClick(View v) {
        String amount = czhi_amount_edt.getText().toString().trim();
        // Unparsable input leaves money at 0, so "abc", "", "0" and "-5" all reach the prompt
        // below, while "12.5" passes.
        double money = 0;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
        }
        if (money <= 0) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed text is sent rather than the parsed double, so "12.50" reaches the server as
        // typed and not as 12.5.
        getCzhiOrder(amount);
    }

    public void getCzhiOrder(String amount) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("pay_code", "alipay");
        // The progress indicator is dismissed in both callbacks, so every path out of the request
        // needs its dismissProgress call.
        showProgress();
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                UrlUtil.SERVER_URL + "url=/user/account/deposit", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        Log.e("/user/account/deposit--", message);
                        dismissProgress();
                        Toast.makeText(MyAccountCzhiActivity.this, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgress();
                        Log.v("/user/account/deposit--", responseInfo.result);
                        GetCzhiorderBean bean = new Gson().fromJson(responseInfo.result, GetCzhiorderBean.class);
                        // Success needs error equal to "ok" and a non-null result. Otherwise the
                        // server's message is shown and no payment screen opens.
                        if (!"ok".equals(bean.getError()) || bean.getResult() == null) {
                            Toast.makeText(MyAccountCzhiActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        GetCzhiorderBean.GetCzhiorderresuylt order = bean.getResult();
                        czhi_order_no.setText("充值单号: " + order.getOrder_sn());
                        czhi_order_amount.setText("充值金额: ¥" + order.getOrder_amount());
                        Intent intent = new Intent(MyAccountCzhiActivity.this, PayDemoActivity.class);
                        intent.putExtra("ordersNo", order.getOrder_sn());
                        // The extra named order_id carries the deposit's log_id, so the pay screen
                        // receives the deposit record's id.
                        intent.putExtra("order_id", order.getLog_id());
                        intent.putExtra("oderZmoney", order.getOrder_amount());
                        intent.putExtra("goodsName", "账户充值");
                        intent.putExtra("goodsDes", "账户充值 ¥" + order.getOrder_amount());
                        // The request code here is 1, but onActivityResult checks only the result
                        // code.
                        startActivityForResult(intent, 1);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the pay screen returns result code 1 with isSucess true. Back, cancel
        // or a failed payment leaves this screen open with the order shown.
        if (resultCode == 1 && data != null && data.getBooleanExtra("isSucess", false)) {
            finish();
        }
    }
}
