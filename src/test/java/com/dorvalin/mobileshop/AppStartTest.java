/*
 * Checks what the application stores in shared preferences when a location fix arrives. Fixes come
 * from system properties set before mLocationClient.start, or from an empty BDLocation passed
 * straight to the listener. A third test walks the province, city and district picker and checks
 * the stored names and district id.
 */
package com.dorvalin.mobileshop;

import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.dorvalin.jchui.shengshiqu.AreaListActivity;
import com.dorvalin.mobileshop.base.BaseApplication;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.iningke.shiruijia.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The application's start with a location fix, and the region picker. */
public class AppStartTest extends ShopTest {

    private static String pref(String key) {
        return SharePreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }

    @After
    public void clearFix() {
        // Only the province property is cleared after each test, so the city and district
        // properties stay set for the rest of the run.
        System.clearProperty("location.province");
    }

    @Test
    public void locationFixStoresProvinceAndCityIds() {
        System.setProperty("location.province", "广东省");
        System.setProperty("location.city", "深圳市");
        System.setProperty("location.district", "南山区");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.mLocationClient.start();
        // The fix is handled asynchronously, so the test waits for the city id before checking the
        // other values.
        waitFor(() -> "198".equals(pref("cityId")));
        assertEquals("19", pref("provinceId"));
        assertEquals("南山区", pref("district"));
    }

    @Test
    public void fixWithoutAddressIsStoredAndANextFixStillFindsTheIds() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.myListener.onReceiveLocation(new BDLocation());
        // An empty BDLocation has no address, and the province is stored as the text "null" rather
        // than left empty.
        assertEquals("null", pref("province"));
        // Running the full fix test afterwards shows that an address-less first fix does not stop
        // a later fix from filling in the ids.
        locationFixStoresProvinceAndCityIds();
    }

    @Test
    public void pickProvinceCityAndDistrict() {
        AreaListActivity activity = start(AreaListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.aty_prd_list);
        // Each tap moves the same list down one level, so the next name is looked up among the new
        // rows.
        pick(list, "广东省");
        pick(list, "深圳市");
        pick(list, "福田区");
        waitFor(activity::isFinishing);
        assertEquals("广东省", pref("provinceselect"));
        assertEquals("深圳市", pref("cityselect"));
        assertEquals("福田区", pref("districtselect"));
        assertEquals("1601", pref("districtselectId"));
    }

    /** Waits for a row with that name and taps it. */
    static void pick(ListView list, String name) {
        // A one-element array lets the lambda pass the found position back, because lambdas can
        // only capture effectively final locals.
        int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Null items are skipped, and every other item is cast to AreaItem.
                if (item != null && name.equals(((com.dorvalin.jchui.shengshiqu.AreaItem) item).getAreaName())) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Tapping with a null view still passes the position, also used as the id, to the list's
        // item-click listener.
        list.performItemClick(null, position[0], position[0]);
    }
}
