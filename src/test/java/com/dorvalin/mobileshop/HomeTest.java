/*
 * Drives the main screen's Home tab and the search screen under Robolectric, checking the labels
 * and images filled in from the server and that each tap starts the expected screen with the
 * expected intent extra. Most tests begin with home(), which waits until the tv_232 label has text
 * so that later assertions see loaded data. Started intents are read back with next() or
 * startedBy(), and some are fed into a newly built activity to follow the flow one screen further.
 * Voice search goes through speak(), which answers the dialog that the voice icon opens.
 */
package com.dorvalin.mobileshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvalin.jchui.shengshiqu.AreaListActivity;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.PrdListActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.sgyliao.VedioActivity;
import com.iningke.shiruijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.dorvalin.mobileshop.BrowseTest.next;
import static com.dorvalin.mobileshop.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Home tab: banner, category sections, recommended grid, quick icons, location, search and voice search. */
public class HomeTest extends ShopTest {

    /** The main screen on its Home tab, once the category sections have arrived. */
    private static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        // The labels are filled after start() returns, so reading them without this wait would
        // give empty strings.
        waitFor(() -> text(main, R.id.tv_232).length() > 0);
        return main;
    }

    private static void assertOpens(MainActivity main, int view, Class<?> screen, String key, Object value) {
        // The extra is compared with assertEquals on objects, so its type must match too: a
        // Boolean true is not equal to the String "true".
        click(main, view);
        Intent intent = next(main);
        assertEquals(screen, classOf(intent));
        // getExtras() is dereferenced directly, so a started intent with no extras fails with an
        // exception rather than an assertion message.
        assertEquals(value, intent.getExtras().get(key));
    }

    @Test
    public void homeShowsBannerSectionsAndGridAndEachOpensItsScreen() {
        MainActivity main = home();
        assertEquals("手机", text(main, R.id.home_sort_txt_1));
        assertEquals("家电", text(main, R.id.tv_211));
        assertEquals("品质生活", text(main, R.id.tv_212));
        assertEquals("家电", text(main, R.id.tv_213));
        assertEquals("进口休闲美食", text(main, R.id.tv_232));
        // The section image loads separately from the labels, so its drawable gets its own wait.
        ImageView child = (ImageView) main.findViewById(R.id.home_sort_img_11);
        waitFor(() -> child.getDrawable() != null);

        ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
        // Children are awaited as well as the adapter because page 0's view is clicked next.
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(3, banner.getAdapter().getCount());
        // The first banner page must lead to the detail screen for product "1".
        banner.getChildAt(0).performClick();
        Intent detail = next(main);
        assertEquals(PrdDetailActivity.class, classOf(detail));
        assertEquals("1", detail.getStringExtra("id"));

        GridView grid = (GridView) main.findViewById(R.id.gv_product);
        waitFor(() -> grid.getAdapter().getCount() == 10);
        // The view argument is null, so the grid's click handling may rely only on the position;
        // position 1, the second cell, must open product "2".
        grid.performItemClick(null, 1, 1);
        assertEquals("2", next(main).getStringExtra("id"));

        // The three hot, new and bargain icons set "type", iv_dingdan sets a Boolean "today_new",
        // category tiles set "id" or "title", and home_sort_img_12 opens VedioActivity instead of
        // the list.
        assertOpens(main, R.id.iv_rexiaopaihang, PrdListActivity.class, "type", "is_hot");
        assertOpens(main, R.id.iv_benzhoutehui, PrdListActivity.class, "type", "is_new");
        assertOpens(main, R.id.iv_riyongbaihuo, PrdListActivity.class, "type", "is_bargain");
        assertOpens(main, R.id.iv_dingdan, PrdListActivity.class, "today_new", true);
        assertOpens(main, R.id.ft_hjzti, PrdListActivity.class, "id", "10");
        assertOpens(main, R.id.ft_zxypin, PrdListActivity.class, "title", "食品");
        assertOpens(main, R.id.home_sort_img_33, PrdListActivity.class, "title", "智能手表");
        assertOpens(main, R.id.home_sort_img_12, VedioActivity.class, "id", "102");
    }

    @Test
    public void categoryTilesDoNothingWhenTheCategoriesFailedToLoad() {
        // Makes the category request fail once, so the tiles have no category data while the
        // product grid still loads.
        server.failNext.add("/home/category/list");
        MainActivity main = start(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.gv_product);
        // The full grid of 10 means the home requests have finished, so a null startedBy below
        // comes from the tiles ignoring the tap rather than from a race.
        waitFor(() -> grid.getAdapter().getCount() == 10);
        click(main, R.id.ft_hjzti);
        click(main, R.id.home_sort_img_12);
        assertNull(startedBy(main));
        // The quick icon still works without category data.
        click(main, R.id.iv_rexiaopaihang);
        assertEquals(PrdListActivity.class, startedBy(main));
    }

    @Test
    public void bannerStopsTurningWhenTheScreenIsDestroyed() {
        // A controller is kept instead of using start() so the activity can later be paused,
        // stopped and destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager banner = (ViewPager) controller.get().findViewById(R.id.viewpager);
        waitFor(() -> banner.getAdapter() != null);
        int page = banner.getCurrentItem();
        // Advancing the main looper two seconds runs any queued page turn, so the current page
        // must change.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals(page, banner.getCurrentItem());
        // After destroy, another two seconds must leave the page where it is: no page turn runs on
        // a destroyed screen.
        controller.pause().stop().destroy();
        page = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(page, banner.getCurrentItem());
    }

    @Test
    public void locationLabelShowsPickedDistrict() {
        // The controller lets the test resume the main screen after the picker finishes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tv_dingwei);
        Intent picker = next(main);
        assertEquals(AreaListActivity.class, classOf(picker));
        AreaListActivity area = Robolectric.buildActivity(AreaListActivity.class, picker).setup().get();
        ListView list = (ListView) area.findViewById(R.id.aty_prd_list);
        // Province, city and district are picked in turn; the picker finishes after the district.
        AppStartTest.pick(list, "广东省");
        AppStartTest.pick(list, "深圳市");
        AppStartTest.pick(list, "福田区");
        waitFor(area::isFinishing);
        // The label is checked only after the main screen resumes, as it would on returning from
        // the picker.
        controller.pause().resume();
        assertEquals("福田区", text(main, R.id.tv_dingwei));
    }

    @Test
    public void locationLabelFallsBackToLocatedCity() {
        // With only a stored city and district, the label shows the city without its last
        // character, so "深圳市" becomes "深圳", and the district is not shown.
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "city", "深圳市");
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "district", "南山区");
        MainActivity main = start(MainActivity.class);
        assertEquals("深圳", text(main, R.id.tv_dingwei));
    }

    @Test
    public void searchBoxOpensSearchWhichOpensTheResultList() {
        MainActivity main = home();
        click(main, R.id.search_all_prd_edt);
        assertEquals(SearchActivity.class, startedBy(main));
        // Clicking the box only records the intent, so the search screen is started directly here.
        SearchActivity search = start(SearchActivity.class);
        // The key is typed with surrounding spaces; the intent must carry it trimmed, and the
        // result list title puts a prefix in front of it.
        type(search, R.id.search_key_edt, " 手机 ");
        click(search, R.id.search_btn);
        Intent intent = next(search);
        assertEquals("手机", intent.getStringExtra("searchKey"));
        PrdListActivity list = Robolectric.buildActivity(PrdListActivity.class, intent).setup().get();
        assertEquals("搜索-手机", text(list, R.id.common_title));
        // Each of the three result rows must contain the keyword, so the list is filtered by it.
        waitFor(() -> BrowseTest.rows(list).size() == 3);
        for (String name : BrowseTest.rows(list)) {
            assertTrue(name, name.contains("手机"));
        }
    }

    @Test
    public void emptySearchIsRefused() {
        SearchActivity search = start(SearchActivity.class);
        // Spaces alone count as an empty key: a toast, and no screen is started.
        type(search, R.id.search_key_edt, "  ");
        click(search, R.id.search_btn);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(search));
    }

    /** Taps the voice icon and enters the words in the recogniser stand-in's dialog. */
    private static void speak(MainActivity main, String words) {
        click(main, R.id.search_voice);
        // If the tap opened no dialog, assertNotNull fails here instead of a cast or null error
        // further down.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText input = (EditText) Shadows.shadowOf(dialog).getView();
        input.setText(words);
        // Pressing the positive button submits the words; waiting for the dialog to close lets the
        // result be handled before the caller reads the next intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void voiceSearchOpensTheResultListForTheWords() {
        MainActivity main = home();
        // The words keep their inner space in the intent, and the result list finds exactly one
        // product.
        speak(main, "小米 手机");
        Intent intent = next(main);
        assertEquals(PrdListActivity.class, classOf(intent));
        assertEquals("小米 手机", intent.getStringExtra("searchKey"));
        PrdListActivity list = Robolectric.buildActivity(PrdListActivity.class, intent).setup().get();
        waitFor(() -> BrowseTest.rows(list).size() == 1);
        assertEquals("小米11 智能手机", BrowseTest.rows(list).get(0));
    }

    @Test
    public void voiceSearchWithNoWordsShowsTheError() {
        MainActivity main = home();
        speak(main, "");
        // startsWith allows details after the fixed message; empty words must start no screen.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有输入要说的话"));
        assertNull(startedBy(main));
    }
}
