/*
 * Runs a three-step password reset on the registration layout: first the phone number, then the
 * SMS code, then the new password. Each step is shown by toggling the register_first,
 * register_second and register_third containers. onClick routes taps to checkTel, checkRegRndCode
 * and regAppMember, and each of those posts to its own server action. Each request shows a
 * progress indicator and dismisses it in both callbacks. A step advances only when the JSON reply,
 * parsed into BaseBean, has error equal to "ok". The phone number kept in tel is shared by all
 * three requests, so the later steps depend on checkTel having run first; without it they send an
 * empty string.
 */
package com.dorvalin.mobileshop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.dorvalin.zydroid.util.ZyInjector;
import com.dorvalin.mobileshop.util.UrlUtil;

public class GetpwdActivity extends BaseActivity implements View.OnClickListener {


    @ZyInjector(id = R.id.register_phone_edt)
    protected EditText register_phone_edt;

    @ZyInjector(id = R.id.register_phonecode_input_txt)
    protected EditText register_phonecode_input_txt;

    @ZyInjector(click = "onClick",id = R.id.register_getnewcode_time)
    private TextView register_getnewcode_time;


    @ZyInjector(id = R.id.register_pwd_input_txt)
    protected EditText register_pwd_input_txt;

    @ZyInjector(click = "onClick",id = R.id.register_phonepwd_finish)
    private TextView register_phonepwd_finish;





    @ZyInjector(id = R.id.register_phone_btm_layout)
    private LinearLayout register_phone_btm_layout;

    @ZyInjector(id = R.id.register_email_btm_layout)
    private LinearLayout register_email_btm_layout;

    @ZyInjector(click = "onClick",id = R.id.register_next_btn)
    private TextView register_next_btn;

    @ZyInjector(id = R.id.register_first)
    protected  LinearLayout register_first;

    @ZyInjector(id = R.id.register_second)
    protected  LinearLayout register_second;

    @ZyInjector(id = R.id.register_third)
    protected  LinearLayout register_third;





    /**
     * Starts false, so the first tap on register_phone_showpwd_icon reveals the password and the
     * next tap masks it again.
     */
    private boolean showPassword = false;

    @ZyInjector(click = "onClick", id = R.id.register_phone_icon)
    private ImageView register_phone_icon;

    @ZyInjector(click = "onClick", id = R.id.register_email_icon)
    private ImageView register_email_icon;

    @ZyInjector(click = "onClick", id = R.id.register_phone_showpwd_icon)
    private ImageView register_phone_showpwd_icon;

    @ZyInjector(click = "onClick",id = R.id.register_mobilecode_next_layout)
    private LinearLayout register_mobilecode_next_layout;




    /**
     * A new timer is built on every successful code request; the one from an earlier request is
     * not cancelled here.
     */
    protected TimeCount time;//倒计时内部类

    @ZyInjector(click = "onClick",id = R.id.btn_back)
    private ImageButton btn_back;


    @ZyInjector(click = "onClick",id = R.id.tv_login)
    private TextView tv_login;


    @ZyInjector(id = R.id.tv_regtext)
    protected TextView tv_regtext;

    @ZyInjector(id = R.id.tv_phoreg)
    protected TextView tv_phoreg;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first_step);
        // The layout is shared with registration, so both labels are replaced with the reset title
        // here.
        tv_regtext.setText("找回密码");
        tv_phoreg.setText("找回密码");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The phone and email icons swap their images, and at any time one bottom layout is
            // visible while the other is gone.
            case R.id.register_phone_icon:
                register_phone_icon.setImageResource(R.drawable.phone_sign_up);
                register_email_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal);
                register_phone_btm_layout.setVisibility(View.VISIBLE);
                register_email_btm_layout.setVisibility(View.GONE);
                break;
            case R.id.register_email_icon:
                register_phone_icon.setImageResource(R.drawable.phone_sign_up2);
                register_email_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_disabled);
                register_phone_btm_layout.setVisibility(View.GONE);
                register_email_btm_layout.setVisibility(View.VISIBLE);
                break;
            // The resend label and the next button both call checkTel, so a resend repeats step
            // one and restarts the countdown.
            case R.id.register_getnewcode_time:
                checkTel();
                break;
            case R.id.register_next_btn:
               checkTel();
                break;
            case R.id.register_mobilecode_next_layout:
                checkRegRndCode();
                break;

            case R.id.register_phone_showpwd_icon:

                if (showPassword) {
                    showPassword = false;
                    // PasswordTransformationMethod masks the characters, while
                    // HideReturnsTransformationMethod shows them as typed.
                    register_pwd_input_txt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    register_phone_showpwd_icon.setImageResource(R.drawable.unchecked);
                } else {
                    showPassword = true;
                    register_pwd_input_txt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    register_phone_showpwd_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back);
                }
                break;
            case R.id.register_phonepwd_finish:

                regAppMember();
                break;


            case  R.id.btn_back:
                finish();
                break;

            // Opens the login screen without finishing this one, so back returns here.
            case  R.id.tv_login:
                baseStartActivity(this, LoginActivity.class);
                break;



        }
    }






    /**
     * 请求用户验证码
     */
    protected String tel = "";
    public void checkTel() {
        tel = register_phone_edt.getText().toString().trim();
        // Only the length is checked after trimming, not whether the characters are digits:
        // "12345678901" passes, while a 10-character input shows the toast and sends nothing.
        if (!"".equals(tel) &&
                tel.length() == 11) {
            showProgress();
            String url = UrlUtil.SERVER_URL + "/app/forgetPwdSms.action";
            RequestParams params = new RequestParams();
            params.addBodyParameter("tel", tel);
            new HttpUtils().send(HttpRequest.HttpMethod.POST, url,
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            dismissProgress();
                            // A transport failure is only logged; the screen stays on step one and
                            // no toast appears.
                            Log.v("checkTel",arg1);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> resp) {
                            dismissProgress();
                            Log.v("checkTel",resp.result);
                            BaseBean bean = new Gson().fromJson(resp.result, BaseBean.class);
                            // The second step and the 60-second timer start only on "ok", but the
                            // server message is toasted in both cases.
                            if ("ok".equals(bean.getError())) {
                                register_first.setVisibility(View.GONE);
                                register_second.setVisibility(View.VISIBLE);
                                // 60000 ms in total with a tick every 1000 ms, so the label counts
                                // down roughly from 59 to 1 seconds before onFinish runs.
                                time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                                time.start();
                            }
                            Toast.makeText(GetpwdActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });


        }else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }









    /**
     * As an inner class it updates the outer activity's register_getnewcode_time label directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and clickability so the user can request another code once the
            // countdown ends.
            register_getnewcode_time.setText("重新验证");
            register_getnewcode_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            // Clicks are disabled on every tick, so checkTel cannot fire during the countdown. The
            // integer division truncates: 45300 ms left shows "45秒".
            register_getnewcode_time.setClickable(false);
            register_getnewcode_time.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * 校验用户验证码
     */
    public void checkRegRndCode() {
        // An empty code returns early without any network call.
        String rndCode = register_phonecode_input_txt.getText().toString().trim();
//        如果验证码为""则不访问
        if ("".equals(rndCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        String url = UrlUtil.SERVER_URL + "/app/forgetPwdCheckRegCode.action";
        RequestParams params = new RequestParams();
        // Sends the number stored by checkTel, not the current text of the phone field, so editing
        // the field after step one changes nothing.
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("rndCode", rndCode);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String s) {
                        dismissProgress();
                        Log.e("checkRegRndCode", s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        dismissProgress();
                        Log.v("checkRegRndCode", resp.result);
                        BaseBean bean = new Gson().fromJson(resp.result, BaseBean.class);
                        // On "ok" the screen moves to step three without a toast; otherwise the
                        // server message is shown and the step stays open.
                        if ("ok".equals(bean.getError())) {
                            register_second.setVisibility(View.GONE);
                            register_third.setVisibility(View.VISIBLE);

                        }else {
                            Toast.makeText(GetpwdActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }


    /**
     * 第三步保存新密码
     */
    public void regAppMember() {
        String pwd = register_pwd_input_txt.getText().toString().trim();
        // The value is already trimmed, so a password made only of spaces is rejected as empty.
        if (null == pwd || "".equals(pwd)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        String url = UrlUtil.SERVER_URL + "/app/forgetPwdSave.action";
        RequestParams params = new RequestParams();
        params.addBodyParameter("tel",tel);
        // The trimmed password is sent, so any leading or trailing spaces the user typed are
        // dropped.
        params.addBodyParameter("userpwd",pwd);

        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    // Unlike the other two requests, this failure path also shows the network_erro
                    // string to the user.
                    @Override
                    public void onFailure(HttpException exception,
                                          String s) {
                        Log.e("regAppMember",s);
                        dismissProgress();
                        Toast.makeText
                                (GetpwdActivity.this, getString(R.string.network_erro),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        Log.v("regAppMember",resp.result);
                        dismissProgress();
                        BaseBean bean = new Gson().fromJson(resp.result, BaseBean.class);

                        // On success the login screen is opened and this activity finishes, so
                        // pressing back will not return to the reset flow.
                        if ("ok".equals(bean.getError())) {
                            Toast.makeText
                                    (GetpwdActivity.this,
                                            bean.getMessage(),
                                            Toast.LENGTH_SHORT)
                                    .show();
                            baseStartActivity(GetpwdActivity.this, LoginActivity.class);
                            finish();
                        }else {
                            Toast.makeText
                                    (GetpwdActivity.this,
                                            bean.getMessage(),
                                            Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                });

    }


}
