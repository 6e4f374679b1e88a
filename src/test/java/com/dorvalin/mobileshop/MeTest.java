/*
 * Exercises the Me tab and the screens reached from it (orders, order detail, addresses,
 * favourites, comments, account, recharge, settings and messages) against the shop server, usually
 * after signIn. open() builds each next screen from the last intent the current one started and
 * keeps its controller in screens, so back() can pause and resume it later as if the user
 * returned. api() posts straight to the server with the uid and sid that sign-in saved in
 * preferences, to set up state before the UI runs and to check it afterwards; placeOrder(),
 * newest() and addAddress() build on it. row() maps data rows to laid-out children, skipping
 * header rows and allowing for scrolling.
 */
package com.dorvalin.mobileshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalin.mobileshop.alipay.PayDemoActivity;
import com.dorvalin.mobileshop.cart.payActivity;
import com.dorvalin.mobileshop.deal.DealActivity;
import com.dorvalin.mobileshop.deal.DealItem;
import com.dorvalin.mobileshop.deal.DealdetailActivity;
import com.dorvalin.mobileshop.deal.DealplunActivity;
import com.dorvalin.mobileshop.hygli.HyglilActivity;
import com.dorvalin.mobileshop.person.AddressAddActivity;
import com.dorvalin.mobileshop.person.AddressListActivity;
import com.dorvalin.mobileshop.person.CzhijiluActivity;
import com.dorvalin.mobileshop.person.MyAccountActivity;
import com.dorvalin.mobileshop.person.MyAccountCzhiActivity;
import com.dorvalin.mobileshop.person.PinglunActivity;
import com.dorvalin.mobileshop.person.SettingActivity;
import com.dorvalin.mobileshop.person.ShoucangActivity;
import com.dorvalin.mobileshop.person.SuggestActivity;
import com.dorvalin.mobileshop.product.AddressListBean;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.ShiRuiJiaPayActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iningke.shiruijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "Me" jobs from the Me tab, against the shop server stand-in. */
public class MeTest extends ShopTest {

    // ---- helpers

    static String text(Activity activity, int id) {
        // Throws if the id is missing from this screen or isn't a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Filled by open() and read by back(); back() on a screen that open() did not build, such as
     * one from start(), fails with a NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** Builds and shows the screen the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a later startedBy or open on
        // the same screen sees the intent after it; with none started, classOf gets null.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // The cast to Class<T> is unchecked, so a caller that declares the wrong screen type gets
        // a ClassCastException at its assignment.
        ActivityController<T> screen = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** The user comes back to a screen that open() showed. */
    static void back(Activity activity) {
        // Pausing and resuming runs the screen's onPause and onResume, which is how these tests
        // make a screen reload on return.
        screens.get(activity).pause().resume();
    }

    /** The Me tab of a new main screen, once its fragment is shown. */
    static MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        // tv_login exists only once the Me fragment is attached, so the wait checks for the view
        // and not its text.
        main.findViewById(R.id.main_tab_person).performClick();
        waitFor(() -> main.findViewById(R.id.tv_login) != null);
        return main;
    }

    /** The laid-out view of data row i (header rows not counted), or null. */
    static View row(ListView list, int i) {
        // Example: with 1 header and position 0 first visible, data row 0 is child 1; once the
        // list has scrolled so that position 3 is first, data row 2 is child 0. An off-screen row
        // gives null from getChildAt.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static String rowText(ListView list, int i, int id) {
        View row = row(list, i);
        // An off-screen row or a missing view gives "" instead of throwing, so waitFor can poll
        // this before the list is laid out.
        View view = row == null ? null : row.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    static String sn(ListView list, int i) {
        // Removes the label prefix so the value compares directly with the server's order_sn.
        return rowText(list, i, R.id.tv_dingdanbianhao).replace("订单编号：", "");
    }

    /** Waits until the order list's first row is that order (the tabs clear the list at once). */
    static void waitFirstOrder(ListView list, String sn) {
        // The adapter count includes two rows that are not orders, so more than 2 means at least
        // one order; the wait must also match the sn, because the list briefly shows the previous
        // tab's rows.
        waitFor(() -> list.getAdapter().getCount() > 2 && sn(list, 0).equals(sn));
    }

    static void okDialog() {
        // Presses OK on the latest alert, then idles the main looper so work posted by the
        // button's handler has run before the caller asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger goes down on the middle of a row of the list, moves by dx, dy and lifts. */
    static void drag(ListView list, View row, float dx, float dy) {
        // Events go to the row's centre 10 ms apart: DOWN with no offset, the two MOVEs at half
        // and then the full offset, UP at the full offset. Example: dy 400 gives y, y+200, y+400,
        // y+400.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x + dx * Math.min(i, 2) / 2, y + dy * Math.min(i, 2) / 2, 0));
        }
    }

    static String pref(String key) {
        return SharePreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }

    /** Asks the shop server directly with the signed-in session (to prepare or look up state). */
    static JsonObject api(String route, String... params) {
        try {
            // The session comes first, so every route is called as the signed-in user. params are
            // name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException; only the
            // values are URL-encoded.
            StringBuilder body = new StringBuilder("uid=" + pref("uid") + "&sid=" + pref("sid"));
            for (int i = 0; i < params.length; i += 2) {
                body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            // The route goes into the url= query parameter of SERVER_URL.
            HttpURLConnection c = (HttpURLConnection) new URL(UrlUtil.SERVER_URL + "url=" + route).openConnection();
            // With output enabled, HttpURLConnection sends a POST carrying the form body written
            // next.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // A reply that isn't a JSON object fails in getAsJsonObject; an HTTP error status
            // makes getInputStream throw IOException.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Rethrown unchecked so tests and helpers can call api() without a try block.
            throw new RuntimeException(e);
        }
    }

    static String s(JsonElement e, String key) {
        // A missing key makes get return null, and the call then throws a NullPointerException.
        return e.getAsJsonObject().get(key).getAsString();
    }

    /** Places an unpaid order for one 无线鼠标 (goods 6) to the first address; returns {order_id, order_sn}. */
    static String[] placeOrder() {
        // The colour and size choice is a JSON string sent as an ordinary value, so api()
        // URL-encodes it.
        api("/cart/createOnce1", "goods_id", "6", "colors",
                "[{\"color_name\":\"默认\",\"size\":[{\"size_name\":\"均码\",\"selectNumber\":1}]}]");
        String address = s(api("/address/list").getAsJsonArray("result").get(0), "id");
        JsonObject r = api("/flow/done", "shipping_id", "1", "address_id", address, "type", "1").getAsJsonObject("result");
        // Both ids are returned because the list rows show the sn while the pay intents carry the
        // order_id as well.
        return new String[]{s(r, "order_id"), s(r, "order_sn")};
    }

    static String newest(String type) {
        // Takes the first entry of the first page for that type, which the tests treat as the
        // newest, and throws if there are none.
        return s(api("/order/list", "type", type).getAsJsonArray("result").get(0), "order_sn");
    }

    static DealActivity myOrders() {
        // The caller must already be signed in; a guest's order screen closes at once and goes to
        // login.
        MainActivity main = meTab();
        click(main, R.id.lt_deal);
        DealActivity deal = open(main);
        waitFor(() -> ((ListView) deal.findViewById(R.id.aty_prd_list)).getAdapter().getCount() > 2);
        return deal;
    }

    // ---- 1. Me tab

    @Test
    public void meTabShowsAccountAndOpensEachScreen() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        JsonObject info = api("/user/info").getAsJsonObject("result");
        MainActivity main = meTab();
        // Waiting on cost_amount first means the account info has been applied before the other
        // two labels are read.
        waitFor(() -> s(info, "full_amount").equals(text(main, R.id.cost_amount)));
        // Phone and balance are joined into one string so a single failure message shows both.
        assertEquals(DEMO_PHONE + " " + s(info, "user_money"), text(main, R.id.tv_login) + " " + text(main, R.id.user_money));
        int[] rows = {R.id.lt_deal, R.id.lt_acount, R.id.lt_scang, R.id.dzgli, R.id.wdpjia, R.id.lxkfu, R.id.persion_setting};
        Class<?>[] screens = {DealActivity.class, MyAccountActivity.class, ShoucangActivity.class, AddressListActivity.class,
                PinglunActivity.class, SuggestActivity.class, SettingActivity.class};
        // startedBy is checked after each click, so each row's intent is matched to its own
        // screen.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i], startedBy(main));
        }
    }

    @Test
    public void guestMeTabOffersLoginAndRegisterAndOrdersAskForLogin() {
        MainActivity main = meTab();
        assertEquals("登录", text(main, R.id.tv_login));
        click(main, R.id.tv_login);
        assertEquals(LoginActivity.class, startedBy(main));
        click(main, R.id.tv_reg);
        assertEquals(RegisterActivity.class, startedBy(main));
        click(main, R.id.lt_deal);
        DealActivity deal = open(main);
        // A guest's order screen finishes at once and starts LoginActivity itself.
        assertTrue(deal.isFinishing());
        assertEquals(LoginActivity.class, startedBy(deal));
    }

    // ---- 2. My orders

    @Test
    public void unpaidTabTicksOrdersAndSettlesThemInPayment() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Two orders are placed so the unpaid tab shows the newer one first and the older one
        // second.
        String[] older = placeOrder(), newer = placeOrder();
        DealActivity deal = myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        deal.findViewById(R.id.rb_daifukuan).performClick();
        waitFirstOrder(list, newer[1]);
        assertEquals(older[1], sn(list, 1));

        // With nothing ticked, settling only shows a toast.
        click(deal, R.id.deal_btnAmt);
        assertEquals("请选择要结算的订单", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.cb_deal).performClick();
        row(list, 1).findViewById(R.id.cb_deal).performClick();
        // Two orders of 109.00, the amount the detail test shows for one mouse order, add up to
        // 218.0.
        assertEquals("合计：218.0", text(deal, R.id.deal_txttotalAmt));
        click(deal, R.id.deal_btnAmt);
        Intent pay = Shadows.shadowOf(deal).getNextStartedActivity();
        assertEquals(payActivity.class, classOf(pay));
        // The pay intent joins the sns and the ids with commas in list order, newest first, and
        // gives the total with two decimals.
        assertEquals(newer[1] + "," + older[1], pay.getStringExtra("ordersNo"));
        assertEquals("218.00", pay.getStringExtra("oderZmoney"));
        assertEquals(newer[0] + "," + older[0], pay.getStringExtra("order_id"));
    }

    @Test
    public void myOrdersShownAgainRestartTotalAndPage() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Places orders until the server holds at least 11 unpaid ones, one more than the 10-order
        // first page, so a second page exists.
        while (api("/order/list", "type", "await_pay").getAsJsonObject("page").get("total").getAsInt() < 11) {
            placeOrder();
        }
        DealActivity deal = myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        deal.findViewById(R.id.rb_daifukuan).performClick();
        // Ten orders on the first page plus the two rows that are not orders.
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        row(list, 0).findViewById(R.id.cb_deal).performClick();
        click(deal, R.id.deal_btnAmt);
        assertEquals(payActivity.class, startedBy(deal));
        // Coming back from payment must clear the ticks and reset the total.
        back(deal);
        assertEquals("合计：0.0", text(deal, R.id.deal_txttotalAmt));
        click(deal, R.id.deal_btnAmt);
        assertEquals("请选择要结算的订单", ShadowToast.getTextOfLatestToast());
        // Ticking select-all must change the total, and unticking it must bring the total back to
        // zero.
        deal.findViewById(R.id.cb_dealquanxuan).performClick();
        waitFor(() -> !"合计：0.0".equals(text(deal, R.id.deal_txttotalAmt)));
        deal.findViewById(R.id.cb_dealquanxuan).performClick();
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("合计：0.0", text(deal, R.id.deal_txttotalAmt));
        // Clears earlier toasts so the assertion below can only pass on a toast shown by this
        // click, which has the same text as the earlier one.
        ShadowToast.reset();
        click(deal, R.id.deal_btnAmt);
        assertEquals("请选择要结算的订单", ShadowToast.getTextOfLatestToast());

        // The adapter's last row is the load-more row; building its view and clicking it loads the
        // second page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() > 10 + 2);
        // Returning must reload from page one, back to exactly ten orders.
        back(deal);
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
    }

    @Test
    public void unpaidTabEmptiesOnceItsOrdersAreCancelled() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        String[] order = placeOrder();
        DealActivity deal = myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        deal.findViewById(R.id.rb_daifukuan).performClick();
        waitFirstOrder(list, order[1]);
        // Every unpaid order, up to 100, is cancelled on the server while the screen stays as it
        // is; only the reload on return shows the empty tab with just its two extra rows.
        for (JsonElement o : api("/order/list", "type", "await_pay", "count", "100").getAsJsonArray("result")) {
            api("/order/cancel", "order_id", s(o, "order_id"));
        }
        back(deal);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void toReviewTabListsFinishedOrdersAndTabsLoadMoreFromFirstPage() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        while (api("/order/list", "type", "await_pay").getAsJsonObject("page").get("total").getAsInt() < 11) {
            placeOrder();
        }
        DealActivity deal = myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        deal.findViewById(R.id.rb_daipingjia).performClick();
        // The finished orders are kept as raw JSON text, and rows are matched by their quoted sn,
        // so one number can't match inside a longer one.
        String finished = api("/order/list", "type", "finished", "count", "100").toString();
        waitFor(() -> list.getAdapter().getCount() > 2 && finished.contains("\"" + sn(list, 0) + "\""));
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
            assertTrue(sn(list, i), finished.contains("\"" + sn(list, i) + "\""));
        }

        // Loads page two of the unpaid tab first, so the switch to the finished tab below must
        // start again from its first page.
        deal.findViewById(R.id.rb_daifukuan).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() > 10 + 2);
        deal.findViewById(R.id.rb_yiwancheng).performClick();
        waitFirstOrder(list, newest("finished"));

        deal.findViewById(R.id.rb_daifukuan).performClick();
        waitFirstOrder(list, newest("await_pay"));
        // An order placed after the list loaded appears only after a pull-down: a 400-pixel
        // downward drag starting on the first row.
        String[] order = placeOrder();
        drag(list, row(list, 0), 0, 400);
        waitFirstOrder(list, order[1]);
    }

    // ---- 3. Order detail

    @Test
    public void orderDetailShowsUnpaidOrderPaysAndCancelsIt() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        String[] order = placeOrder();
        DealActivity deal = myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        deal.findViewById(R.id.rb_daifukuan).performClick();
        waitFirstOrder(list, order[1]);
        row(list, 0).performClick();
        DealdetailActivity detail = open(deal);
        // The title state is set only once the detail has loaded, so it serves as the signal for
        // the other labels.
        waitFor(() -> "待付款".equals(text(detail, R.id.tv_titlestate)));
        assertEquals("收货人：张三    电话：13800000000", text(detail, R.id.tv_petel));
        assertEquals("收货地址：广东省深圳市科技园南路88号", text(detail, R.id.tv_dizhi));
        assertEquals("订单金额(含运费)：￥109.00", text(detail, R.id.tv_dealmoney));
        assertEquals("无线鼠标", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // The payment screen is not opened, so the order stays unpaid for the cancel below; its
        // intent must carry this order's id and sn.
        click(detail, R.id.pay_btnAmt);
        Intent pay = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ShiRuiJiaPayActivity.class, classOf(pay));
        assertEquals(order[0], pay.getStringExtra("order_id"));
        assertEquals(order[1], pay.getStringExtra("order_sn"));

        // Cancelling asks for confirmation; after OK the detail closes and the order no longer
        // appears among the user's orders, up to 100.
        click(detail, R.id.del_btnAmt);
        okDialog();
        waitFor(detail::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(api("/order/list", "count", "100").toString().contains(order[1]));
    }

    @Test
    public void shippedOrderIsReceivedThenReviewedAndSupportCalled() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // The test needs at least one shipped order on the server and uses the first one.
        JsonElement shipped = api("/order/list", "type", "shipped").getAsJsonArray("result").get(0);
        DealActivity deal = myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        // Scans adapter positions from 1, past the first row that is not an order, comparing each
        // item's order number with the shipped sn.
        int i = 1;
        for (; !s(shipped, "order_sn").equals(((DealItem) list.getAdapter().getItem(i)).getOrdersNo()); i++) {
            // Example: with 12 rows, i reaches 10 and n is 12, so position 11 is clicked and the
            // loop waits for more than 12 rows; n is a separate variable because the lambda needs
            // a value that doesn't change.
            if (i == list.getAdapter().getCount() - 2) { // the last row loaded: load more
                int n = i + 2;
                list.getAdapter().getView(n - 1, null, list).performClick();
                waitFor(() -> list.getAdapter().getCount() > n);
            }
        }
        // The row is clicked through a view built by the adapter, because the matching order may
        // be off screen after loading more.
        list.getAdapter().getView(i, null, list).performClick();
        DealdetailActivity detail = open(deal);
        waitFor(() -> "待收货".equals(text(detail, R.id.tv_titlestate)));
        assertEquals("确认收货", text(detail, R.id.pay_btnAmt));
        // Confirming receipt must change the title and set the server's shipping_status to "2".
        click(detail, R.id.pay_btnAmt);
        okDialog();
        waitForToast("确认收货成功！");
        assertEquals("已收货", text(detail, R.id.tv_titlestate));
        assertEquals("2", s(api("/order/info", "order_id", s(shipped, "order_id")).get("result"), "shipping_status"));

        // The first item of the contact dialog must start an ACTION_CALL to the support number.
        click(detail, R.id.pay_changeGoods);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:000-0000001", call.getAction() + " " + call.getData());

        // The received order must now lead the finished tab.
        deal.findViewById(R.id.rb_yiwancheng).performClick();
        waitFirstOrder(list, s(shipped, "order_sn"));
        row(list, 0).performClick();
        DealdetailActivity finished = open(deal);
        waitFor(() -> "已完成".equals(text(finished, R.id.tv_titlestate)));
        click(finished, R.id.tv_plun);
        DealplunActivity review = open(finished);
        String goods = review.getIntent().getStringExtra("goodsId");
        // Submitting with no rating and no text is refused with a toast.
        click(review, R.id.bn_pjia);
        assertEquals("请先评分或评价！", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.app_ratingbar)).setRating(4);
        type(review, R.id.edit_comment_id, "收货很快，做工扎实");
        click(review, R.id.bn_pjia);
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The user's newest comment must carry the goods id from the review intent, the rank of 4
        // and the typed text.
        JsonElement mine = api("/comments/ulist", "id_value", pref("uid"), "type", "0").getAsJsonArray("result").get(0);
        assertEquals(goods + " 4 收货很快，做工扎实", s(mine, "id_target") + " " + s(mine, "rank") + " " + s(mine, "content"));
    }

    // ---- 4. Addresses

    static String picked(Activity activity, int id) {
        // Gives "" while the spinner has nothing selected, so waitFor can poll it as the spinners
        // fill.
        Object item = ((Spinner) activity.findViewById(id)).getSelectedItem();
        return item == null ? "" : item.toString();
    }

    @Test
    public void addressesAddEditSetDefaultAndDelete() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // The count before the test's address; the new address will be data row before, after all
        // existing ones.
        int before = api("/address/list").getAsJsonArray("result").size();
        MainActivity main = meTab();
        click(main, R.id.dzgli);
        AddressListActivity addresses = open(main);
        ListView list = addresses.findViewById(R.id.aty_prd_list);
        waitFor(() -> list.getAdapter().getCount() == before + 2);

        click(addresses, R.id.address_add);
        AddressAddActivity add = open(addresses);
        // The district spinner is filled in stages, so the test waits until it shows 南山区 before
        // picking entry 1.
        waitFor(() -> "南山区".equals(picked(add, R.id.spinner_qu)));
        ((Spinner) add.findViewById(R.id.spinner_qu)).setSelection(1);
        // Submitting with no contact name is refused.
        click(add, R.id.address_add);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.addressInfo_etContact, "王五");
        type(add, R.id.addressInfo_etCellPhone, "13600000000");
        type(add, R.id.addressInfo_etAddress, "车公庙1号");
        click(add, R.id.addressInfo_imgDefault);
        // Tapping the default toggle must change its image to a drawable from the navisdk
        // resources, checked by resource id.
        assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed, Shadows.shadowOf(
                ((android.widget.ImageView) add.findViewById(R.id.addressInfo_imgDefault)).getDrawable()).getCreatedFromResId());
        click(add, R.id.address_add);
        waitFor(add::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());

        back(addresses);
        // The new address must appear after the existing ones once the list reloads.
        waitFor(() -> rowText(list, before, R.id.address_txtBrief).equals("王五"));
        assertEquals("地址：广东省深圳市 车公庙1号", rowText(list, before, R.id.address_txtReceiveAddress));
        row(list, before).findViewById(R.id.address_linearEdit).performClick();
        AddressAddActivity edit = open(addresses);
        assertEquals("13600000000", text(edit, R.id.addressInfo_etCellPhone));
        // The editor opens with the saved district, which is entry 1 chosen when the address was
        // added.
        waitFor(() -> "福田区".equals(picked(edit, R.id.spinner_qu)));
        type(edit, R.id.addressInfo_etContact, "王五五");
        click(edit, R.id.address_add);
        waitFor(edit::isFinishing);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());

        back(addresses);
        waitFor(() -> rowText(list, before, R.id.address_txtBrief).equals("王五五"));
        JsonElement mine = api("/address/list").getAsJsonArray("result").get(before);
        // On the server the district is stored as id 1601 and the address is not the default.
        assertEquals("1601 0", s(mine, "district") + " " + s(mine, "default_address"));
        row(list, before).findViewById(R.id.address_check_defaultAddress).performClick();
        waitForToast("设置默认地址成功");
        assertEquals("1", s(api("/address/list").getAsJsonArray("result").get(before), "default_address"));

        // After the delete, the count is back to before and the first address must be the default.
        row(list, before).findViewById(R.id.address_linearDelete).performClick();
        okDialog();
        waitForToast("地址删除成功");
        assertEquals(before, api("/address/list").getAsJsonArray("result").size());
        assertEquals("1", s(api("/address/list").getAsJsonArray("result").get(0), "default_address"));
    }

    /** Adds an address for the signed-in user; returns its id. */
    static String addAddress(String province, String city, String district, String isDefault) {
        // Region fields are server ids; isDefault "1" makes the new address the default.
        return s(api("/address/add", "consignee", "赵六", "mobile", "13500000000", "address", "中山路2号",
                "province", province, "city", city, "district", district, "default", isDefault).get("result"), "address_id");
    }

    @Test
    public void deletingTheDefaultAddressShowsTheNewDefaultAndAnotherCanBeSet() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // The first address's id is kept so its default status can be restored at the end.
        String first = s(api("/address/list").getAsJsonArray("result").get(0), "id");
        addAddress("19", "197", "1591", "1");
        int n = api("/address/list").getAsJsonArray("result").size();
        MainActivity main = meTab();
        click(main, R.id.dzgli);
        AddressListActivity addresses = open(main);
        ListView list = addresses.findViewById(R.id.aty_prd_list);
        waitFor(() -> list.getAdapter().getCount() == n + 2);
        // The new default address is the last data row; deleting it leaves the list without its
        // default.
        row(list, n - 1).findViewById(R.id.address_linearDelete).performClick();
        okDialog();
        waitForToast("地址删除成功");
        // After the reload the list has one row fewer, and the first row's default check is
        // disabled, marking it as the default.
        waitFor(() -> list.getAdapter().getCount() == n + 1 && !row(list, 0).findViewById(R.id.address_check_defaultAddress).isEnabled());
        row(list, 1).findViewById(R.id.address_check_defaultAddress).performClick();
        waitForToast("设置默认地址成功");
        assertEquals("0 1", s(api("/address/list").getAsJsonArray("result").get(0), "default_address") + " "
                + s(api("/address/list").getAsJsonArray("result").get(1), "default_address"));
        // Puts the default back on the original first address so other tests start from the same
        // state.
        api("/address/setDefault", "address_id", first);
    }

    @Test
    public void editingAnAddressShowsAndKeepsItsDistrict() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // A non-default address with region ids 19, 197 and 1591, removed again at the end.
        String id = addAddress("19", "197", "1591", "0");
        int n = api("/address/list").getAsJsonArray("result").size();
        AddressListActivity addresses = start(AddressListActivity.class);
        ListView list = addresses.findViewById(R.id.aty_prd_list);
        waitFor(() -> list.getAdapter().getCount() == n + 2);
        row(list, n - 1).findViewById(R.id.address_linearEdit).performClick();
        AddressAddActivity edit = open(addresses);
        // The editor must show the region names that belong to the saved ids.
        waitFor(() -> "越秀区".equals(picked(edit, R.id.spinner_qu)));
        assertEquals("广东省 广州市", picked(edit, R.id.spinner_sheng) + " " + picked(edit, R.id.spinner_shi));
        // Saving without changes must keep the city and district ids and the address id.
        click(edit, R.id.address_add);
        waitFor(edit::isFinishing);
        JsonElement mine = api("/address/list").getAsJsonArray("result").get(n - 1);
        assertEquals(id + " 197 1591", s(mine, "id") + " " + s(mine, "city") + " " + s(mine, "district"));
        api("/address/delete", "address_id", id);
    }

    @Test
    public void addressPickModeReturnsTappedAddressAndStaleSessionGoesToLogin() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // With intentType "PrdOrderActivity" the list works as a picker: a tap finishes it with
        // result code 1 and the tapped address in "addressInfo".
        AddressListActivity pick = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("intentType", "PrdOrderActivity")).setup().get();
        ListView list = pick.findViewById(R.id.aty_prd_list);
        waitFor(() -> !rowText(list, 0, R.id.address_txtBrief).isEmpty());
        row(list, 0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(1, Shadows.shadowOf(pick).getResultCode());
        AddressListBean.ItemRegionData picked = (AddressListBean.ItemRegionData)
                Shadows.shadowOf(pick).getResultIntent().getSerializableExtra("addressInfo");
        assertEquals(rowText(list, 0, R.id.address_txtBrief), picked.getConsignee());

        // A sid the server doesn't recognise must make the address list finish and start login.
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sid", "0123456789abcdef0123456789abcdef");
        AddressListActivity stale = start(AddressListActivity.class);
        waitFor(stale::isFinishing);
        assertEquals(LoginActivity.class, startedBy(stale));
    }

    // ---- 5. Favourites, 6. My comments

    /** Swipes the row open and taps its delete button, then confirms. */
    static void swipeDelete(ListView list, int i) {
        // A 300-pixel leftward drag opens the row's menu; the delete button is the first child of
        // the row's first child and must be shown after the swipe.
        ViewGroup row = (ViewGroup) row(list, i);
        drag(list, row, -300, 0);
        View button = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertTrue(button.isShown());
        button.performClick();
        okDialog();
    }

    @Test
    public void favouritesOpenProductAndSwipeDeletes() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Adds goods 4 to the favourites on the server; rec is its record id, which must be gone
        // after the swipe delete.
        String rec = s(api("/user/collect/create", "goods_id", "4").get("result"), "rec_id");
        MainActivity main = meTab();
        click(main, R.id.lt_scang);
        ShoucangActivity favourites = open(main);
        ListView list = favourites.findViewById(R.id.shoucang_swipMenuListView);
        waitFor(() -> rowText(list, 0, R.id.briefName).equals("轻薄笔记本电脑 14英寸"));
        // Position 0 is passed to the item click, so the product id must come from the list data
        // rather than the view.
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = Shadows.shadowOf(favourites).getNextStartedActivity();
        assertEquals(PrdDetailActivity.class, classOf(detail));
        assertEquals("4", detail.getStringExtra("id"));

        swipeDelete(list, 0);
        waitFor(() -> !rowText(list, 0, R.id.briefName).equals("轻薄笔记本电脑 14英寸"));
        // Matching the quoted "rec_id" pair avoids a match inside a longer id.
        assertFalse(api("/user/collect/list").toString().contains("\"rec_id\":\"" + rec + "\""));
    }

    @Test
    public void myCommentsOpenProductAndSwipeDeletes() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // A comment on goods 5 is added on the server so it leads the list.
        api("/comments/add", "id_value", "5", "rank", "5", "content", "屏幕细腻", "type", "0");
        MainActivity main = meTab();
        click(main, R.id.wdpjia);
        PinglunActivity comments = open(main);
        ListView list = comments.findViewById(R.id.comment_swipMenuListView);
        waitFor(() -> rowText(list, 0, R.id.tv_comment).equals("屏幕细腻"));
        assertEquals("苹果平板电脑 10.2英寸", rowText(list, 0, R.id.tv_prd));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("5", Shadows.shadowOf(comments).getNextStartedActivity().getStringExtra("id"));

        swipeDelete(list, 0);
        waitFor(() -> !rowText(list, 0, R.id.tv_comment).equals("屏幕细腻"));
        assertFalse(api("/comments/ulist", "id_value", pref("uid"), "type", "0").toString().contains("屏幕细腻"));
    }

    // ---- 7. My account

    @Test
    public void myAccountShowsBalanceLogAndRechargeStaysUnpaid() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // The balance before the recharge, which must be unchanged afterwards.
        String balance = s(api("/user/account/money_detail").getAsJsonArray("result").get(0), "user_money");
        MainActivity main = meTab();
        click(main, R.id.lt_acount);
        MyAccountActivity account = open(main);
        waitFor(() -> balance.equals(text(account, R.id.tv_ye)));
        click(account, R.id.common_right_title);
        assertEquals(CzhijiluActivity.class, startedBy(account));
        click(account, R.id.tv_czmxi);
        assertEquals(CzhijiluActivity.class, startedBy(account));

        click(account, R.id.tv_czhi);
        MyAccountCzhiActivity recharge = open(account);
        // An amount of 0 is refused like an empty one.
        type(recharge, R.id.czhi_amount_edt, "0");
        click(recharge, R.id.czhi_btn);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.czhi_amount_edt, "100");
        click(recharge, R.id.czhi_btn);
        // A valid amount creates a recharge order whose number starts with R, and starts the
        // payment screen.
        waitFor(() -> text(recharge, R.id.czhi_order_no).startsWith("充值单号: R"));
        // peek leaves the intent for open() to take and keeps a copy to pass back as the request
        // in receiveResult.
        Intent payIntent = Shadows.shadowOf(recharge).peekNextStartedActivity();
        PayDemoActivity pay = open(recharge);
        waitFor(pay::isFinishing);
        // The payment screen finishes by itself; its result is delivered to the recharge screen by
        // hand because the two were built separately.
        Shadows.shadowOf(recharge).receiveResult(payIntent, Shadows.shadowOf(pay).getResultCode(), Shadows.shadowOf(pay).getResultIntent());
        // The recharge screen stays open and the balance is unchanged.
        assertFalse(recharge.isFinishing());
        assertEquals(balance, s(api("/user/account/money_detail").getAsJsonArray("result").get(0), "user_money"));

        // The log must show the +100.00 entry first, with its state label visible.
        CzhijiluActivity log = Robolectric.buildActivity(CzhijiluActivity.class).setup().get();
        ListView rows = log.findViewById(R.id.aty_prd_list);
        waitFor(() -> rowText(rows, 0, R.id.tv_czhi_money).equals("+100.00"));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_czhi_state).getVisibility());
    }

    // ---- 8. Settings, 9. Leave a message

    @Test
    public void settingsFeedbackPagesCallAndLogout() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // The session is saved so it can be tried again after logout.
        String uid = pref("uid"), sid = pref("sid");
        MainActivity main = meTab();
        click(main, R.id.persion_setting);
        // Peeked so the settings result can be delivered to the main screen later.
        Intent settingIntent = Shadows.shadowOf(main).peekNextStartedActivity();
        SettingActivity setting = open(main);

        click(setting, R.id.setting_suggest_linear);
        SuggestActivity suggest = open(setting);
        assertEquals("意见反馈", text(suggest, R.id.common_title));
        type(suggest, R.id.suggest_content, "希望增加夜间模式");
        click(suggest, R.id.suggest_btn_submit);
        // Feedback without a phone number is refused.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.suggest_phone_email, DEMO_PHONE);
        click(suggest, R.id.suggest_btn_submit);
        waitFor(suggest::isFinishing);
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.setting_service_linear);
        // Each open() here takes the intent its click just started.
        assertEquals("服务条款", text(open(setting), R.id.common_title));
        click(setting, R.id.setting_about_linear);
        assertTrue(text(open(setting), R.id.text_page_content).contains("版本: V"));
        click(setting, R.id.setting_contact_linear);
        // The contact row asks for confirmation before dialling.
        okDialog();
        assertEquals("tel:010-12345678", Shadows.shadowOf(setting).getNextStartedActivity().getDataString());

        click(setting, R.id.setting_btn_logout);
        okDialog();
        waitFor(setting::isFinishing);
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        // Logout must clear userid, uid and sid, so the joined string is empty.
        assertEquals("", pref("userid") + pref("uid") + pref("sid"));
        // Once the settings result is delivered, the main screen must start login and finish.
        Shadows.shadowOf(main).receiveResult(settingIntent, Shadows.shadowOf(setting).getResultCode(),
                Shadows.shadowOf(setting).getResultIntent());
        assertEquals(LoginActivity.class, startedBy(main));
        assertTrue(main.isFinishing());
        // The old session is put back in preferences, and the server must then answer /user/info
        // with error "100".
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "uid", uid);
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sid", sid);
        assertEquals("100", api("/user/info").get("error").getAsString());
    }

    @Test
    public void leaveMessageFromMeTabRefusesEmptyContent() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        MainActivity main = meTab();
        click(main, R.id.lxkfu);
        SuggestActivity message = open(main);
        assertEquals("在线留言", text(message, R.id.common_title));
        // Opened from this row, the same screen refuses empty content but accepts a message
        // without a phone number.
        click(message, R.id.suggest_btn_submit);
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        type(message, R.id.suggest_content, "请问周末发货吗？");
        click(message, R.id.suggest_btn_submit);
        waitFor(message::isFinishing);
        assertEquals("提交留言成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberScreenListsTheMembers() {
        // Only userid is stored, with no sign-in, and the screen must list three member names from
        // tv_dji.
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "userid", "1");
        HyglilActivity members = start(HyglilActivity.class);
        assertEquals(Arrays.asList("张三", "李四", "王五"),
                BrowseTest.texts((ListView) members.findViewById(R.id.aty_prd_list), R.id.tv_dji));
    }
}
