/*
 * Shows the login form and prefills the phone number and password from shared preferences when
 * they hold non-empty values. The login button validates the input and posts it to the server. A
 * reply whose error is "ok" is parsed again as LoginBean; its session and user values are stored
 * in preferences before MainActivity opens and this screen finishes. Other taps open
 * RegisterActivity or GetpwdActivity. The back key needs two presses within two seconds to clear
 * the activity stack and end the process.
 */
package com.dorvalin.mobileshop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.LoginBean;
import com.dorvalin.mobileshop.util.ActivityStack;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.dorvalin.zydroid.util.ZyInjector;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three views are found with findViewById in onCreate and get their listeners there,
     * unlike the annotated fields below.
     */
    private TextView tv_register;
    private LinearLayout btn_login;
    private TextView rightTitle;

    @ZyInjector(id = R.id.login_username_input_txt)
    private EditText login_username_input_txt;

    @ZyInjector(id = R.id.login_pwd_input_txt)
    private EditText login_pwd_input_txt;

    @ZyInjector(click = "onClick",id = R.id.tv_getpwd)
    private TextView tv_getpwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        ImageButton common_back = (ImageButton) findViewById(R.id.common_back);
        // INVISIBLE hides the shared back button but keeps its space in the title bar.
        common_back.setVisibility(View.INVISIBLE);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        btn_login = (LinearLayout) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        rightTitle = (TextView)findViewById(R.id.common_right_title);
        rightTitle.setText("注册");
        rightTitle.setOnClickListener(this);
        // The right title gets text and a listener but stays invisible, and an invisible view
        // receives no clicks, so its onClick case does not fire while hidden.
        rightTitle.setVisibility(View.INVISIBLE);


        // The field is filled only when the stored value is neither null nor empty; the preference
        // is read up to three times.
        if (SharePreferenceUtil.getSharedStringData(getApplicationContext(),"loginphone") != null&& ! "".equals(SharePreferenceUtil.getSharedStringData(getApplicationContext(),"loginphone"))){
            login_username_input_txt.setText(SharePreferenceUtil.getSharedStringData(getApplicationContext(),"loginphone"));
        }

        if (SharePreferenceUtil.getSharedStringData(getApplicationContext(),"loginpsd") != null && !"".equals(SharePreferenceUtil.getSharedStringData(getApplicationContext(),"loginpsd"))){
            login_pwd_input_txt.setText(SharePreferenceUtil.getSharedStringData(getApplicationContext(),"loginpsd"));
        }





    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // tv_register and common_right_title both lead to the same RegisterActivity screen.
            case R.id.tv_register:

                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_getpwd:

                Intent intent1 = new Intent(this, GetpwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_login:

                checkLoginMember();
                break;


            case R.id.common_right_title:

                Intent intent2 = new Intent(this, RegisterActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * 用户登录
     */
    public void checkLoginMember(){
        // These are final because the anonymous callback below stores them in preferences after a
        // successful login.
        final String username = login_username_input_txt.getText().toString().trim();
        final String password = login_pwd_input_txt.getText().toString().trim();
//        如果用户名为null或者""或不是11位则不访问
        if(null == username || "".equals(username)||username.length()!=11){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
//        如果密码为null或者""则不访问
        if(null == password || "".equals(password)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        String url = UrlUtil.SERVER_URL + "url=/user/signin";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile_phone",username);
        params.addBodyParameter("password",password);
        HttpUtils http = new HttpUtils();
        // A shared cookie store is attached only when UrlUtil.cookieStore has already been set.
        if (UrlUtil.cookieStore != null) {
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0,
                                          String arg1) {
                        dismissProgress();
                        Log.e("checkLoginMember",arg1);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                         dismissProgress();
                        // The reply is parsed as BaseBean first just to read error; LoginBean is
                        // parsed only after "ok", because its nested result, session and user are
                        // read next.
                        BaseBean beanbase = new Gson().fromJson(resp.result, BaseBean.class);
                        if ("ok".equals(beanbase.getError())) {
                            LoginBean bean = new Gson().fromJson(resp.result, LoginBean.class);
                            // The phone number is stored under both loginphone and mobilephone,
                            // and the password under both loginpsd and password; uid and sid come
                            // from the session, and name, rank_name and userid come from the user.
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"loginphone",username);
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"loginpsd",password);
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"uid",bean.getResult().getSession().getUid());
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"sid",bean.getResult().getSession().getSid());
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"name",bean.getResult().getUser().getName());
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"rank_name",bean.getResult().getUser().getRank_name());
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"mobilephone",username);
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(),"password",password);
                            SharePreferenceUtil.setSharedStringData(getApplicationContext(), "userid", bean.getResult().getUser().getId());
                            Toast.makeText(LoginActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            baseStartActivity(LoginActivity.this, MainActivity.class);
                            // Finishing means back from MainActivity will not return to the login
                            // form.
                            finish();

                        }else {
                            Toast.makeText(LoginActivity.this,beanbase.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // For example, a press at 10000 ms shows the toast and records 10000; a press at 11500
            // (gap 1500) exits; a press at 13000 instead (gap 3000) shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(LoginActivity.this, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();// 更新mExitTime
            } else {
                ActivityStack.getScreenManager().clearAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());

            }
            // Returning true consumes the back key, so the default handling that would finish the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
