/*
 * Bottom popup for picking a color and size; it fills the window and closes when a touch is
 * released outside its panel. init must run before showPpw. It inflates the layout and then, in
 * this order, looks up the views, configures the tab strip, installs the outside-touch handler and
 * builds the pages. setData creates four fragment pages with numbered titles and hands them to a
 * pager adapter backed by the activity's support fragment manager. It then binds the tab strip to
 * that pager, so the tabs and pages are built from the same two lists.
 */
package com.dorvalin.mobileshop.product;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorvalin.mobileshop.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色尺寸选择弹窗
 */
public class PrdColorSizeSelectPpw extends PopupWindow {

    private ImageView img_product;
    private TextView tv_productName, tv_productMoney;

    private LinearLayout ll_left, ll_right;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private PpwColorSizeViewPagerAdapter adapter;
    private List<Fragment> dataSource_fragment = new ArrayList<>();
    private List<String> dataSource_title = new ArrayList<>();

    private TextView tv_totalNumber, tv_totalMoney, tvBtn_confirm;//总数，总价，确认


    private BaseActivity mActivity;

    public void init(BaseActivity activity) {
        mActivity = activity;
        // Both sizes are MATCH_PARENT, so the content view covers the screen. Closing on an
        // outside tap is therefore done by the touch listener on that view, which checks the panel
        // bounds.
        setOutsideTouchable(true);
        setFocusable(false);
        //适配屏幕
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.ppw_color_size_select, null);
        setContentView(view);
        initView(view);
        // aboutTabLayout needs the tabLayout found in initView. It sets the custom tab view before
        // setData calls setViewPager, which is when the tabs are created.
        aboutTabLayout();
        setListener(view);
        setData();
    }

    public void setData() {

        // Each call appends four pages titled 标题0 to 标题3 to the two lists. The adapter and the tab
        // strip read those lists, so each title lines up with the fragment at the same index.
        for (int i = 0; i < 4; i++) {
            dataSource_title.add("标题" + i);
            PpwColorSizeSelectFragment fragment = new PpwColorSizeSelectFragment();
            dataSource_fragment.add(fragment);
        }
        adapter = new PpwColorSizeViewPagerAdapter(mActivity.getSupportFragmentManager(), dataSource_fragment, dataSource_title);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 设置标签栏的自定义布局和翻页监听
     */
    private void aboutTabLayout() {
        // Each tab is inflated from the custom tab layout, and its label goes into the text view
        // with the given id.
        tabLayout.setCustomTabView(R.layout.ppw_tablayout_tabview,R.id.tabView_tv_color);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // On selection, the pager is moved to the same position, but only when the pager
                // exists and at least one page has been added.
                if (viewPager != null) {
                    if (dataSource_fragment.size() > 0) {
                        viewPager.setCurrentItem(position);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setListener(final View view) {
        //这里实现popupWindow 点击外部自动消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //菜单的坐标
                int top = view.findViewById(R.id.layout_ppw).getTop();
                // The panel layout_ppw bounds are compared with the touch point. For example, with
                // top 800 and bottom 1900, a release at y 500 is above the panel and dismisses the
                // popup.
                int bottom = view.findViewById(R.id.layout_ppw).getBottom();
                int left = view.findViewById(R.id.layout_ppw).getLeft();
                int right = view.findViewById(R.id.layout_ppw).getRight();
                //获得坐标
                float y = event.getY();
                float x = event.getX();
                //手指触摸事件，抬起
                int actionUP = event.getAction();
                //如果点在菜单以外的地方，菜单消失。
                if (actionUP == MotionEvent.ACTION_UP && (y < top || y > bottom || x > right || x < left)) {
                    dismiss();
                }
                return true;
            }
        });
    }

    private void initView(View view) {
        img_product = (ImageView) view.findViewById(R.id.ppw_color_size_iv_product);
        tv_productName = (TextView) view.findViewById(R.id.ppw_color_size_tv_name);
        tv_productMoney = (TextView) view.findViewById(R.id.ppw_color_size_tv_money);
        ll_left = (LinearLayout) view.findViewById(R.id.ppw_color_size_ll_left);
        ll_right = (LinearLayout) view.findViewById(R.id.ppw_color_size_ll_right);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.ppw_color_size_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.ppw_color_size_viewPager);
        tv_totalNumber = (TextView) view.findViewById(R.id.ppw_color_size_tv_totalNum);
        tv_totalMoney = (TextView) view.findViewById(R.id.ppw_color_size_tv_totalMoney);
        tvBtn_confirm = (TextView) view.findViewById(R.id.ppw_color_size_tv_confirm);


        // INVISIBLE, unlike GONE, hides the left block while keeping its space in the layout.
        ll_left.setVisibility(View.INVISIBLE);
    }


    public void showPpw(View view) {
        // The popup is anchored to the bottom of the window holding the given view, with no x or y
        // offset.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


}
