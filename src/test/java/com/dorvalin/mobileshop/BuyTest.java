/*
 * Robolectric tests that walk the buying path against the shop server: product detail with
 * pictures, description, parameters, reviews, favourite and warehouse; the spec pickers; cart;
 * order confirmation; the newer and older pay screens; and My orders' settlement. Screens are
 * chained by hand: started waits for and consumes the intent a screen started and copies it
 * through a Parcel, launch builds the target from that copy, and back hands the child's result to
 * its parent. api posts to the server with the session kept in shared preferences to check server
 * state, and field reads private server fields where no route exposes them. Tests that sign in
 * depend on the inherited signIn, DEMO_PHONE and DEMO_PASSWORD.
 */
package com.dorvalin.mobileshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.mobileshop.alipay.PayDemoActivity;
import com.dorvalin.mobileshop.base.BaseApplication;
import com.dorvalin.mobileshop.bean.GuigeBean;
import com.dorvalin.mobileshop.bean.PrdDetailBean;
import com.dorvalin.mobileshop.cart.CartActivity;
import com.dorvalin.mobileshop.cart.CartItem;
import com.dorvalin.mobileshop.cart.payActivity;
import com.dorvalin.mobileshop.deal.DealActivity;
import com.dorvalin.mobileshop.deal.DealdetailActivity;
import com.dorvalin.mobileshop.fragment.GwucheFragment;
import com.dorvalin.mobileshop.fragment.PrdXiangqingFragment;
import com.dorvalin.mobileshop.person.AddressListActivity;
import com.dorvalin.mobileshop.product.AddressListBean;
import com.dorvalin.mobileshop.product.BigPicActivity;
import com.dorvalin.mobileshop.product.PpwSelectColorSizeActivity;
import com.dorvalin.mobileshop.product.PrdCangkuActivity;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.PrdOrderActivity;
import com.dorvalin.mobileshop.product.PrdSelectActivity;
import com.dorvalin.mobileshop.product.ShiRuiJiaPayActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iningke.shiruijia.R;
import com.iningke.shiruijia.wxapi.WXPayEntryActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sun.net.httpserver.HttpContext;
import com.unionpay.UPPayStandInActivity;
import com.unionpay.uppayplugin.JARActivity;
import com.zaldelix.PayWxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buying jobs: product detail, cart, order confirmation and payment, against the shop server stand-in. */
public class BuyTest extends ShopTest {

    // Product detail

    @Test
    public void detailShowsGoodsPicturesAndTabs() {
        PrdDetailActivity d = detail("1");
        assertEquals("华为Mate40 Pro 5G手机", text(d, R.id.prdetail_baseInfo_name));
        assertEquals("麒麟芯片 徕卡影像", text(d, R.id.prdetail_baseInfo_description));
        assertEquals("¥3999.00元", text(d, R.id.prdetail_baseInfo_price));
        assertEquals("官方自营店", text(d, R.id.tv_store_name));
        assertTrue(text(d, R.id.prdetail_sellnumber).startsWith("销量  "));
        ViewPager pictures = d.findViewById(R.id.viewpager);
        assertEquals(3, pictures.getAdapter().getCount());
        // Page child 1 is the second of three pictures, so the big-picture screen shows a
        // one-based "2/3".
        pictures.getChildAt(1).performClick();
        assertEquals("2/3", text(open(d, BigPicActivity.class), R.id.big_pic_index));

        WebView web = d.findViewById(R.id.web_view);
        // ShadowWebView records the last loadDataWithBaseURL call; the description HTML arrives
        // after a reply, hence the wait.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Each picture in the HTML calls startFunction with its path, which the test then calls
        // directly on the fragment.
        assertTrue(html.contains("徕卡三摄") && html.contains("startFunction('images/goods/g1_2.jpg')"));
        PrdXiangqingFragment desc = (PrdXiangqingFragment) d.getSupportFragmentManager().findFragmentById(R.id.ll_fragment_container);
        // The order matters: the first save writes the file and the second finds it already there,
        // so the toasts come in this sequence.
        for (String toast : new String[]{"保存成功", "文件已存在"}) {
            desc.startFunction("images/goods/g1_2.jpg");
            idle();
            // The positive button confirms saving the picture.
            button(AlertDialog.BUTTON_POSITIVE);
            waitForToast(toast);
        }

        click(d, R.id.ll_prd_canshu);
        idle();
        LinearLayout params = d.findViewById(R.id.canshu_linear_container);
        assertEquals(3, params.getChildCount());
        assertEquals("华为", text(params.getChildAt(0), R.id.item_canshu_tv_value));

        click(d, R.id.ll_prd_pingjia);
        idle();
        ListView reviews = d.findViewById(R.id.aty_prd_scoll_list);
        // More than two rows means reviews arrived besides the extra rows. The last row is the
        // footer TextView tapped below.
        waitFor(() -> reviews.getAdapter().getCount() > 2);
        int shown = reviews.getAdapter().getCount();
        assertTrue(rows(reviews, R.id.tv_comment).contains("手机很流畅，拍照清晰"));
        TextView more = (TextView) reviews.getAdapter().getView(shown - 1, null, reviews);
        more.performClick();
        // Once the footer text is back to its idle label the load has ended. An unchanged count
        // means no further reviews came.
        waitFor(() -> "查看更多".equals(more.getText().toString()));
        assertEquals(shown, reviews.getAdapter().getCount());
    }

    // Favourite

    @Test
    public void heartAddsAndRemovesFavourite() throws IOException {
        // Without a session, the heart opens the login screen and stays usable.
        PrdDetailActivity guest = detail("4");
        guest.findViewById(R.id.cb_shoucang).performClick();
        assertEquals(LoginActivity.class, startedBy(guest));
        assertTrue(guest.findViewById(R.id.cb_shoucang).isEnabled());

        signIn(DEMO_PHONE, DEMO_PASSWORD);
        PrdDetailActivity d = detail("4");
        CheckBox heart = d.findViewById(R.id.cb_shoucang);
        // The heart's first state comes from the server.
        boolean before = favourite("4");
        assertEquals(before, heart.isChecked());
        // Toggles twice so the server ends as it began. If before is false, the first tap expects
        // the add toast and true, and the second the remove toast and false.
        for (boolean now : new boolean[]{!before, before}) {
            heart.performClick();
            // The wait ends once the heart accepts taps again.
            waitFor(heart::isEnabled);
            assertEquals(now ? "收藏成功" : "取消收藏", ShadowToast.getTextOfLatestToast());
            assertEquals(now, favourite("4"));
        }
    }

    @Test
    public void detailThatFailedToLoadIgnoresItsButtons() {
        // Id 999 is unknown to the server, so loading the detail fails with a toast.
        PrdDetailActivity d = launch(PrdDetailActivity.class, new Intent().putExtra("id", "999")).get();
        waitForToast("商品不存在");
        // Every action button is tried, the heart twice. The detail must start no screen and leave
        // the heart enabled.
        for (int id : new int[]{R.id.ll_select_color_size, R.id.btn_gouwuche, R.id.btn_goumai, R.id.cb_shoucang, R.id.cb_shoucang}) {
            d.findViewById(id).performClick();
        }
        assertNull(Shadows.shadowOf(d).getNextStartedActivity());
        assertTrue(d.findViewById(R.id.cb_shoucang).isEnabled());
    }

    // Warehouse

    @Test
    public void pickedWarehouseShowsAndGoesWithTheBasket() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        PrdDetailActivity d = detail("2");
        click(d, R.id.lt_selectcku);
        PrdCangkuActivity warehouses = open(d, PrdCangkuActivity.class);
        ListView list = warehouses.findViewById(R.id.ckulist1);
        // Four adapter rows, of which rows lists two warehouse names once headers and footers are
        // skipped.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("[深圳仓, 北京仓]", rows(list, 0).toString());
        // Position 2 is the second warehouse here, the one the detail must then show.
        list.performItemClick(null, 2, 2);
        back(d, warehouses);
        assertEquals("北京仓", text(d, R.id.tv_kucun));

        select(d);
        click(d, R.id.btn_goumai);
        PrdOrderActivity o = open(d, PrdOrderActivity.class);
        assertEquals("颜色:蓝色,尺寸:8G+128G", text(goods(o).getChildAt(0), R.id.tv_color));
        // The pick travels with the basket line; the server's newest line must hold the area value
        // "3".
        assertEquals("3", newestLineArea());
    }

    // Spec picker

    @Test
    public void specPickerCountsUpToStockAndBringsTheSelectionBack() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        PrdDetailActivity d = detail("1");
        click(d, R.id.ll_select_color_size);
        PpwSelectColorSizeActivity p = open(d, PpwSelectColorSizeActivity.class);
        SmartTabLayout tabs = p.findViewById(R.id.ppw_color_size_tabLayout);
        // Tab 1 is the second colour; its page's size list is read through sizes.
        assertEquals("釉白色", text(tabs.getTabAt(1), R.id.tabView_tv_color));
        tabs.getTabAt(1).performClick();
        idle();
        View row = sizes(p, 1).getChildAt(0);
        assertEquals("8G+128G", text(row, R.id.tv_sizeName));
        // Stock is the digits left after stripping everything else from the stock label.
        int stock = Integer.parseInt(text(row, R.id.tv_goodsStore).replaceAll("\\D", ""));
        // One tap more than the stock. The count must stop at the stock, and one subtraction
        // leaves stock - 1.
        plus(p, 1, 0, stock + 1);
        assertEquals(String.valueOf(stock), text(row, R.id.tv_selectNumber));
        row.findViewById(R.id.ll_subtract).performClick();
        int n = stock - 1;
        assertEquals(String.valueOf(n), text(p, R.id.ppw_color_size_tv_totalNum));
        // The total is a Java double printed as-is: with stock 5, n is 4 and the label reads
        // "17196.0".
        assertEquals(String.valueOf(n * 4299.0), text(p, R.id.ppw_color_size_tv_totalMoney));

        click(p, R.id.ppw_color_size_iv_product);
        Intent big = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(BigPicActivity.class, classOf(big));
        // The picture extra is IMG_URL followed by the colour's relative image path.
        assertEquals(UrlUtil.IMG_URL + "images/color/g1_white.jpg", big.getStringArrayListExtra("list").get(0));

        click(p, R.id.ppw_color_size_tv_confirm);
        back(d, p);
        // The detail sums the choice as colour/size/count followed by a semicolon.
        assertEquals("釉白色/8G+128G/" + n + ";", text(d, R.id.tv_select_color_size));
        assertEquals("已选择规格", text(d, R.id.tv_select_color_size_tips));

        // With no colours, tapping the picture must do nothing harmful and confirming asks for a
        // choice.
        PpwSelectColorSizeActivity none = launch(PpwSelectColorSizeActivity.class,
                new Intent().putExtra("colors", new ArrayList<PrdDetailBean.ColorBean>()).putExtra("type", 0)).get();
        click(none, R.id.ppw_color_size_iv_product);
        click(none, R.id.ppw_color_size_tv_confirm);
        assertEquals("请选择规格和数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderSpecScreenListsSizesAndHandsBackTheChoice() {
        PrdSelectActivity s = launch(PrdSelectActivity.class, new Intent().putExtra("id", "1")).get();
        GridView sizes = s.findViewById(R.id.grid_guige), colours = s.findViewById(R.id.grid_yanse);
        waitFor(() -> sizes.getAdapter().getCount() > 1 && colours.getAdapter().getCount() > 1);
        // Position 1 of the size grid; its price and id are read from the adapter item.
        GuigeBean.Guige size = (GuigeBean.Guige) sizes.getAdapter().getItem(1);
        sizes.performItemClick(null, 1, 1);
        assertEquals("¥" + size.getPrice1(), text(s, R.id.tv_price));
        // One tap on plus raises the count from 1 to 2, as the goodsNums extra shows.
        click(s, R.id.tv_shuliang_jia);
        click(s, R.id.btn_queding);
        Intent chosen = Shadows.shadowOf(s).getResultIntent();
        assertEquals("2", chosen.getStringExtra("goodsNums"));
        assertEquals(size.getId(), chosen.getStringExtra("goodsSizeId"));
        assertTrue(s.isFinishing());
    }

    // Add to cart, buy now

    @Test
    public void addToCartWithAndWithoutSelection() throws IOException {
        PrdDetailActivity guest = detail("3");
        click(guest, R.id.btn_gouwuche);
        PpwSelectColorSizeActivity picker = open(guest, PpwSelectColorSizeActivity.class);
        // Confirming with no count chosen keeps the picker open and asks for a choice.
        click(picker, R.id.ppw_color_size_tv_confirm);
        assertEquals("请选择规格和数量", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        plus(picker, 0, 0, 1);
        click(picker, R.id.ppw_color_size_tv_confirm);
        // With a count chosen but no session, confirming opens the login screen.
        assertEquals(LoginActivity.class, startedBy(picker));

        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Counted on the server before adding, so the check at the end stays valid whatever an
        // earlier test left in the cart.
        int before = inCart("手机保护壳");
        addToCart("3");
        PrdDetailActivity d2 = detail("3");
        click(d2, R.id.btn_gouwuche);
        PpwSelectColorSizeActivity p = open(d2, PpwSelectColorSizeActivity.class);
        plus(p, 0, 0, 1);
        click(p, R.id.ppw_color_size_tv_confirm);
        waitFor(p::isFinishing);
        // One unit from addToCart plus one from this picker makes two more.
        assertEquals(before + 2, inCart("手机保护壳"));
    }

    // Cart tab

    @Test
    public void cartTabChangesCountsSumsAndDeletes() throws IOException {
        MainActivity guest = start(MainActivity.class);
        View guestCart = cartTab(guest);
        // A guest sees the empty-cart view, and its button opens the login screen.
        assertEquals(View.VISIBLE, guestCart.findViewById(R.id.cart_linenull).getVisibility());
        guestCart.findViewById(R.id.cart_btnstroll).performClick();
        assertEquals(LoginActivity.class, startedBy(guest));

        signIn(DEMO_PHONE, DEMO_PASSWORD);
        addToCart("3");
        addToCart("8");
        MainActivity main = start(MainActivity.class);
        View cart = cartTab(main);
        ListView list = cart.findViewById(R.id.cart_lvProducts);
        String name = "蓝牙耳机";
        waitFor(() -> line(list, name) >= 0);
        // The row is looked up by name on each use because the adapter rebinds after every change.
        int n = count(list, name);
        View row = row(list, name);
        assertEquals("颜色:白色,尺寸:标准版", text(row, R.id.tv_size));
        assertEquals("¥299.00", text(row, R.id.tv_privce));
        row.findViewById(R.id.img_add).performClick();
        waitFor(() -> count(list, name) == n + 1);
        row(list, name).findViewById(R.id.img_minus).performClick();
        waitFor(() -> count(list, name) == n);
        // The server agrees once the add and subtract both settled.
        assertEquals(n, inCart(name));

        cart.findViewById(R.id.cart_btnAmt).performClick();
        assertEquals("亲，没有选择可以支付的订单哦！", ShadowToast.getTextOfLatestToast());
        // The server's own goods total is the expected sum when every line is selected.
        double all = api("/cart/list").getAsJsonObject("result").getAsJsonObject("total").get("goods_amount").getAsDouble();
        CheckBox selectAll = cart.findViewById(R.id.cb_quanxuan);
        selectAll.performClick();
        // The label rounds to two decimals with Math.round(all * 100) / 100.0, so 1234.5678 shows
        // as 1234.57.
        assertEquals("合计：¥" + Math.round(all * 100) / 100.0, text(cart, R.id.cart_txttotalAmt));
        // Clearing one row clears select-all, and checking it again sets select-all again.
        row(list, name).findViewById(R.id.cb_cart).performClick();
        assertFalse(selectAll.isChecked());
        row(list, name).findViewById(R.id.cb_cart).performClick();
        assertTrue(selectAll.isChecked());
        assertEquals("合计：¥" + Math.round(all * 100) / 100.0, text(cart, R.id.cart_txttotalAmt));
        // Select-all off clears every row, so checking just this row leaves 299.0 times its count,
        // for example 598.0 for two.
        selectAll.performClick();
        row(list, name).findViewById(R.id.cb_cart).performClick();
        assertEquals("合计：¥" + 299.0 * n, text(cart, R.id.cart_txttotalAmt));

        // Edit mode turns the pay button into delete, which asks for confirmation first.
        cart.findViewById(R.id.common_right_title).performClick();
        assertEquals("删除", text(cart, R.id.cart_btnAmt));
        row(list, name).findViewById(R.id.cb_cart).performClick();
        cart.findViewById(R.id.cart_btnAmt).performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> line(list, name) < 0);
        assertEquals(0, inCart(name));
    }

    @Test
    public void cartTabSurvivesANonJsonReply() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        MainActivity main = start(MainActivity.class);
        // Waits out the main screen's own requests so the HTML reply only hits the cart tab's.
        BrowseTest.settle();
        HttpContext page = BrowseTest.answer(200, "<html>502 Bad Gateway</html>");
        try {
            cartTab(main);
            BrowseTest.settle();
        } finally {
            BrowseTest.restore(page);
        }
        // The cart must close its progress dialog even when the reply is not JSON.
        assertFalse(main.getProgressDialogIsShowing());
    }

    // Order confirmation

    @Test
    public void checkoutFromCartPicksAddressShippingAndPayment() throws IOException {
        // A static field, set to a known value before the flow.
        BaseApplication.isPayOk = false;
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        addToCart("12");
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        ListView list = cart.get().findViewById(R.id.cart_lvProducts);
        waitFor(() -> line(list, "每日坚果礼盒") >= 0);
        int n = count(list, "每日坚果礼盒");
        // Selects only this goods' row, so the order confirmation lists one line.
        row(list, "每日坚果礼盒").findViewById(R.id.cb_cart).performClick();
        click(cart.get(), R.id.cart_btnAmt);

        PrdOrderActivity o = open(cart.get(), PrdOrderActivity.class);
        assertEquals("每日坚果礼盒", text(goods(o).getChildAt(0), R.id.tv_title));
        assertEquals("1", text(o, R.id.tv_tongJi_goods));
        assertEquals("普通快递", text(o, R.id.tv_peisong));
        assertEquals("余额支付", text(o, R.id.tv_zhifuType));

        click(o, R.id.li_shouhuoo);
        AddressListActivity addresses = open(o, AddressListActivity.class);
        ListView rows = addresses.findViewById(R.id.aty_prd_list);
        waitFor(() -> rows.getAdapter().getCount() > 2);
        // Takes the row just above the adapter's final row.
        int last = rows.getAdapter().getCount() - 2;
        AddressListBean.ItemRegionData address = (AddressListBean.ItemRegionData) rows.getAdapter().getItem(last);
        rows.getAdapter().getView(last, null, rows).performClick();
        back(o, addresses);
        assertEquals("收货人：" + address.getConsignee() + "    电话：" + address.getMobile(), text(o, R.id.tv_petel));

        click(o, R.id.re_peisong);
        // Item 1 in the shipping dialog is store pickup, which adds no shipping: one unit at 88.0
        // shows "￥88.0元".
        dialog().clickOnItem(1);
        assertEquals("门店自提", text(o, R.id.tv_peisong));
        assertEquals("￥" + 88.0 * n + "元", text(o, R.id.cart_txttotalAmt));
        click(o, R.id.re_zhifu);
        dialog().clickOnItem(1);
        assertEquals("支付宝", text(o, R.id.tv_zhifuType));

        click(o, R.id.cart_btnAmt);
        ShiRuiJiaPayActivity pay = open(o, ShiRuiJiaPayActivity.class);
        JsonObject order = orderInfo(pay);
        assertEquals(address.getConsignee(), order.get("consignee").getAsString());
        // The server recorded no shipping fee, so the pickup choice reached the order.
        assertEquals("0.00", order.get("shipping_fee").getAsString());
        // After the order is placed, resuming the cart screen makes it finish.
        cart.pause().resume();
        assertTrue(cart.get().isFinishing());

        // Type 0 with nothing selected has no goods to submit, so the screen toasts and finishes.
        PrdOrderActivity empty = Robolectric.buildActivity(PrdOrderActivity.class, new Intent().putExtra("type", 0)).setup().get();
        waitForToast("提交订单错误");
        assertTrue(empty.isFinishing());
    }

    @Test
    public void orderScreenWithoutShippingOrPaymentListsSaysSo() throws Exception {
        // A reply that has only the goods total and no shipping or payment lists, served while the
        // screen loads.
        HttpContext reply = BrowseTest.answer(200, "{\"error\":\"ok\",\"message\":\"\",\"result\":{\"total\":{\"total_goods\":\"1\"}}}");
        PrdOrderActivity o;
        try {
            o = launch(PrdOrderActivity.class, new Intent().putExtra("type", 1)).get();
            waitFor(() -> "1".equals(text(o, R.id.tv_tongJi_goods)));
        } finally {
            BrowseTest.restore(reply);
        }
        for (int id : new int[]{R.id.re_peisong, R.id.re_zhifu}) {
            // Cleared so the checked toast comes from this click and not the previous one.
            ShadowToast.reset();
            click(o, id);
            assertEquals("获取类型有误，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void orderSubmitThatFailsSaysSoAndFreesTheScreen() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        PrdOrderActivity o = buyNow("3");
        // A 500 on submit must show the connection toast and close the progress dialog.
        HttpContext down = BrowseTest.answer(500, "");
        try {
            click(o, R.id.cart_btnAmt);
            waitForToast("无法连接到服务器");
        } finally {
            BrowseTest.restore(down);
        }
        assertFalse(o.getProgressDialogIsShowing());
        // Overwrites the stored session id, so the server rejects the next submit as not signed
        // in.
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sid", "lost");
        click(o, R.id.cart_btnAmt);
        waitForToast("请先登录");
        assertFalse(o.getProgressDialogIsShowing());
        assertFalse(o.isFinishing());
    }

    // Pay

    @Test
    public void balancePaysTheOrder() throws IOException {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        ShiRuiJiaPayActivity pay = order("3").get();
        assertEquals(pay.getIntent().getStringExtra("order_sn"), text(pay, R.id.shiruijiapay_orderId));
        // Read before paying, so the new balance can be checked against balance minus amount.
        double balance = Double.parseDouble(text(pay, R.id.shuruijiapay_money));
        double amount = Double.parseDouble(text(pay, R.id.shiruijiapay_totalPrice));
        pay.findViewById(R.id.shiruijiapay_radiobtn_yue).performClick();
        click(pay, R.id.shiruijiapay_btnAmt);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A balance payment marks the order status "2" on the server.
        assertEquals("2", orderInfo(pay).get("pay_status").getAsString());
        assertEquals(balance - amount, api("/user/info").getAsJsonObject("result").get("user_money").getAsDouble(), 0.001);
    }

    @Test
    public void tooSmallBalanceShowsTheServerMessage() throws IOException {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Goods 1's order is expected to exceed the demo balance, so the server's message shows
        // and the status stays "0".
        ShiRuiJiaPayActivity pay = order("1").get();
        pay.findViewById(R.id.shiruijiapay_radiobtn_yue).performClick();
        click(pay, R.id.shiruijiapay_btnAmt);
        waitForToast("余额不足");
        assertFalse(pay.isFinishing());
        assertEquals("0", orderInfo(pay).get("pay_status").getAsString());
    }

    @Test
    public void alipayAndWeChatComeBackUnpaid() throws IOException {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        ActivityController<ShiRuiJiaPayActivity> c = order("3");
        ShiRuiJiaPayActivity pay = c.get();
        // Without a chosen method, pay goes to the Alipay screen, which finishes as cancelled.
        click(pay, R.id.shiruijiapay_btnAmt);
        PayDemoActivity alipay = open(pay, PayDemoActivity.class);
        waitFor(alipay::isFinishing);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        back(pay, alipay);

        pay.findViewById(R.id.shiruijiapay_radiobtn_wxin).performClick();
        click(pay, R.id.shiruijiapay_btnAmt);
        assertTrue(open(pay, WXPayEntryActivity.class).isFinishing());
        // Resuming after the unpaid WeChat answer leaves the pay screen open and the order unpaid
        // with no method name.
        c.pause().resume();
        assertFalse(pay.isFinishing());
        JsonObject order = orderInfo(pay);
        assertEquals("0", order.get("pay_status").getAsString());
        assertEquals("", order.get("pay_name").getAsString());
    }

    @Test
    public void paidWeChatAnswerRecordsTheMethodAndCloses() throws IOException {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        ActivityController<ShiRuiJiaPayActivity> c = order("3");
        ShiRuiJiaPayActivity pay = c.get();
        pay.findViewById(R.id.shiruijiapay_radiobtn_wxin).performClick();
        click(pay, R.id.shiruijiapay_btnAmt);
        // The errCode 0 answer makes the pay screen record the method and finish on resume. The
        // status stays "0", so it is not marked paid here.
        launch(WXPayEntryActivity.class, paidAnswer(pay));
        c.pause().resume();
        waitFor(pay::isFinishing);
        JsonObject order = orderInfo(pay);
        assertEquals("微信支付", order.get("pay_name").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
    }

    @Test
    public void payScreensSayWhenTheServerDoesNotKnowTheOrder() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Order id 999999 is unknown to the server; both pay screens must say so.
        Intent unknown = new Intent().putExtra("order_sn", "X").putExtra("order_id", "999999");
        ShiRuiJiaPayActivity pay = launch(ShiRuiJiaPayActivity.class, unknown).get();
        waitFor(() -> !pay.getProgressDialogIsShowing());
        click(pay, R.id.shiruijiapay_btnAmt);
        assertEquals("订单异常，请稍后再试！", ShadowToast.getTextOfLatestToast());

        launch(PayWxActivity.class, unknown.putExtra("ordersNo", "X").putExtra("oderZmoney", "1.00"));
        waitForToast("订单不存在");
    }

    // The older pay screen (My orders' 结算)

    @Test
    public void oldPayScreenUnionPayComesBackUnpaid() {
        payActivity p = oldPayScreen();
        // idle delivers this broadcast before the pay button is tried.
        p.sendBroadcast(new Intent("YGPAYRESULT").putExtra("wxresulttype", 0).putExtra("msg", "支付成功")); // as another app could
        idle();
        click(p, R.id.bngotopay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        method(p, R.id.btn_yinlian);
        assertEquals("支付方式: 银联支付", text(p, R.id.tv_zhifutype));
        click(p, R.id.bngotopay);
        JARActivity jar = open(p, JARActivity.class);
        UPPayStandInActivity plugin = open(jar, UPPayStandInActivity.class);
        // The plugin receives a 21-character tn.
        assertEquals(21, plugin.getIntent().getStringExtra("tn").length());
        back(jar, plugin);
        assertEquals("用户取消了支付", dialog().getMessage().toString());
        // The negative button on the cancellation dialog closes the plugin bridge, and the old
        // screen keeps its waiting text.
        button(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(jar.isFinishing());
        back(p, jar);
        assertEquals("订单已提交，请尽快完成支付", text(p, R.id.tvpay_oderstate));
    }

    @Test
    public void unionPayPaidButRefusedSaveSaysSoAndCloses() throws ReflectiveOperationException {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        String[] order = MeTest.placeOrder();
        JARActivity jar = launch(JARActivity.class, new Intent().putExtra("ordersNo", order[1]).putExtra("oderZmoney", "109.00")).get();
        Intent plugin = started(jar, UPPayStandInActivity.class);
        // Dropping the newest order by reflection makes the server refuse the save after a
        // successful plugin result.
        List<?> orders = (List<?>) field(field(server, "store"), "orders");
        orders.remove(orders.size() - 1); // the server no longer knows the order
        // A success result from the plugin, delivered to the bridge as if the plugin had returned
        // it.
        Shadows.shadowOf(jar).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        button(AlertDialog.BUTTON_NEGATIVE);
        waitForToast("订单不存在");
        assertTrue(jar.isFinishing());
    }

    @Test
    public void oldPayScreenAlipayAndWeChatComeBackUnpaid() {
        payActivity p = oldPayScreen();
        method(p, R.id.btn_zhifubao);
        click(p, R.id.bngotopay);
        PayDemoActivity alipay = open(p, PayDemoActivity.class);
        waitFor(alipay::isFinishing);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        back(p, alipay);

        method(p, R.id.btn_weixin);
        click(p, R.id.bngotopay);
        ActivityController<PayWxActivity> wx = launch(PayWxActivity.class, started(p, PayWxActivity.class));
        // Cleared so the wait only sees the cancellation toast from the WeChat answer.
        ShadowToast.reset();
        open(wx.get(), WXPayEntryActivity.class);
        waitForToast("支付已取消");
        wx.pause().resume();
        back(p, wx.get());
        assertEquals("订单已提交，请尽快完成支付", text(p, R.id.tvpay_oderstate));
    }

    @Test
    public void oldPayScreenOffersTheInstalmentCall() {
        payActivity p = oldPayScreen();
        method(p, R.id.btn_wuka);
        click(p, R.id.bngotopay);
        assertEquals("无卡分期请致电：4000000000", dialog().getMessage().toString());
        // The positive button starts an ACTION_CALL intent with a tel: URI for the number in the
        // dialog.
        button(AlertDialog.BUTTON_POSITIVE);
        Intent call = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void oldPayScreenPaidOffersShareAndTheOrder() {
        payActivity p = oldPayScreen();
        method(p, R.id.btn_weixin);
        click(p, R.id.bngotopay);
        ActivityController<PayWxActivity> wx = launch(PayWxActivity.class, started(p, PayWxActivity.class));
        launch(WXPayEntryActivity.class, paidAnswer(wx.get()));
        waitFor(() -> "订单支付成功，我们会尽快发货".equals(text(p, R.id.tvpay_oderstate)));
        wx.pause().resume();
        back(p, wx.get());
        assertEquals("查看订单", text(p, R.id.bngotopay));

        // After a paid answer a dialog offers sharing; its positive button starts a chooser whose
        // text begins with the shop name.
        button(AlertDialog.BUTTON_POSITIVE);
        Intent share = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("优选商城"));

        // The button now opens the order detail for this order and finishes the pay screen.
        click(p, R.id.bngotopay);
        Intent order = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(DealdetailActivity.class, classOf(order));
        assertEquals(p.getIntent().getStringExtra("order_id"), order.getStringExtra("order_id"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void myOrdersSettleTwoOrdersWithWeChat() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        // Each array is used with index 0 compared to order_id and index 1 passed to
        // waitFirstOrder.
        String[] older = MeTest.placeOrder(), newer = MeTest.placeOrder();
        DealActivity deal = MeTest.myOrders();
        ListView list = deal.findViewById(R.id.aty_prd_list);
        // The unpaid filter lists the newer order first. Both rows are checked before settling.
        deal.findViewById(R.id.rb_daifukuan).performClick();
        MeTest.waitFirstOrder(list, newer[1]);
        MeTest.row(list, 0).findViewById(R.id.cb_deal).performClick();
        MeTest.row(list, 1).findViewById(R.id.cb_deal).performClick();
        click(deal, R.id.deal_btnAmt);
        payActivity p = open(deal, payActivity.class);
        method(p, R.id.btn_weixin);
        click(p, R.id.bngotopay);
        ActivityController<PayWxActivity> wx = launch(PayWxActivity.class, started(p, PayWxActivity.class));
        ShadowToast.reset();
        open(wx.get(), WXPayEntryActivity.class);
        waitForToast("支付已取消");
        wx.pause().resume();
        back(p, wx.get());

        // After a cancelled WeChat answer the same screen can pay again. The paid order detail
        // shows the newer order.
        click(p, R.id.bngotopay);
        wx = launch(PayWxActivity.class, started(p, PayWxActivity.class));
        launch(WXPayEntryActivity.class, paidAnswer(wx.get()));
        waitFor(() -> "订单支付成功，我们会尽快发货".equals(text(p, R.id.tvpay_oderstate)));
        wx.pause().resume();
        click(p, R.id.bngotopay);
        assertEquals(newer[0], started(p, DealdetailActivity.class).getStringExtra("order_id"));
    }

    // Helpers

    /** Buys one of the goods' first size now (detail, spec picker, order confirmation) and returns the pay screen. */
    private static ActivityController<ShiRuiJiaPayActivity> order(String goods) {
        // Submitting the order starts the pay screen; it is built from the copied intent and
        // returned once its total has loaded.
        PrdOrderActivity o = buyNow(goods);
        click(o, R.id.cart_btnAmt);
        ActivityController<ShiRuiJiaPayActivity> pay = launch(ShiRuiJiaPayActivity.class, started(o, ShiRuiJiaPayActivity.class));
        waitFor(() -> text(pay.get(), R.id.shiruijiapay_totalPrice).length() > 0);
        return pay;
    }

    /** Buys one of the goods' first size now and returns the order confirmation once it shows the goods. */
    private static PrdOrderActivity buyNow(String goods) {
        PrdDetailActivity d = detail(goods);
        click(d, R.id.btn_goumai);
        PpwSelectColorSizeActivity p = open(d, PpwSelectColorSizeActivity.class);
        plus(p, 0, 0, 1);
        click(p, R.id.ppw_color_size_tv_confirm);
        PrdOrderActivity o = open(p, PrdOrderActivity.class);
        // Called only for its wait, so the screen is returned with the goods shown.
        goods(o);
        return o;
    }

    /** An order opened on the older pay screen with the extras My orders hands it. */
    private static payActivity oldPayScreen() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        ShiRuiJiaPayActivity pay = order("3").get();
        // The older screen gets the order number, id and the total as shown by the newer pay
        // screen.
        Intent intent = new Intent().putExtra("ordersNo", pay.getIntent().getStringExtra("order_sn"))
                .putExtra("order_id", pay.getIntent().getStringExtra("order_id"))
                .putExtra("oderZmoney", text(pay, R.id.shiruijiapay_totalPrice));
        return Robolectric.buildActivity(payActivity.class, intent).setup().get();
    }

    /** The WeChat stand-in's answer to a payment, turned paid (errCode 0) by the test. */
    private static Intent paidAnswer(Activity payer) {
        // The copy of the intent the payer started, with errCode 0 added.
        return started(payer, WXPayEntryActivity.class).putExtra("wx_resp_errcode", 0);
    }

    private static void method(payActivity p, int button) {
        // Opens the payment popup, then clicks the button in the latest popup window. performClick
        // returns true only when a listener handled the click.
        click(p, R.id.re_zhifu);
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick());
    }

    /** The goods lines of the order confirmation, once /flow/checkOrder has answered. */
    private static LinearLayout goods(PrdOrderActivity o) {
        LinearLayout lines = o.findViewById(R.id.li_list);
        waitFor(() -> lines.getChildCount() > 0);
        return lines;
    }

    private static PrdDetailActivity detail(String id) {
        PrdDetailActivity d = launch(PrdDetailActivity.class, new Intent().putExtra("id", id)).get();
        // A non-empty name means the goods reply has been applied.
        waitFor(() -> text(d, R.id.prdetail_baseInfo_name).length() > 0);
        return d;
    }

    /** Adds one of the goods' first size to the cart with a selection made on the detail. */
    private static void addToCart(String goods) {
        PrdDetailActivity d = detail(goods);
        select(d);
        click(d, R.id.btn_gouwuche);
        // Ends only after the server's reply shows the success toast.
        waitForToast("加入购物车成功");
    }

    /** Picks one of the first colour's first size in the spec picker and brings the choice back to the detail. */
    private static void select(PrdDetailActivity d) {
        click(d, R.id.ll_select_color_size);
        PpwSelectColorSizeActivity p = open(d, PpwSelectColorSizeActivity.class);
        plus(p, 0, 0, 1);
        click(p, R.id.ppw_color_size_tv_confirm);
        // The picker's result is handed back so the detail holds the selection.
        back(d, p);
    }

    private static ListView sizes(PpwSelectColorSizeActivity p, int colour) {
        ViewPager pages = p.findViewById(R.id.ppw_color_size_viewPager);
        // Reads page colour's size list through the adapter's getItem; the returned fragment must
        // already have its view.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(colour).getView().findViewById(R.id.listView_sizeColor);
    }

    private static void plus(PpwSelectColorSizeActivity p, int colour, int size, int times) {
        for (int i = 0; i < times; i++) {
            // The row is looked up again on each tap, in case the list rebinds after a change.
            sizes(p, colour).getChildAt(size).findViewById(R.id.ll_add).performClick();
        }
    }

    private static View cartTab(MainActivity main) {
        main.findViewById(R.id.main_tab_cart).performClick();
        // Runs the fragment transaction the tab click posted before the fragments are searched.
        idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GwucheFragment) return f.getView();
        }
        // Fails the test when no cart fragment exists after the switch.
        throw new AssertionError("no cart tab");
    }

    private static int line(ListView cart, String name) {
        // Returns the adapter position of the first item with this title, or -1 when absent.
        // Callers wait for a match before using row or count.
        for (int i = 0; i < cart.getAdapter().getCount(); i++) {
            if (name.equals(((CartItem) cart.getAdapter().getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    private static View row(ListView cart, String name) {
        return cart.getAdapter().getView(line(cart, name), null, cart);
    }

    private static int count(ListView cart, String name) {
        // The item keeps its count as a string, parsed here.
        return Integer.parseInt(((CartItem) cart.getAdapter().getItem(line(cart, name))).getCount());
    }

    /** How many of the goods the server holds in the signed-in user's cart. */
    private static int inCart(String name) throws IOException {
        int n = 0;
        // Sums goods_number over every cart line with that name; 0 when none matches.
        for (JsonElement e : api("/cart/list").getAsJsonObject("result").getAsJsonArray("goods_list")) {
            if (name.equals(e.getAsJsonObject().get("goods_name").getAsString())) n += e.getAsJsonObject().get("goods_number").getAsInt();
        }
        return n;
    }

    private static boolean favourite(String goods) throws IOException {
        // Asks for up to 100 favourites; true when any has this goods id.
        for (JsonElement e : api("/user/collect/list", "count", "100").getAsJsonArray("result")) {
            if (goods.equals(e.getAsJsonObject().get("goods_id").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject orderInfo(ShiRuiJiaPayActivity pay) throws IOException {
        return api("/order/info", "order_id", pay.getIntent().getStringExtra("order_id")).getAsJsonObject("result");
    }

    /** Asks the shop server with the signed-in session, to see its state. */
    private static JsonObject api(String route, String... params) throws IOException {
        // A form body: uid and sid from the stored session, then params taken as name, value
        // pairs. Only values are URL-encoded, and an odd number of params fails with an index
        // error.
        StringBuilder body = new StringBuilder("uid=" + pref("uid") + "&sid=" + pref("sid"));
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // setDoOutput makes HttpURLConnection send a POST. getInputStream throws an IOException on
        // an error status.
        HttpURLConnection http = (HttpURLConnection) new URL(UrlUtil.SERVER_URL + "url=" + route).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The warehouse the server stand-in keeps on its newest basket line (no route shows it). */
    private static String newestLineArea() throws ReflectiveOperationException {
        List<?> lines = (List<?>) field(field(server, "store"), "lines");
        return (String) field(lines.get(lines.size() - 1), "area");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String pref(String key) {
        return SharePreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }

    /** Waits until the given screen has been started, and returns its intent as it arrives in another process. */
    private static Intent started(Activity from, Class<?> type) {
        waitFor(() -> {
            // peekNextStartedActivity does not consume, so an earlier intent for another class
            // keeps the wait going until it is taken.
            Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return copy(Shadows.shadowOf(from).getNextStartedActivity());
    }

    private static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return launch(type, started(from, type)).get();
    }

    /** Hands the finished child's result to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child's own intent names the request this result answers; the result intent is
        // copied as if it crossed processes.
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
                copy(Shadows.shadowOf(child).getResultIntent()));
    }

    /** Intents cross processes as parcels: the receiver gets copies of the extras, not the sender's objects. */
    private static Intent copy(Intent intent) {
        // Null passes through, since a child may finish without setting a result intent.
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, or createFromParcel would read past the data just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the copy exists.
        parcel.recycle();
        return copy;
    }

    private static ShadowAlertDialog dialog() {
        // Always the most recently shown AlertDialog.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void button(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs what the click posted to the main looper before the test checks its effects.
        idle();
    }

    /** What view id (0: the row itself) shows in each data row of the list. */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // ListView wraps its adapter in a HeaderViewListAdapter only when headers or footers were
        // added, so this needs a list that has one.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        // The range skips header positions at the start and footer positions at the end.
        for (int i = a.getHeadersCount(); i < a.getCount() - a.getFootersCount(); i++) {
            View row = a.getView(i, null, list);
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper so posted UI work is done before the next
        // check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
