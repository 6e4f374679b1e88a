/*
 * Drives the login, registration and password-reset screens through their views and checks the
 * outcomes. It looks at which screen each step starts, the latest toast text, whether the progress
 * dialog shows, and what ends up in shared preferences. Registration and reset read the SMS code
 * from server before typing it. Each of those flows ends by logging in with the new password,
 * which shows the server accepted it.
 */
package com.dorvalin.mobileshop;

import android.view.View;

import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.iningke.shiruijia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login, register and password reset against the shop server stand-in. */
public class AccountTest extends ShopTest {

    /**
     * Fills both login fields and taps the login button. Callers do their own waiting on the
     * returned screen.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.login_username_input_txt, phone);
        type(activity, R.id.login_pwd_input_txt, password);
        click(activity, R.id.btn_login);
        return activity;
    }

    /**
     * Reads the same preferences file the app writes through SharePreferenceUtil. A missing key
     * reads as an empty string.
     */
    private static String pref(String key) {
        return SharePreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void demoLoginOpensMainAndStoresSession() {
        LoginActivity activity = login(DEMO_PHONE, DEMO_PASSWORD);
        // The other checks depend on the login answer, so they run only after the login screen
        // closes.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class, startedBy(activity));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", pref("uid"));
        // Only the length of sid is checked, because the test does not fix its value.
        assertEquals(32, pref("sid").length());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = login(DEMO_PHONE, "wrong-pass");
        waitForToast("手机号或密码错误");
        // A failed login keeps the screen open and stores no session, so sid reads as the empty
        // default.
        assertFalse(activity.isFinishing());
        assertEquals("", pref("sid"));
    }

    @Test
    public void tenDigitPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity activity = login("1380000000", DEMO_PASSWORD);
        // Ten digits fail the app's own phone check. The toast is read without any waiting, and
        // with no progress dialog showing, no request was started.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getProgressDialogIsShowing());
    }

    @Test
    public void registerNewPhoneThenLogIn() {
        String phone = "13712345678";
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_phone_edt, phone);
        click(register, R.id.register_next_btn);
        // The flow stays on one screen with three sections. Each wait is for the next section to
        // become visible.
        waitFor(() -> register.findViewById(R.id.register_second).getVisibility() == View.VISIBLE);
        type(register, R.id.register_phonecode_input_txt, server.smsCode(phone, "register"));
        click(register, R.id.register_mobilecode_next_layout);
        waitFor(() -> register.findViewById(R.id.register_third).getVisibility() == View.VISIBLE);
        // The password holds a plus sign and a space, so the later login succeeds only if both
        // reach the server unchanged.
        type(register, R.id.register_pwd_input_txt, "new+pass 1");
        click(register, R.id.register_phonepwd_finish);
        waitFor(register::isFinishing);
        // Finishing registration sends the user to the login screen.
        assertEquals(LoginActivity.class, startedBy(register));

        LoginActivity activity = login(phone, "new+pass 1");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class, startedBy(activity));
    }

    @Test
    public void registerRefusesWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_phone_edt, "13712340000");
        click(register, R.id.register_next_btn);
        waitFor(() -> register.findViewById(R.id.register_second).getVisibility() == View.VISIBLE);
        // Picks a code that is sure to differ from the one issued: 000000, or 111111 when 000000
        // is the real code.
        type(register, R.id.register_phonecode_input_txt, "000000".equals(server.smsCode("13712340000", "register")) ? "111111" : "000000");
        click(register, R.id.register_mobilecode_next_layout);
        waitForToast("验证码错误或已过期");
        // The third section stays hidden, which shows the wrong code did not let the flow advance.
        assertTrue(register.findViewById(R.id.register_third).getVisibility() != View.VISIBLE);
    }

    @Test
    public void resetPasswordThroughThreeSteps() {
        String phone = "13900000002";
        GetpwdActivity reset = start(GetpwdActivity.class);
        type(reset, R.id.register_phone_edt, phone);
        click(reset, R.id.register_next_btn);
        waitFor(() -> reset.findViewById(R.id.register_second).getVisibility() == View.VISIBLE);
        // The code is the one issued for the "reset" purpose, not the registration one.
        type(reset, R.id.register_phonecode_input_txt, server.smsCode(phone, "reset"));
        click(reset, R.id.register_mobilecode_next_layout);
        waitFor(() -> reset.findViewById(R.id.register_third).getVisibility() == View.VISIBLE);
        type(reset, R.id.register_pwd_input_txt, "changed9");
        click(reset, R.id.register_phonepwd_finish);
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password shows the change reached the server.
        LoginActivity activity = login(phone, "changed9");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class, startedBy(activity));
    }

    @Test
    public void loginScreenOpensRegisterAndReset() {
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.tv_register);
        assertEquals(RegisterActivity.class, startedBy(activity));
        click(activity, R.id.tv_getpwd);
        assertEquals(GetpwdActivity.class, startedBy(activity));
        // After the two screens have been read, nothing more is left to report.
        assertNull(startedBy(activity));
    }
}
