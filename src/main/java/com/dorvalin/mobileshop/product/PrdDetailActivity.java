/*
 * Shows one product's detail screen: it reads the product id from the launching intent, posts it
 * to the goods_info endpoint, and uses the parsed PrdDetailBean to fill the header texts, a square
 * image pager with dot indicators, the colour and size radio groups and the first detail tab. A
 * Handler task moves the pager forward every two seconds; onResume restarts that chain and
 * onDestroy stops it. The favourite checkbox, quantity stepper, warehouse picker and spec selector
 * write shared fields (buynum, cangku_id, dataSource_selector, isSelectedSizeColor) that the cart
 * and buy-now requests send later. Each server call sends uid and sid from SharePreferenceUtil and
 * reuses UrlUtil.cookieStore when it is set, and a missing uid opens LoginActivity instead.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.crash.PgyCrashManager;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.base.FlowRadioGroup;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.PrdDetailBean;
import com.dorvalin.mobileshop.bean.SizeColorBean;
import com.dorvalin.mobileshop.cart.CartActivity;
import com.dorvalin.mobileshop.fragment.PrdCanshuFragment;
import com.dorvalin.mobileshop.fragment.PrdPingjiaFragment;
import com.dorvalin.mobileshop.fragment.PrdXiangqingFragment;
import com.dorvalin.mobileshop.fragment.ViewPagerAdapter;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own listener three ways: page changes move the indicator dots, clicks come
 * from the views whose ZyInjector annotations name onClick, and checked changes come only from the
 * radio buttons built in addRadioButton.
 */
public class PrdDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @ZyInjector(id = R.id.prdetail_baseInfo_name)
    private TextView prdetail_baseInfo_name;
    @ZyInjector(id = R.id.prdetail_baseInfo_description)
    private TextView prdetail_baseInfo_description;
    @ZyInjector(id = R.id.prdetail_baseInfo_price)
    private TextView prdetail_baseInfo_price;
    @ZyInjector(id = R.id.prdetail_sellnumber)
    private TextView sellNumber;
    @ZyInjector(id = R.id.tv_store_name)
    private TextView store_name;

    @ZyInjector(click = "onClick", id = R.id.iv_jian)
    private ImageView iv_jian;
    @ZyInjector(click = "onClick", id = R.id.iv_jia)
    private ImageView iv_jia;
    @ZyInjector(id = R.id.tv_num)
    private TextView tv_num;

    @ZyInjector(id = R.id.cb_shoucang)
    private CheckBox cb_shoucang;

    /**
     * views is created once in onCreate and handed to vpAdapter, so initViewPager adds pages by
     * appending to this same list before the adapter is attached.
     */
    private ViewPager viewPager;
    private ViewPagerAdapter vpAdapter;
    private ArrayList<View> views;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * One dot per product picture. It stays null when there are no pictures, which is why
     * initPoint runs only when topImageCount is above zero.
     */
    private ImageView[] points;
    /**
     * Index of the shown page. The switch task keeps adding to it and reduces it modulo
     * topImageCount, and onPageSelected resets it to the real page position.
     */
    private int currentIndex;

    /**
     * Number of product pictures. It stays 0 until initViewPager runs, and the switch task keeps
     * polling without moving the pager while it is 0.
     */
    private int topImageCount = 0;
    /**
     * Quantity for the buy-now total and the single-item cart call. initView sets it to
     * goods_warn, and iv_jian will not lower it past that value.
     */
    private int buynum = 1;

    @ZyInjector(id = R.id.tv_kucun)
    private TextView tv_kucun;
    private int kucunnum = -1;
    private String kucunname = "";
    private String kucunid1 = "";
    private String kucunid2 = "";

    @ZyInjector(click = "onClick", id = R.id.lt_selectcku)
    private LinearLayout lt_selectcku;

    @ZyInjector(click = "onClick", id = R.id.ll_prd_xiangqing)
    private LinearLayout ll_prd_xiangqing;
    @ZyInjector(click = "onClick", id = R.id.ll_prd_canshu)
    private LinearLayout ll_prd_canshu;
    @ZyInjector(click = "onClick", id = R.id.ll_prd_pingjia)
    private LinearLayout ll_prd_pingjia;

    @ZyInjector(click = "onClick", id = R.id.btn_gouwuche)
    private Button btn_gouwuche;
    @ZyInjector(click = "onClick", id = R.id.btn_goumai)
    private Button btn_goumai;

    @ZyInjector(id = R.id.tv_prd_xiangqing)
    private TextView tv_prd_xiangqing;
    @ZyInjector(id = R.id.view_prd_xiangqing)
    private View view_prd_xiangqing;
    @ZyInjector(id = R.id.tv_prd_canshu)
    private TextView tv_prd_canshu;
    @ZyInjector(id = R.id.view_prd_canshu)
    private View view_prd_canshu;
    @ZyInjector(id = R.id.tv_prd_pingjia)
    private TextView tv_prd_pingjia;
    @ZyInjector(id = R.id.view_prd_pingjia)
    private View view_prd_pingjia;

    /**
     * Stays null until goodsShow succeeds. The click handlers and setDetailButton check it so they
     * do nothing before the data arrives.
     */
    private PrdDetailBean.PrdDetail prdDetail;

    private PrdCanshuFragment canshuFragment;
    private PrdPingjiaFragment pingjiaFragment;
    private PrdXiangqingFragment xiangqingFragment;

    @ZyInjector(id = R.id.tv_select_color_size)
    private TextView tv_select_color_size;
    @ZyInjector(id = R.id.tv_select_color_size_tips)
    private TextView tv_select_color_size_tips;

    @ZyInjector(click = "onClick", id = R.id.ll_select_color_size)
    private LinearLayout ll_select_color_size;
    /**
     * Colour labels from the product, appended by aboutRadioGroupColor. A button's id is its
     * position in this list.
     */
    private LinkedList<String> dataSource_color = new LinkedList<>();
    private LinkedList<String> dataSource_size = new LinkedList<>();

    /**
     * goodsShow replaces this with the server's colour list, and a 1111 activity result replaces
     * its contents with the user's choice. add2Cart1 and createOnce1 send it as Gson JSON in the
     * colors parameter.
     */
    private ArrayList<PrdDetailBean.ColorBean> dataSource_selector = new ArrayList<>();

    private FlowRadioGroup fradioGroup_color;
    private FlowRadioGroup fradioGroup_size;
    private String id;

    /**
     * Stays false until initView has run, so the setChecked call that restores the saved favourite
     * state cannot fire addShoucang.
     */
    private boolean isCheckCb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setTitle("商品详情");
        PgyCrashManager.register(this);
        fradioGroup_color = (FlowRadioGroup) findViewById(R.id.prdDetail_flowRadioGroup_color);
        fradioGroup_size = (FlowRadioGroup) findViewById(R.id.prdDetail_flowRadioGroup_size);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisc(true).build();
        // The product id comes from the launching Intent's "id" extra. Every request and child
        // fragment is keyed by it.
        id = getIntent().getStringExtra("id");
        // When the id is null or empty, only a toast is shown. Nothing is loaded, but onResume
        // still starts the switch task, which just keeps polling.
        if (!"".equals(id) && null != id) {
            Log.e("id", id + " ");
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            //屏幕宽
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int displayWidth = dm.widthPixels;
            //重新设置控件高，与屏幕宽相同
            ViewGroup.LayoutParams layoutParams2 = viewPager.getLayoutParams();
            // Sets the pager height to the screen width so the image area is square, e.g. 1080 px
            // wide gives 1080 px high.
            layoutParams2.height = displayWidth;
            viewPager.setLayoutParams(layoutParams2);

            views = new ArrayList<View>();
            // The adapter is created with the list while it is still empty. It is attached to the
            // pager only after initViewPager has filled the list.
            vpAdapter = new ViewPagerAdapter(views);
            cb_shoucang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A check sends addShoucang only after loading has finished. An uncheck always
                    // goes to delShoucang, which decides for itself whether there is anything to
                    // delete.
                    if (isChecked && isCheckCb) {
                        //不可编辑
                        cb_shoucang.setEnabled(false);
                        addShoucang();
                    } else if (!isChecked) {
                        cb_shoucang.setEnabled(false);
                        delShoucang();
                    }
                }
            });
            // Loading is asynchronous. The pager, texts, radio groups and first tab are built only
            // in the success callback.
            goodsShow();
        } else {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Clears any pending post first, so calling run() again does not start a second
            // two-second chain.
            mHandler.removeCallbacks(switchTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This first direct run does not move the pager, because isScroll is still false. It only
        // sets isScroll and schedules the next tick.
        switchTask.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the self-reposting task so it does not keep running after the activity is
            // gone.
            mHandler.removeCallbacks(switchTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尺寸
     */
    private void aboutRadioGroupSize() {
        // Copies the product's sizes into dataSource_size. A null list leaves the group with no
        // buttons.
        List<String> sizes = prdDetail.getSize();
        if (null != sizes) {
            for (String size : sizes) {
                dataSource_size.add(size);
            }
        }
        // Needs prdDetail to be set, so it can only be called after goodsShow has parsed the
        // result.
        addRadioButton(dataSource_size, fradioGroup_size);
    }

    private void aboutRadioGroupColor() {
        List<String> colors = prdDetail.getColor();
        if (null != colors) {
            for (String color : colors) {
                dataSource_color.add(color);
            }
        }
        addRadioButton(dataSource_color, fradioGroup_color);
    }

    public String getGoodId() {
        return id;
    }

    /**
     * Builds one text-only RadioButton per label and appends it to the group in list order, so the
     * child at index i has id i.
     */
    private void addRadioButton(LinkedList<String> dataSource, FlowRadioGroup radioGroup) {
        for (int i = 0; i < dataSource.size(); i++) {
            RadioButton radioBtn = new RadioButton(this);
            radioBtn.setButtonDrawable(android.R.color.transparent);
            // The id is the list index, so getCheckedRadioButtonId can be passed straight to
            // getChildAt in add2Cart and createOnce. Both groups reuse ids 0..n-1.
            radioBtn.setId(i);
            radioBtn.setBackground(getResources().getDrawable(R.drawable.selector_prddetail_radiobtn));
            radioBtn.setText(dataSource.get(i));
            radioBtn.setTextSize(14);
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setTextColor(getResources().getColor(R.color.bl_color_black));
            // The activity's onCheckedChanged recolours the label when the button is checked or
            // cleared.
            radioBtn.setOnCheckedChangeListener(this);
            radioBtn.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            radioGroup.addView(radioBtn);
        }
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public int dip2px(int dip) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8 px, and at density 2.75 gives 13.75 + 0.5 = 14 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public void initView() {
        // Expects prdDetail to be set. goodsShow calls this after initViewPager and before setting
        // isCheckCb.
        prdetail_baseInfo_name.setText(prdDetail.getGoods_name());
        prdetail_baseInfo_description.setText(prdDetail.getGoods_brief());
        prdetail_baseInfo_price.setText((prdDetail.getShop_price()));

        // Drops the first and last character of the price text before parsing. A seven-character
        // value such as x12.50y leaves 12.50. A string shorter than two characters makes substring
        // throw.
        String str_price = prdDetail.getShop_price().substring(1, prdDetail.getShop_price().length() - 1);
        try {
            // If parsing fails, the exception is reported and price stays 0, which createOnce1
            // later treats as an error instead of opening the order screen.
            price = Double.valueOf(str_price.toString());
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(PrdDetailActivity.this, e);
        }

        stor_id = prdDetail.getStor_id();
        store_name.setText(prdDetail.getStore_name());
        // goods_warn serves as the minimum and starting quantity. For goods_warn 2, buynum starts
        // at 2 and iv_jian stops at 2.
        goods_waring = prdDetail.getGoods_warn();

        sellNumber.setText("销量  " + prdDetail.getSales_count());
        buynum = goods_waring;
        tv_num.setText("" + prdDetail.getGoods_warn());
        // A positive collected value is a favourite record id, so the box starts checked.
        // isCheckCb is still false here, so the listener does not send a request.
        cb_shoucang.setChecked(prdDetail.getCollected() <= 0 ? false : true);
        LogUtils.e("getCollected === " + prdDetail.getCollected());
        //加载商品详情
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The detail fragment is added directly as the first visible tab. setDetailButton reuses
        // this instance later when tab 1 is picked again.
        xiangqingFragment = new PrdXiangqingFragment(id);
        transaction.add(R.id.ll_fragment_container, xiangqingFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the warehouse picker with request code 3. onActivityResult reads cangku_id and
            // cangku_name from its result.
            case R.id.lt_selectcku:
                Intent ckuintent = new Intent(this, PrdCangkuActivity.class);
                ckuintent.putExtra("id", id);
                startActivityForResult(ckuintent, 3);
                break;
            case R.id.iv_jian:
                // Decrements only while buynum is above goods_waring, so the quantity never goes
                // under the starting minimum.
                if (buynum > goods_waring) {
                    buynum--;
                    tv_num.setText("" + buynum);
                }
                break;
            // Increment has no upper bound in this code.
            case R.id.iv_jia:
                buynum++;
                tv_num.setText("" + buynum);
                break;
            // Mode 0 opens the spec selector only to pick. Modes 1 and 2 below also open it, for
            // the cart and buy-now buttons when nothing is selected yet.
            case R.id.ll_select_color_size:
                if (null != prdDetail) {
                    PpwSelectColorSizeActivity.goToActivity(this, dataSource_selector, price_interval,
                            prdDetail.getGoods_name(), 0, stor_id, id);
                }
                break;
            // Tabs 1 to 3 map to detail, parameters and reviews in setDetailButton.
            case R.id.ll_prd_xiangqing:
                setDetailButton(1);
                break;
            case R.id.ll_prd_canshu:
                setDetailButton(2);
                break;
            case R.id.ll_prd_pingjia:
                setDetailButton(3);
                break;
            // After a spec has been chosen, the cart request goes straight out with buytype 0,
            // which shows a success toast instead of opening the cart.
            case R.id.btn_gouwuche:
                if (isSelectedSizeColor) {
                    add2Cart1(0);
                } else if (null != prdDetail) {
                    PpwSelectColorSizeActivity.goToActivity(this, dataSource_selector, price_interval,
                            prdDetail.getGoods_name(), 1, stor_id, id);
                }
                break;
            // With a spec chosen, buy-now posts createOnce1 immediately. Otherwise the selector
            // opens in mode 2.
            case R.id.btn_goumai:
                if (isSelectedSizeColor) {
                    createOnce1();
                } else if (null != prdDetail) {
                    PpwSelectColorSizeActivity.goToActivity(this, dataSource_selector, price_interval,
                            prdDetail.getGoods_name(), 2, stor_id, id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned while no uid is stored sends the user to login, and the result is
        // dropped.
        if (SharePreferenceUtil.getSharedStringData(this, "uid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(this, "uid"))) {
            baseStartActivity(this, LoginActivity.class);
        } else {
            if (null != data) {
                if (requestCode == 1 && resultCode == 1) {
                    String goodsNums = data.getStringExtra("goodsNums");

                    String goodsSizeId = data.getStringExtra("goodsSizeId");

                    String goodsColorId = data.getStringExtra("goodsColorId");
                } else if (requestCode == 3 && resultCode == 1) {
                    cangku_id = data.getStringExtra("cangku_id");
                    cangku_name = data.getStringExtra("cangku_name");
                    tv_kucun.setText(cangku_name);
                }

                // Request code 1111 carries the spec selection as a serializable list under
                // "selectData". This check is separate from the if/else above, so a result with
                // code 1 or 3 is also tested here.
                if (requestCode == 1111) {
                    ArrayList<PrdDetailBean.ColorBean> dataSource = (ArrayList<PrdDetailBean.ColorBean>) data.getSerializableExtra("selectData");
                    if (null != dataSource) {
                        dataSource_selector.clear();
                        dataSource_selector.addAll(dataSource);
                        String str_select = "";
                        // Builds a summary of each size entry with a positive count. Red, size M,
                        // count 2 adds "Red/M/2;" and entries with count 0 are skipped.
                        for (PrdDetailBean.ColorBean colorBean : dataSource_selector) {
                            List<SizeColorBean> size = colorBean.getSize();
                            for (SizeColorBean bean : size) {
                                if (bean.getSelectNumber() > 0) {
                                    str_select += bean.getColor_name() + "/" + bean.getSize_name() + "/" + bean.getSelectNumber() + ";";
                                }
                            }
                        }
                        tv_select_color_size.setText(str_select);
                        // An empty summary means nothing was chosen, so the flag that lets the
                        // cart and buy buttons skip the selector is cleared.
                        if (TextUtils.isEmpty(str_select)) {
                            tv_select_color_size_tips.setText("请选择规格");
                            isSelectedSizeColor = false;
                        } else {
                            isSelectedSizeColor = true;
                            tv_select_color_size_tips.setText("已选择规格");
                        }
                    }
                }
            }
        }
    }


    /**
     * Cart request that sends the whole spec selection as JSON. It sends no separate number field,
     * so the per-size counts in colors are the quantities it submits.
     */
    public void add2Cart1(final int buytype) {
        if (SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"))) {
            baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
        } else {
            // The progress dialog shown here is dismissed in both callbacks.
            showProgress();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"));
            params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "sid"));
            params.addBodyParameter("goods_id", id);
            params.addBodyParameter("area_id", cangku_id);
            params.addBodyParameter("stor_id", stor_id);
            String s = new Gson().toJson(dataSource_selector);
            params.addBodyParameter("colors", s);
            HttpUtils http = new HttpUtils();
            if (null != UrlUtil.cookieStore) {
                http.configCookieStore(UrlUtil.cookieStore);
            }
            http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/create1", params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    dismissProgress();
                    Log.e("", response.result);
                    BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                    // The error field equal to "ok" means success. buytype 1 opens CartActivity
                    // and any other value only shows a toast. Otherwise the server message is
                    // shown.
                    if ("ok".equals(bean.getError())) {
                        if (buytype == 1) {
                            Intent goumai = new Intent(PrdDetailActivity.this, CartActivity.class);
                            startActivity(goumai);
                        } else {
                            Toast.makeText(PrdDetailActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PrdDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 加入购物车
     */
    public void add2Cart(final int buytype) {
        // Cart request built from the inline radio groups instead of the selector result: one
        // colour, one size and buynum as number.
        if (SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"))) {
            baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
        } else {
            // Both groups must have a checked button. -1 means none, and the user is told which
            // choice is missing.
            if (fradioGroup_color.getCheckedRadioButtonId() == -1) {
                Toast.makeText(PrdDetailActivity.this, "请选择商品颜色", Toast.LENGTH_SHORT).show();
            } else if (fradioGroup_size.getCheckedRadioButtonId() == -1) {
                Toast.makeText(PrdDetailActivity.this, "请选择商品尺寸", Toast.LENGTH_SHORT).show();
            } else {
                // Treats the checked id as a child index, which holds because addRadioButton sets
                // each id to its position and appends in order.
                RadioButton radiobtn_color = (RadioButton) fradioGroup_color.getChildAt(fradioGroup_color.getCheckedRadioButtonId());
                RadioButton radiobtn_size = (RadioButton) fradioGroup_size.getChildAt(fradioGroup_size.getCheckedRadioButtonId());
                showProgress();
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"));
                params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "sid"));
                params.addBodyParameter("goods_id", id);
                params.addBodyParameter("number", "" + buynum);
                params.addBodyParameter("area_id", cangku_id);
                params.addBodyParameter("stor_id", stor_id);
                params.addBodyParameter("color", radiobtn_color.getText().toString());
                params.addBodyParameter("size", radiobtn_size.getText().toString());
                Log.e("", "params");
                Log.e("", "color == " + radiobtn_color.getText().toString());
                Log.e("", "size ==" + radiobtn_size.getText().toString());
                HttpUtils http = new HttpUtils();
                if (null != UrlUtil.cookieStore) {
                    http.configCookieStore(UrlUtil.cookieStore);
                }
                http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/create", params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        dismissProgress();
                        Log.e("", response.result);
                        BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                        if ("ok".equals(bean.getError())) {
                            if (buytype == 1) {
                                Intent goumai = new Intent(PrdDetailActivity.this, CartActivity.class);
                                startActivity(goumai);
                            } else {
                                Toast.makeText(PrdDetailActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PrdDetailActivity.this,
                                    bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }
    }

    /**
     * Fetches the product. On success it fills every view in a fixed order: pager, texts,
     * favourite flag, then the radio groups.
     */
    public void goodsShow() {
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", id);
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        HttpUtils http = new HttpUtils();
        if (null != UrlUtil.cookieStore) {
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/goods/goods_info", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgress();
                Toast.makeText(PrdDetailActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgress();
                Log.e("goodsShow", response.result);
                try {
                    BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                    // Parses the body once as BaseBean to read the status, then again as
                    // PrdDetailBean for the payload.
                    if (bean.getError() != null && bean.getError().equals("ok")) {
                        PrdDetailBean prddetaibean = new Gson().fromJson(response.result, PrdDetailBean.class);
                        prdDetail = prddetaibean.getResult();
                        // The selector list and price range come from the result. The spec
                        // selector receives them when it is opened.
                        dataSource_selector = prddetaibean.getResult().getColors();
                        price_interval = prddetaibean.getResult().getPrice_interval();
                        // initViewPager must run before initView, and both need prdDetail from the
                        // line above.
                        initViewPager();
                        initView();
                        // Set only after initView has restored the checkbox, so later user checks
                        // are the only ones that send addShoucang.
                        isCheckCb = true;
                        aboutRadioGroupColor();
                        aboutRadioGroupSize();
                    } else if (bean.getError().equals("100")) {
                        baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
                        Toast.makeText(PrdDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PrdDetailActivity.this,
                                bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    PgyCrashManager.reportCaughtException(PrdDetailActivity.this, e);
                }

            }
        });
    }

    /**
     * Starts as "" so area_id is an empty string until the warehouse picker returns one.
     */
    private String cangku_id = "";
    private String cangku_name;
    /**
     * Unit price parsed in initView. It stays 0 if parsing failed.
     */
    private double price = 0;
    /**
     * Store id from the product, sent as stor_id with each cart and order request.
     */
    private String stor_id;
    private String price_interval;
    /**
     * goods_warn from the product, used as the quantity floor.
     */
    private int goods_waring;
    /**
     * Set from the 1111 result. While it is true, the cart and buy buttons send their requests
     * directly.
     */
    private boolean isSelectedSizeColor = false;

    /**
     * Builds one page per product picture using the thumb URL and passes the full URLs to
     * BigPicActivity. With no pictures it shows a single page from getImg() and no dots.
     */
    public void initViewPager() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        topImageCount = prdDetail.getPictures().size();
        final ArrayList<String> imgUrls = new ArrayList<String>();
        for (int i = 0; i < topImageCount; i++) {
            // The full-size URL goes into imgUrls for the viewer, while the pager itself shows the
            // thumbnail.
            imgUrls.add(prdDetail.getPictures().get(i).getUrl());
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setAdjustViewBounds(true);
            String url = prdDetail.getPictures().get(i).getThumb();
            Log.e("iamge url", url);
            imageLoader.displayImage(url, iv, options);

            // A final copy of i is needed so each click listener opens the viewer at its own
            // picture.
            final int position = i;
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrdDetailActivity.this, BigPicActivity.class);
                    intent.putExtra("post", position);
                    // The viewer gets the start index under "post" and the whole URL list under
                    // "list".
                    intent.putStringArrayListExtra("list", imgUrls);
                    startActivity(intent);
                }
            });
            views.add(iv);
        }

        // The fallback page's click listener does nothing, so the single main image does not open
        // the viewer.
        if (topImageCount == 0) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            String url = prdDetail.getImg().getThumb();
            Log.e("iamge url", url);
            imageLoader.displayImage(url, iv, options);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            views.add(iv);
        }

        // The adapter is attached only after views is filled, so the pager sees every page at its
        // first layout.
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
        if (topImageCount > 0) {
            initPoint();
        }
    }

    /**
     * Adds one dot per picture to ll_point. The enabled state marks the current page, so the
     * drawable presumably switches on it, and dot 0 starts enabled.
     */
    private void initPoint() {
        LinearLayout ll_point = (LinearLayout) findViewById(R.id.ll_point);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not dp.
        mParams.setMargins(5, 0, 5, 0);

        points = new ImageView[topImageCount];
        for (int i = 0; i < topImageCount; i++) {
            points[i] = new ImageView(this);
            points[i].setLayoutParams(mParams);
            points[i].setBackgroundResource(R.drawable.viewpager_point);
            points[i].setEnabled(false);
            points[i].setTag(i);
            ll_point.addView(points[i]);
        }
        // topImageCount is above zero whenever this runs, so the first dot is always enabled here.
        if (points.length > 0) {
            currentIndex = 0;
            points[currentIndex].setEnabled(true);
        }
    }

    /**
     * Disables every dot and then enables the one at position, which must be below topImageCount.
     */
    private void setCurPoint(int position) {
        for (int i = 0; i < topImageCount; i++) {
            points[i].setEnabled(false);
        }
        points[position].setEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Fires both for swipes and for the switch task's setCurrentItem. Either way it syncs
     * currentIndex and the dots.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        setCurPoint(position);
        // 手动换页后，下一次定时任务不再换页
        isScroll = false;
    }

    // 切换当前显示的图片
    private Handler mHandler = new Handler();
    private boolean isScroll = false;
    /**
     * Reposts itself every two seconds. With no pictures it only polls. Otherwise it moves to the
     * next page when isScroll is true and then sets isScroll for the following tick.
     */
    private Runnable switchTask = new Runnable() {

        @Override
        public void run() {
            if (topImageCount <= 0) {
                //没有图片
                // 两秒钟后继续发送handler任务
                mHandler.postDelayed(switchTask, 2000);
            } else {
                if (isScroll) {
                    // Wraps around through the modulo: with 3 pictures and currentIndex 2, it
                    // becomes 3, and 3 % 3 shows page 0.
                    currentIndex += 1;
                    // smoothScroll is false, so the page jumps without animation.
                    viewPager.setCurrentItem(currentIndex % topImageCount, false);
                    setCurPoint(currentIndex % topImageCount);
                }
                // Set after setCurrentItem, so the flag ends up true even when the page change
                // callback cleared it during the jump.
                isScroll = true;
                // 两秒钟后继续发送handler任务
                mHandler.postDelayed(switchTask, 2000);
            }

        }
    };

    /**
     * Colours the chosen tab's text and underline and greys the other two. It swaps the fragment
     * only after prdDetail has loaded. Values other than 1, 2 or 3 change nothing.
     */
    public void setDetailButton(int i) {
        Log.e("setDetailButton", "" + i);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (i == 1) {
            tv_prd_xiangqing.setTextColor(Color.rgb(140, 198, 62));
            view_prd_xiangqing.setBackgroundResource(R.color.prd_red);
            tv_prd_canshu.setTextColor(Color.rgb(0, 0, 0));
            view_prd_canshu.setBackgroundResource(R.color.prd_gray);
            tv_prd_pingjia.setTextColor(Color.rgb(0, 0, 0));
            view_prd_pingjia.setBackgroundResource(R.color.prd_gray);
            if (null != prdDetail) {
                // Each tab fragment is built once and kept, so returning to a tab puts the same
                // instance back with replace.
                if (null == xiangqingFragment) {
                    xiangqingFragment = new PrdXiangqingFragment(id);
                }
                transaction.replace(R.id.ll_fragment_container, xiangqingFragment);
                transaction.commit();
            }
        } else if (i == 2) {
            tv_prd_xiangqing.setTextColor(Color.rgb(0, 0, 0));
            view_prd_xiangqing.setBackgroundResource(R.color.prd_gray);
            tv_prd_canshu.setTextColor(Color.rgb(140, 198, 62));
            view_prd_canshu.setBackgroundResource(R.color.prd_red);
            tv_prd_pingjia.setTextColor(Color.rgb(0, 0, 0));
            view_prd_pingjia.setBackgroundResource(R.color.prd_gray);
            if (null != prdDetail) {
                if (null == canshuFragment) {
                    Bundle bundle = new Bundle();
                    // The parameters tab receives the whole product object as a serializable
                    // argument under "prdDetail".
                    bundle.putSerializable("prdDetail", prdDetail);
                    canshuFragment = new PrdCanshuFragment();
                    canshuFragment.setArguments(bundle);
                }
                transaction.replace(R.id.ll_fragment_container, canshuFragment);
                transaction.commit();
            }
        } else if (i == 3) {
            tv_prd_xiangqing.setTextColor(Color.rgb(0, 0, 0));
            view_prd_xiangqing.setBackgroundResource(R.color.prd_gray);
            tv_prd_canshu.setTextColor(Color.rgb(0, 0, 0));
            view_prd_canshu.setBackgroundResource(R.color.prd_gray);
            tv_prd_pingjia.setTextColor(Color.rgb(140, 198, 62));
            view_prd_pingjia.setBackgroundResource(R.color.prd_red);
            if (null != prdDetail) {
                if (null == pingjiaFragment) {
                    pingjiaFragment = new PrdPingjiaFragment();
                    Bundle bundle = new Bundle();
                    // The reviews tab needs only the product id, passed as "goodId".
                    bundle.putString("goodId", id);
                    pingjiaFragment.setArguments(bundle);
                }
                transaction.replace(R.id.ll_fragment_container, pingjiaFragment);
                transaction.commit();
            }
        }
    }

    /**
     * 立即购买
     */
    public void createOnce1() {
        // Buy-now using the selector's JSON. On success it computes the total locally and opens
        // PrdOrderActivity with type 1.
        if (SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"))) {
            baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
            params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
            showProgress();
            params.addBodyParameter("goods_id", id);
            params.addBodyParameter("area_id", cangku_id);
            params.addBodyParameter("stor_id", stor_id);
            // Same colors payload that add2Cart1 sends to the cart endpoint.
            String s = new Gson().toJson(dataSource_selector);
            params.addBodyParameter("colors", s);
            HttpUtils http = new HttpUtils();
            if (null != UrlUtil.cookieStore) {
                http.configCookieStore(UrlUtil.cookieStore);
            }
            http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/createOnce1", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    dismissProgress();
                    Toast.makeText(PrdDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    dismissProgress();
                    Log.e("", response.result);
                    try {
                        BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                        if ("ok".equals(bean.getError())) {
                            // A price of 0 means initView could not parse a price, so the order
                            // screen is not opened.
                            if (price == 0) {
                                Toast.makeText(PrdDetailActivity.this, "钱数出错", Toast.LENGTH_SHORT).show();
                            } else {
                                // Total is unit price times the stepper quantity: 12.5 × 3 = 37.5.
                                // The per-size counts in the selection are not part of this
                                // figure.
                                double totalPrice = price * buynum;
                                Intent intent = new Intent(PrdDetailActivity.this, PrdOrderActivity.class);
                                intent.putExtra("totalPrice", totalPrice);
                                intent.putExtra("type", 1);
                                Log.e("GwucheFragment", "totalPrice  - - -" + totalPrice);
                                PrdDetailActivity.this.baseStartActivity(intent);
                            }
                        } else {
                            Toast.makeText(PrdDetailActivity.this,
                                    bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        PgyCrashManager.reportCaughtException(PrdDetailActivity.this, e);
                    }

                }
            });
        }
    }

    /**
     * 立即购买
     */
    public void createOnce() {
        // Buy-now built from the inline radio groups and buynum, with the same colour and size
        // checks as add2Cart.
        if (SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"))) {
            baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
        } else {
            if (fradioGroup_color.getCheckedRadioButtonId() == -1) {
                Toast.makeText(PrdDetailActivity.this, "请选择商品颜色", Toast.LENGTH_SHORT).show();
            } else if (fradioGroup_size.getCheckedRadioButtonId() == -1) {
                Toast.makeText(PrdDetailActivity.this, "请选择商品尺寸", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
                params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
                RadioButton radiobtn_color = (RadioButton) fradioGroup_color.getChildAt(fradioGroup_color.getCheckedRadioButtonId());
                RadioButton radiobtn_size = (RadioButton) fradioGroup_size.getChildAt(fradioGroup_size.getCheckedRadioButtonId());
                showProgress();
                params.addBodyParameter("goods_id", id);
                params.addBodyParameter("number", "" + buynum);
                params.addBodyParameter("area_id", cangku_id);
                params.addBodyParameter("stor_id", stor_id);
                params.addBodyParameter("color", radiobtn_color.getText().toString());
                params.addBodyParameter("size", radiobtn_size.getText().toString());
                HttpUtils http = new HttpUtils();
                if (null != UrlUtil.cookieStore) {
                    http.configCookieStore(UrlUtil.cookieStore);
                }

                http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/createOnce", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgress();
                        Toast.makeText(PrdDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        dismissProgress();
                        Log.e("", response.result);
                        try {
                            BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                            if ("ok".equals(bean.getError())) {
                                if (price == 0) {
                                    Toast.makeText(PrdDetailActivity.this, "钱数出错", Toast.LENGTH_SHORT).show();
                                } else {
                                    double totalPrice = price * buynum;
                                    Intent intent = new Intent(PrdDetailActivity.this, PrdOrderActivity.class);
                                    intent.putExtra("totalPrice", totalPrice);
                                    intent.putExtra("type", 1);
                                    Log.e("GwucheFragment", "totalPrice  - - -" + totalPrice);
                                    PrdDetailActivity.this.baseStartActivity(intent);
                                }
                            } else {
                                Toast.makeText(PrdDetailActivity.this,
                                        bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            PgyCrashManager.reportCaughtException(PrdDetailActivity.this, e);
                        }


                    }
                });
            }

        }
    }

    /**
     * Without a uid it opens login and unchecks the box. isChecked is false then, so the listener
     * sends delShoucang, which re-enables the box when there is no record id.
     */
    public void addShoucang() {
        if (SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "uid"))) {
            baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
            // Unchecking here re-enters the checkbox listener. That is harmless while collected is
            // 0, because delShoucang then only re-enables the box.
            cb_shoucang.setChecked(false);
            cb_shoucang.setEnabled(true);
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
            params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
            params.addBodyParameter("goods_id", id);
            showProgress();
            HttpUtils http = new HttpUtils();
            if (null != UrlUtil.cookieStore) {
                http.configCookieStore(UrlUtil.cookieStore);
            }
            http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/user/collect/create", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    dismissProgress();
                    cb_shoucang.setEnabled(true);
                    cb_shoucang.setChecked(true);
                    Toast.makeText(PrdDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    dismissProgress();
                    cb_shoucang.setEnabled(true);
                    Log.e("", response.result);
                    try {
                        BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                        if ("ok".equals(bean.getError())) {
                            // Stores the new rec_id from the result in collected. delShoucang
                            // needs it to delete this favourite later.
                            prdDetail.setCollected(new JSONObject(response.result).getJSONObject("result").getInt("rec_id"));
                            Toast.makeText(PrdDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PrdDetailActivity.this,
                                    bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }

                }
            });
        }
    }

    /**
     * Deletes the favourite record whose id is held in collected. With no product loaded or a zero
     * id there is nothing to delete, and the box is only re-enabled.
     */
    public void delShoucang() {
        if (null == prdDetail || prdDetail.getCollected() == 0) {
            cb_shoucang.setEnabled(true);
        } else {
            // This login check reads the "userid" preference, not the "uid" key that the other
            // methods read.
            if (SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "userid") == null
                    || "".equals(SharePreferenceUtil.getSharedStringData(PrdDetailActivity.this, "userid"))) {
                baseStartActivity(PrdDetailActivity.this, LoginActivity.class);
                cb_shoucang.setEnabled(true);
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
                params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
                // The record id saved by initView or addShoucang is sent as rec_id.
                params.addBodyParameter("rec_id", prdDetail.getCollected() + "");
                showProgress();
                HttpUtils http = new HttpUtils();
                if (null != UrlUtil.cookieStore) {
                    http.configCookieStore(UrlUtil.cookieStore);
                }
                http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/user/collect/delete", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgress();
                        cb_shoucang.setEnabled(true);
                        cb_shoucang.setChecked(false);
                        Toast.makeText(PrdDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        dismissProgress();
                        cb_shoucang.setEnabled(true);
                        Log.e("", response.result);
                        try {
                            BaseBean bean = new Gson().fromJson(response.result, BaseBean.class);
                            if ("ok".equals(bean.getError())) {
                                Toast.makeText(PrdDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PrdDetailActivity.this,
                                        bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Recolours a radio button's label when it is checked or cleared. Only buttons from
     * addRadioButton register this listener, so the cast holds.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ((RadioButton) buttonView).setTextColor(getResources().getColor(R.color.prddetail_radiobtn_textcolor_selected));
        } else {
            ((RadioButton) buttonView).setTextColor(getResources().getColor(R.color.bl_color_black));
        }
    }
}
