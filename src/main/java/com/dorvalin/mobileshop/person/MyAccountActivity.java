/*
 * Shows the user's account balance and links to the recharge and account-log screens. The balance
 * request runs on every resume, after the login check on "userid", and writes the user_money of
 * the first result entry into tv_ye. The title bar's right text and tv_czmxi both open
 * CzhijiluActivity, while tv_czhi opens MyAccountCzhiActivity; all three clicks go through this
 * class's onClick.
 */
package com.dorvalin.mobileshop.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.MyaccountBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.dorvalin.zydroid.util.ZyInjector;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private TextView rightTitle;
    @ZyInjector(id = R.id.tv_ye)
    private TextView tv_ye;
    @ZyInjector(id = R.id.tv_czhi,click="onClick")
    private TextView tv_czhi;
    @ZyInjector(click="onClick", id = R.id.tv_czmxi)
    private TextView tv_czmxi;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        setTitle("我的账户");
       
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up and wired on every resume; it gets the same label CzhijiluActivity uses as its
        // title and leads to that screen.
        rightTitle = (TextView) findViewById(R.id.common_right_title);
        rightTitle.setText("充值明细");
        rightTitle.setOnClickListener(this);
        // Fetching here instead of in onCreate refreshes the balance each time the screen comes
        // back, e.g. after returning from MyAccountCzhiActivity.
        getDetai();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The title-bar text and tv_czmxi share one case by fall-through, so both open the same
        // log screen.
        case R.id.common_right_title:
        case R.id.tv_czmxi:
            Intent intentyy = new Intent(this,CzhijiluActivity.class);
            startActivity(intentyy);
            break;
        case R.id.tv_czhi:
            Intent intent = new Intent(this,MyAccountCzhiActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    public void getDetai() {
        // An absent or empty "userid" sends the user to login and closes this screen before any
        // request is built.
        if (SharePreferenceUtil.getSharedStringData(this,
                "userid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(this,
                        "userid"))) {
            baseStartActivity(this, LoginActivity.class);
            finish();
            return;
        }            
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",SharePreferenceUtil.getSharedStringData(getApplicationContext(),"uid"));
        params.addBodyParameter("sid",SharePreferenceUtil.getSharedStringData(getApplicationContext(),"sid"));
        showProgress();
        HttpUtils http = new HttpUtils();
        // The shared cookie store in UrlUtil is attached only when it exists; otherwise the
        // request is sent without configuring one.
        if(UrlUtil.cookieStore!=null){
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.SERVER_URL + "url=/user/account/money_detail", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        Log.e("getTuangou--", message);
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgress();
                        Log.v("--====getDetai====", responseInfo.result);                                                
                        MyaccountBean cb;
                        try {
                            cb = new Gson().fromJson(responseInfo.result, MyaccountBean.class);
                            // Only the first result entry is read; an empty result leaves the
                            // balance text unchanged, and parse errors are caught and printed.
                            if(cb.getResult().size()>0){
                                tv_ye.setText(cb.getResult().get(0).getUser_money());
                            }                         
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    } 
}
