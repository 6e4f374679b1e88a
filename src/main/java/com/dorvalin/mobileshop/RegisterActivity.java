/*
 * Reuses the parent's three panels and step methods, overriding each step to check its input and
 * pass a route to send. send posts the request and shows the server message. On an "ok" reply it
 * hides the current panel and reveals the next one. The phone number that checkTel stores in tel
 * is reused by the two later steps, so they depend on step one having run first.
 */
package com.dorvalin.mobileshop;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 注册：与找回密码同一布局的三步（手机号、验证码、密码），注册后打开登录页。
 */
public class RegisterActivity extends GetpwdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relabels the inherited layout's headings for registration.
        tv_regtext.setText("注册");
        tv_phoreg.setText("手机注册");
    }

    /**
     * 第一步：检查手机号并发送验证码
     */
    @Override
    public void checkTel() {
        tel = register_phone_edt.getText().toString().trim();
        // Only the length is checked, so any 11 characters pass; trim removes only surrounding
        // whitespace.
        if (tel.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // On success, panel one is hidden and panel two is shown, which also starts a new
        // TimeCount.
        send(UrlUtil.checkTel(tel), register_first, register_second);
    }

    /**
     * 第二步：校验验证码
     */
    @Override
    public void checkRegRndCode() {
        String rndCode = register_phonecode_input_txt.getText().toString().trim();
        if ("".equals(rndCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        send(UrlUtil.checkRegRndCode(tel, rndCode), register_second, register_third);
    }

    /**
     * 第三步：设置密码完成注册
     */
    @Override
    public void regAppMember() {
        String pwd = register_pwd_input_txt.getText().toString().trim();
        if ("".equals(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null target marks the last step, so send opens the login page instead of another
        // panel.
        send(UrlUtil.regAppMember(tel, pwd), register_third, null);
    }

    /**
     * 请求一步，成功后从 from 切换到 to；to 为空时注册完成，打开登录页
     */
    private void send(String url, final View from, final View to) {
        showProgress();
        // Both callbacks dismiss the progress dialog that was shown just above, so it closes
        // whether the request fails or succeeds.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                dismissProgress();
                Toast.makeText(RegisterActivity.this, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                dismissProgress();
                BaseBean bean = new Gson().fromJson(resp.result, BaseBean.class);
                // The message is shown for every parsed reply, error or not, so the server's text
                // is what the user reads.
                Toast.makeText(RegisterActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                // Any error value other than exactly "ok", null included, leaves the current panel
                // in place.
                if (!"ok".equals(bean.getError())) {
                    return;
                }
                from.setVisibility(View.GONE);
                if (to == null) {
                    baseStartActivity(RegisterActivity.this, LoginActivity.class);
                    finish();
                    return;
                }
                to.setVisibility(View.VISIBLE);
                // This is an identity comparison, so only the move to panel two creates and starts
                // a TimeCount built with 60000 and 1000. It replaces whatever time held before.
                if (to == register_second) {
                    time = new TimeCount(60000, 1000);
                    time.start();
                }
            }
        });
    }
}
