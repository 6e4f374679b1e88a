package com.dorvalin.mobileshop;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: one shop server stand-in for the run, which UrlUtil reaches through the
 * system property shop.host, and helpers that wait for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";
    protected static ShopServer server;

    static {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.host", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from the HTTP threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in through the login screen, which stores uid and sid as the app does. */
    protected static void signIn(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, com.iningke.shiruijia.R.id.login_username_input_txt, phone);
        type(activity, com.iningke.shiruijia.R.id.login_pwd_input_txt, password);
        click(activity, com.iningke.shiruijia.R.id.btn_login);
        waitFor(activity::isFinishing);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that the given one started last. */
    protected static Class<?> startedBy(Activity activity) {
        android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    protected static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }
}
