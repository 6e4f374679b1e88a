/*
 * Robolectric tests that drive the main screen's filter, New and Category tabs and the product
 * list, grid and category screens against the shop server held in the inherited `server`. Static
 * helpers read what a list shows through its adapter, simulate taps, footer clicks and pull-down
 * drags, and follow the intent a screen started into the next screen with open. answer and restore
 * replace every API reply with a fixed status and body by adding a context to the server's
 * HttpServer. settle waits until earlier replies have been handled. BuyTest calls answer, restore
 * and settle as well.
 */
package com.dorvalin.mobileshop;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.mobileshop.bean.PrdListBean;
import com.dorvalin.mobileshop.product.PrdCateryListActivity;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.PrdGridActivity;
import com.dorvalin.mobileshop.product.PrdListActivity;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The filter, New and Category tabs and the product list's modes. */
public class BrowseTest extends ShopTest {

    /**
     * The id must name a TextView on the screen, or the cast fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the given one started last, as its intent. */
    static Intent next(Activity activity) {
        // Robolectric's getNextStartedActivity consumes the intent it returns, so asking twice in
        // a row yields the one started before it, or null once none are left.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The intent's component gives the class to build. setup runs the usual create, start, resume
     * and visible steps, so the screen has already sent its first requests when this returns.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        return (T) Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup().get();
    }

    /** What view {@code id} (0: the row itself) shows in each row of the list; header and footer rows have none. */
    static List<String> texts(AbsListView list, int id) {
        // A fresh list is built on every call, so waitFor lambdas can poll it repeatedly.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // With no adapter set yet the result is empty rather than a failure, which lets waits
        // start before the screen has bound its list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate and bind a new row, so the text
            // reflects the adapter's current data, not what is on screen.
            View row = adapter.getView(i, null, list);
            View v = id == 0 ? row : row.findViewById(id);
            // With an id, rows lacking that view (header, footer) drop out because findViewById
            // finds nothing. With id 0, rows whose item is null are dropped instead.
            if (v instanceof TextView && (id != 0 || adapter.getItem(i) != null)) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The goods names a product list screen shows. */
    static List<String> rows(Activity activity) {
        return texts((AbsListView) activity.findViewById(R.id.aty_prd_list), R.id.briefName);
    }

    /** Taps the list's "查看更多" footer. */
    static void loadMore(ListView list) {
        // The footer is taken to be the adapter's last position. Clicking the freshly built view
        // relies on the adapter attaching the click listener in getView.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(View list) {
        // All three events share down time t. Their event times are t, t + 50 and t + 100, and the
        // drag runs 390 pixels from y 10 to y 400 at x 10.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Switches the main screen to a tab and returns that tab's view. */
    static View tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // A one-element array, because the lambda cannot assign a local variable.
        Fragment[] shown = {null};
        waitFor(() -> {
            // If several fragments are visible, the last one in the manager's list wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown[0] = f;
                }
            }
            // Excluding HomeFragment means a still-visible home tab cannot end the wait before the
            // switch has happened.
            return shown[0] != null && !(shown[0] instanceof com.dorvalin.mobileshop.fragment.HomeFragment);
        });
        return shown[0].getView();
    }

    /** Makes the shop server answer every API request with this status and body until the context is removed. */
    static HttpContext answer(int status, String body) throws ReflectiveOperationException {
        // The server field is private, so it is read by reflection and made accessible first.
        Field http = ShopServer.class.getDeclaredField("http");
        http.setAccessible(true);
        // HttpServer hands each request to the context with the longest matching path prefix, so
        // this context takes every path under /ecmobile/ ahead of any shorter one until it is
        // removed.
        return ((HttpServer) http.get(server)).createContext("/ecmobile/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of any
            // length. So an empty body is sent as an empty reply, and any other body with its
            // exact UTF-8 byte count.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    /**
     * Callers run this in finally blocks so the server's own handlers answer again for the rest of
     * the test.
     */
    static void restore(HttpContext context) {
        context.getServer().removeContext(context);
    }

    /** Waits until the replies to every request sent so far have been handled (the xUtils stand-in answers in order). */
    static void settle() {
        boolean[] done = {false};
        // The probe goes to a path no handler serves. Either callback ends the wait, so a 404 or a
        // reply from answer still counts as settled.
        new HttpUtils().send(HttpRequest.HttpMethod.GET, UrlUtil.HOST + "settle", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                done[0] = true;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    private static void tap(AbsListView list, int position) {
        // A null view is passed. Both position and id are the adapter position, header rows
        // included, so position 1 is the adapter's second row.
        list.performItemClick(null, position, position);
    }

    @Test
    public void filterTabTurnsChosenValuesIntoChipsAndSearchesForThem() {
        MainActivity main = start(MainActivity.class);
        View filter = tab(main, R.id.main_tab_search);
        ListView groups = (ListView) filter.findViewById(R.id.leftlist_view);
        ListView values = (ListView) filter.findViewById(R.id.list_view);
        GridView chips = (GridView) filter.findViewById(R.id.searchListGV);
        // The first group's three price values load on their own when the tab opens.
        waitFor(() -> texts(values, 0).size() == 3);
        assertEquals(Arrays.asList("手机价格", "手机品牌", "商品分类", "屏幕尺寸"), texts(groups, 0));
        assertEquals(Arrays.asList("1000元以下", "1000-2999元", "3000元以上"), texts(values, 0));
        // Picks the second price value, then switches to the second group, whose values must load
        // before a brand can be picked.
        tap(values, 1);
        tap(groups, 1);
        waitFor(() -> texts(values, 0).contains("小米"));
        // The brand is looked up by text rather than a fixed position.
        tap(values, texts(values, 0).indexOf("小米"));
        // The newest chip comes first and the search chip always last: brand, then price, then
        // search.
        assertEquals(Arrays.asList("小米", "1000-2999元", "搜索"), texts(chips, R.id.bnsearch1));

        // Position 2 is the search chip here, after the two chosen values.
        tap(chips, 2);
        Intent intent = next(main);
        // The chosen values reach the list screen as the strs extra, nine hyphen-joined fields.
        assertEquals("212-0-202-0-0-0-0-0-0", intent.getStringExtra("strs"));
        PrdListActivity list = open(intent);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("小米11 智能手机", rows(list).get(0));
    }

    @Test
    public void filterKeepsOneChipPerGroupAndATapRemovesIt() {
        MainActivity main = start(MainActivity.class);
        View filter = tab(main, R.id.main_tab_search);
        ListView values = (ListView) filter.findViewById(R.id.list_view);
        GridView chips = (GridView) filter.findViewById(R.id.searchListGV);
        waitFor(() -> texts(values, 0).size() == 3);
        // Both taps are in the price group. The second replaces the first chip, then tapping the
        // chip removes it.
        tap(values, 0);
        tap(values, 2);
        assertEquals(Arrays.asList("3000元以上", "搜索"), texts(chips, R.id.bnsearch1));
        tap(chips, 0);
        assertEquals(Arrays.asList("搜索"), texts(chips, R.id.bnsearch1));
    }

    @Test
    public void filterGroupWhoseValuesFailToLoadShowsNoneUntilTappedAgain() {
        MainActivity main = start(MainActivity.class);
        View filter = tab(main, R.id.main_tab_search);
        ListView groups = (ListView) filter.findViewById(R.id.leftlist_view);
        ListView values = (ListView) filter.findViewById(R.id.list_view);
        waitFor(() -> texts(values, 0).size() == 3);
        // failNext makes only the next tagList request fail, so the second tap on the same group
        // loads its values normally.
        server.failNext.add("/app/tagList.action");
        tap(groups, 1);
        waitFor(() -> texts(values, 0).isEmpty());
        tap(groups, 1);
        waitFor(() -> texts(values, 0).contains("小米"));
    }

    @Test
    public void newTabKeepsWorkingAfterAFailedList() {
        // Queued before the activity starts, so the tab's first list request is the one that
        // fails.
        server.failNext.add("/app/goodsList.action");
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) tab(main, R.id.main_tab_new).findViewById(R.id.aty_prd_list);
        // After the failed first load, a footer tap still fills the list with six rows.
        loadMore(list);
        waitFor(() -> texts(list, R.id.briefName).size() == 6);
    }

    @Test
    public void newTabListsNewestGoodsLoadsMoreAndRefreshes() {
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) tab(main, R.id.main_tab_new).findViewById(R.id.aty_prd_list);
        // Pages hold six goods here: one extra page makes twelve, and pulling down goes back to
        // the first six.
        waitFor(() -> texts(list, R.id.briefName).size() == 6);
        loadMore(list);
        waitFor(() -> texts(list, R.id.briefName).size() == 12);
        pullDown(list);
        waitFor(() -> texts(list, R.id.briefName).size() == 6);
        assertTrue(texts(list, R.id.briefName).containsAll(Arrays.asList("华为Mate40 Pro 5G手机", "无线鼠标")));
        tap(list, 1);
        Intent detail = next(main);
        assertEquals(PrdDetailActivity.class, classOf(detail));
        // The detail intent carries the id of the tapped adapter item.
        assertEquals(((PrdListBean.PrdList) list.getAdapter().getItem(1)).getId(), detail.getStringExtra("id"));
    }

    @Test
    public void categoryTabOpensChildrenAndAChildOpensItsGoods() {
        MainActivity main = start(MainActivity.class);
        ListView top = (ListView) tab(main, R.id.main_tab_catery).findViewById(R.id.aty_prd_list);
        // texts skips rows without tv_dji, so its index 1 and adapter position 2 name the same row
        // in this list, as the title check after the tap shows.
        waitFor(() -> texts(top, R.id.tv_dji).size() == 6);
        assertEquals("电脑", texts(top, R.id.tv_dji).get(1));
        tap(top, 2);
        PrdCateryListActivity children = open(next(main));
        assertEquals("电脑", text(children, R.id.common_title));
        ListView list = (ListView) children.findViewById(R.id.aty_prd_list);
        waitFor(() -> texts(list, R.id.tv_dji).equals(Arrays.asList("笔记本", "平板电脑", "电脑外设")));
        tap(list, 2);
        PrdListActivity goods = open(next(children));
        assertEquals("平板电脑", text(goods, R.id.common_title));
        waitFor(() -> rows(goods).equals(Arrays.asList("苹果平板电脑 10.2英寸")));
        tap((ListView) goods.findViewById(R.id.aty_prd_list), 1);
        // Position 1 is the only goods row on this category's screen.
        assertEquals("5", next(goods).getStringExtra("id"));
    }

    @Test
    public void hotListSortsByPriceAndTheToggleReversesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrdListActivity.class)
                .putExtra("title", "热销排行").putExtra("type", "is_hot");
        PrdListActivity list = open(intent);
        // The four hot goods sorted by ascending price. The toggle label confirms the current
        // order.
        List<String> cheapFirst = Arrays.asList("蓝牙耳机", "小米11 智能手机", "苹果平板电脑 10.2英寸", "华为Mate40 Pro 5G手机");
        waitFor(() -> rows(list).equals(cheapFirst));
        assertEquals("价格低", text(list, R.id.common_right_title));
        // Only one page exists, so load more ends with the same four rows in the same order.
        loadMore((ListView) list.findViewById(R.id.aty_prd_list));
        waitFor(() -> !list.getProgressDialogIsShowing());
        assertEquals(cheapFirst, rows(list));
        click(list, R.id.common_left_linear);
        waitFor(() -> "价格高".equals(text(list, R.id.common_right_title)));
        List<String> dearFirst = new ArrayList<>(cheapFirst);
        // The toggle's reversed order is the cheap-first list turned around.
        java.util.Collections.reverse(dearFirst);
        assertEquals(dearFirst, rows(list));
    }

    @Test
    public void todayListShowsOnlyGoodsAddedToday() {
        PrdListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), PrdListActivity.class)
                .putExtra("title", "今日更新").putExtra("today_new", true));
        assertEquals("今日更新", text(list, R.id.common_title));
        waitFor(() -> rows(list).size() == 3);
        assertTrue(rows(list).containsAll(Arrays.asList("华为Mate40 Pro 5G手机", "轻薄笔记本电脑 14英寸", "无线鼠标")));
    }

    @Test
    public void productListLoadsMorePagesRefreshesAndOpensDetail() {
        PrdListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), PrdListActivity.class));
        ListView view = (ListView) list.findViewById(R.id.aty_prd_list);
        // Pages hold ten goods here and two remain: ten, then twelve, and a third request adds
        // none.
        waitFor(() -> rows(list).size() == 10);
        loadMore(view);
        waitFor(() -> rows(list).size() == 12);
        loadMore(view);
        waitFor(() -> !list.getProgressDialogIsShowing());
        assertEquals(12, rows(list).size());
        pullDown(view);
        waitFor(() -> rows(list).size() == 10);
        tap(view, 3);
        assertEquals("3", next(list).getStringExtra("id"));
    }

    @Test
    public void categoryChildrenSurviveAnEmptyOrNonJsonReply() throws Exception {
        // Each body gets its own override, and restore runs even if an assertion fails.
        for (String body : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            HttpContext page = answer(200, body);
            try {
                PrdCateryListActivity children = open(new Intent(RuntimeEnvironment.getApplication(), PrdCateryListActivity.class).putExtra("id", "2"));
                // Waits out the screen's request so the empty-list check is not made before the
                // reply arrives.
                settle();
                assertEquals(0, texts((ListView) children.findViewById(R.id.aty_prd_list), R.id.tv_dji).size());
            } finally {
                restore(page);
            }
        }
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        PrdListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), PrdListActivity.class));
        ListView view = (ListView) list.findViewById(R.id.aty_prd_list);
        waitFor(() -> rows(list).size() == 10);
        // A 500 with no body for the second page; the list must keep its ten rows.
        HttpContext down = answer(500, "");
        try {
            loadMore(view);
            waitFor(() -> !list.getProgressDialogIsShowing());
        } finally {
            restore(down);
        }
        // With the server restored, the same footer brings rows eleven and twelve, so the failed
        // page was not counted as loaded.
        loadMore(view);
        waitFor(() -> rows(list).size() == 12);
    }

    @Test
    public void gridShowsGoodsAndOpensTheTappedOne() {
        PrdGridActivity grid = start(PrdGridActivity.class);
        GridView view = (GridView) grid.findViewById(R.id.aty_prd_grid);
        // The grid shows ten goods. Position 3's item id must reach the detail intent.
        waitFor(() -> texts(view, R.id.tv_grid_name).size() == 10);
        tap(view, 3);
        assertEquals(((PrdListBean.PrdList) view.getAdapter().getItem(3)).getId(), next(grid).getStringExtra("id"));
    }
}
