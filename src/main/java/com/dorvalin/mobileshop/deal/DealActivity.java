/*
 * Shows the signed-in user's orders, one status tab at a time, in a pull-to-refresh list, and
 * sends the selected orders to payment. Tab changes, pull gestures and onResume all reset the page
 * and the shown total, then call dealList() or dealListUncomments(). Those two methods POST to the
 * server and rebuild the dealList shared with DealAdapter. The adapter reports ticked rows back
 * through priceChange and row taps through linOderClick, so totalPrice always holds the sum the
 * checkout button will charge.
 */
package com.dorvalin.mobileshop.deal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.DealListBean;
import com.dorvalin.mobileshop.cart.payActivity;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * Acts as the adapter's OnDealPriceChange callback, which DealAdapter's constructor requires of
 * its Context.
 */
public class DealActivity extends BaseActivity implements DealAdapter.OnDealPriceChange {
    /**
     * Empty until a tab is picked, so the first load from onResume sends no "type" parameter. The
     * value "list_uncomments" sends requests to the separate unpaged endpoint instead of the paged
     * one.
     */
    private String actionStatus = ""; // await_pay 待付款 await_ship 待发货 shipped 待收货 finished 已完成
    private RadioGroup rg_deal;
    private CheckBox cb_quanxuan;
    private Button bn_del;
    private RadioButton rb_daifukuan;
    private RadioButton rb_daifahuo;
    private RadioButton rb_daishouhuo;
    private RadioButton rb_daipingjia;
    private TextView deal_tvttotalAmt;
    private Button btnDealAmt;
    private RadioButton rb_yiwancheng;
    /**
     * Assigned nowhere in this class.
     */
    private ArrayList<String> listdelGroupId;
    private DealAdapter adapter;
    private XListView aty_prd_list;
    /**
     * Set only through priceChange, so it tracks the label and the adapter's sum of selected rows.
     */
    private double totalPrice = 0.00;
    /**
     * The same List instance is handed to DealAdapter, so clearing or appending here changes the
     * rows once notifyDataSetChanged runs.
     */
    private List<DealItem> dealList = new ArrayList<DealItem>();
    /**
     * 1-based page for the paged list endpoint. It returns to 1 on every tab change, refresh and
     * resume, and goes up only in onLoadMore.
     */
    private int page = 1;
    private int pageNum = 10;
    /**
     * The server's "more" flag from the last non-empty page. Below 1, load-more stops without a
     * request.
     */
    private int haveMore = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        setTitle("我的订单");
        // The first request is not made here but in onResume, which follows onCreate.
        initView();
    }

    private void initView() {
        deal_tvttotalAmt = (TextView) findViewById(R.id.deal_txttotalAmt);
        rg_deal = (RadioGroup) findViewById(R.id.rg_deal);
        rb_daifukuan = (RadioButton) findViewById(R.id.rb_daifukuan);
        rb_daifahuo = (RadioButton) findViewById(R.id.rb_daifahuo);
        rb_daishouhuo = (RadioButton) findViewById(R.id.rb_daishouhuo);
        rb_daipingjia = (RadioButton) findViewById(R.id.rb_daipingjia);
        rb_yiwancheng = (RadioButton) findViewById(R.id.rb_yiwancheng);
        btnDealAmt = (Button) findViewById(R.id.deal_btnAmt);
        aty_prd_list = (XListView) findViewById(R.id.aty_prd_list);
        // The adapter casts this activity to OnDealPriceChange, so it must be built after the
        // activity exists, here inside initView.
        adapter = new DealAdapter(this, dealList);
        aty_prd_list.setAdapter(adapter);
        btnDealAmt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A total under one cent counts as nothing selected. Zero and rounding leftovers
                // both land here.
                if (totalPrice < 0.01) {
                    Toast.makeText(DealActivity.this, "请选择要结算的订单", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds comma-separated order numbers and ids in list order. For example,
                    // ticked orders "A1" and "B2" with ids 7 and 9 give "A1,B2" and "7,9".
                    StringBuilder ordersNo = new StringBuilder(), orderId = new StringBuilder();
                    for (DealItem item : dealList) {
                        if (item.isSelected()) {
                            ordersNo.append(ordersNo.length() > 0 ? "," : "").append(item.getOrdersNo());
                            orderId.append(orderId.length() > 0 ? "," : "").append(item.getId());
                        }
                    }
                    Intent intent = new Intent(DealActivity.this, payActivity.class);
                    intent.putExtra("ordersNo", ordersNo.toString());
                    // Sends the total as text with two decimals, so 12.5 is sent as "12.50".
                    intent.putExtra("oderZmoney", String.format("%.2f", totalPrice));
                    intent.putExtra("order_id", orderId.toString());
                    baseStartActivity(intent);
                }

            }
        });
        cb_quanxuan = (CheckBox) findViewById(R.id.cb_dealquanxuan);
        cb_quanxuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking every row triggers a rebind. In getView, each setChecked that changes a
                // box's state fires the row listener, and that recomputes and reports the total.
                adapter.selectAll(isChecked);
                // On untick the rows may already show unchecked, so no row listener needs to fire.
                // The total is cleared here directly.
                if (!isChecked) {
                    priceChange(0);
                }
            }
        });
        rg_deal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resets paging and the shown total before any request, so a stale sum from the
                // old tab cannot be paid.
                page = 1;
                priceChange(0);
                switch (checkedId) {
                    case R.id.rb_daifukuan:
                        actionStatus = "await_pay";
                        dealList.clear();
                        haveMore = 1;
                        dealList();
                        setTopLine(1);
                        Log.e("--rb_daifukuan----", "-----" + actionStatus);
                        break;
                    case R.id.rb_daifahuo:
                        actionStatus = "await_ship";
                        dealList.clear();
                        haveMore = 1;
                        dealList();
                        setTopLine(2);
                        Log.e("--rb_daifahuo----", "-----" + actionStatus);

                        break;
                    case R.id.rb_daishouhuo:
                        actionStatus = "shipped";
                        dealList.clear();
                        haveMore = 1;
                        dealList();
                        setTopLine(3);
                        break;
                    case R.id.rb_daipingjia:
                        // This tab uses the unpaged endpoint, so its haveMore is not read.
                        actionStatus = "list_uncomments";
                        dealList.clear();
                        haveMore = 1;
                        dealListUncomments();
                        setTopLine(4);
                        break;
                    case R.id.rb_yiwancheng:
                        // Unlike the other paged tabs, haveMore keeps whatever value the previous
                        // load left.
                        actionStatus = "finished";
                        dealList.clear();
                        dealList();
                        setTopLine(5);
                        break;
                    default:
                        break;
                }
                Log.e("--onCheckedChanged----", "-----" + actionStatus);
            }
        });
        aty_prd_list.setPullLoadEnable(true);
        aty_prd_list.setPullRefreshEnable(true);
        aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The unpaged list is always reloaded whole, so page and total are left as they
                // are.
                if (actionStatus.equals("list_uncomments")) {
                    dealListUncomments();
                } else {
                    page = 1;
                    priceChange(0);
                    dealList();
                }

            }

            @Override
            public void onLoadMore() {
                // With no paging on this tab, load-more just reloads the whole list.
                if (actionStatus.equals("list_uncomments")) {
                    dealListUncomments();

                } else {
                    if (haveMore < 1) {
                        aty_prd_list.stopLoadMore();
                        Toast.makeText(DealActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();

                    } else {
                        // The page is raised before the request. The response then appends, since
                        // only page 1 clears the list.
                        page++;
                        dealList();
                    }

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1 of the current tab and drops the shown total.
        page = 1;
        priceChange(0);
        if (actionStatus.equals("list_uncomments")) {
            dealListUncomments();
        } else {
            dealList();
        }

    }

    /**
     * Shows the underline under the tab at value 1 to 5 and hides the other four. Any other value
     * hides all five.
     */
    public void setTopLine(int value) {
        TextView tv_line1 = (TextView) findViewById(R.id.tv_line1);
        TextView tv_line2 = (TextView) findViewById(R.id.tv_line2);
        TextView tv_line3 = (TextView) findViewById(R.id.tv_line3);
        TextView tv_line4 = (TextView) findViewById(R.id.tv_line4);
        TextView tv_line5 = (TextView) findViewById(R.id.tv_line5);
        tv_line1.setVisibility(View.INVISIBLE);
        tv_line2.setVisibility(View.INVISIBLE);
        tv_line3.setVisibility(View.INVISIBLE);
        tv_line4.setVisibility(View.INVISIBLE);
        tv_line5.setVisibility(View.INVISIBLE);
        if (value == 1) {
            tv_line1.setVisibility(View.VISIBLE);
        } else if (value == 2) {
            tv_line2.setVisibility(View.VISIBLE);
        } else if (value == 3) {
            tv_line3.setVisibility(View.VISIBLE);
        } else if (value == 4) {
            tv_line4.setVisibility(View.VISIBLE);
        } else if (value == 5) {
            tv_line5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one page of orders for actionStatus. Page 1 replaces the list, later pages append, and
     * a server error empties it and shows the server message.
     */
    public void dealList() {
        // Login is judged by the stored "userid" value. If it is missing or empty, the login
        // screen opens and this activity closes.
        if (SharePreferenceUtil.getSharedStringData(DealActivity.this, "userid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(DealActivity.this, "userid"))) {
            // not logged in
            baseStartActivity(this, LoginActivity.class);
            finish();
        } else {
            showProgress();
            RequestParams params = new RequestParams();
            // The request body carries the stored "uid" and "sid" values, not "userid".
            params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
            params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
            Log.e("------", "-----" + actionStatus);
            if (!"".equals(actionStatus)) {
                params.addBodyParameter("type", actionStatus);
            }
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("count", pageNum + "");
            new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/order/list", params
                    , new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // Stops the progress dialog and both pull indicators whatever the
                            // outcome, so the list does not stay in a loading state.
                            dismissProgress();
                            aty_prd_list.stopRefresh();
                            aty_prd_list.stopLoadMore();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            Log.e("aa", arg0.result);
                            dismissProgress();
                            aty_prd_list.stopRefresh();
                            aty_prd_list.stopLoadMore();
                            try {
                                DealListBean bean = new Gson().fromJson(arg0.result, DealListBean.class);
                                if ("ok".equals(bean.getError())) {
                                    // An empty page clears the list only when it is page 1. An
                                    // empty later page leaves the loaded rows and does not update
                                    // haveMore.
                                    if (bean.getResult().size() <= 0) {
                                        if (page == 1) {
                                            dealList.clear();
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (page == 1) {
                                            dealList.clear();
                                        }
                                        for (int i = 0; i < bean.getResult().size(); i++) {
                                            // Orders with no goods are skipped, so a page can add
                                            // fewer rows than "count". Picture and quantity come
                                            // from the first goods entry only.
                                            if (bean.getResult().get(i).getGoods_list().size() > 0) {
                                                DealItem itemnoDeal = new DealItem();
                                                itemnoDeal.setGoodsNums(bean.getResult().get(i).getGoods_list().get(0).getGoods_number());
                                                itemnoDeal.setId(bean.getResult().get(i).getOrder_id());
                                                itemnoDeal.setImgUrl(bean.getResult().get(i).getGoods_list().get(0).getImg().getUrl());
                                                itemnoDeal.setOrdersNo(bean.getResult().get(i).getOrder_sn());
                                                itemnoDeal.setTitle(bean.getResult().get(i).getOrder_info().getSubject());
                                                itemnoDeal.setZmoney(bean.getResult().get(i).getTotal_fee());
                                                dealList.add(itemnoDeal);
                                            }
                                        }
                                        // Read only after a non-empty page, so the flag reflects
                                        // the newest page that returned orders.
                                        haveMore = bean.getPage().getMore();
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    dealList.clear();
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(DealActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Loads every order awaiting a comment in one unpaged request and always replaces the whole
     * list. It sends the stored "userid" as "uid" and needs no login check here.
     */
    public void dealListUncomments() {
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(this, "userid"));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/order/list_uncomments", params
                , new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissProgress();
                        aty_prd_list.stopRefresh();
                        aty_prd_list.stopLoadMore();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.e("aa", arg0.result);
                        dismissProgress();
                        aty_prd_list.stopRefresh();
                        aty_prd_list.stopLoadMore();
                        DealListBean bean = new Gson().fromJson(arg0.result, DealListBean.class);
                        if ("ok".equals(bean.getError())) {
                            try {
                                // Cleared before the rows are rebuilt, so a refresh or load-more
                                // never duplicates rows.
                                dealList.clear();
                                if (bean.getResult().size() <= 0) {

                                    adapter.notifyDataSetChanged();
                                } else {

                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        // Here a missing goods list is also skipped, besides an
                                        // empty one.
                                        if (bean.getResult().get(i).getGoods_list() != null && bean.getResult().get(i).getGoods_list().size() > 0) {

                                            DealItem itemnoDeal = new DealItem();
                                            itemnoDeal.setGoodsNums(bean.getResult().get(i).getGoods_list().get(0).getGoods_number());
                                            itemnoDeal.setId(bean.getResult().get(i).getOrder_id());
                                            itemnoDeal.setImgUrl(bean.getResult().get(i).getGoods_list().get(0).getImg().getUrl());
                                            itemnoDeal.setOrdersNo(bean.getResult().get(i).getOrder_sn());
                                            itemnoDeal.setTitle(bean.getResult().get(i).getOrder_info().getSubject());
                                            itemnoDeal.setZmoney(bean.getResult().get(i).getTotal_fee());
                                            dealList.add(itemnoDeal);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            dealList.clear();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(DealActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts a group delete and reports success or failure by toast. It does not reload the list
     * afterwards.
     */
    public void deleteDeal(String groupId) {
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("usersId", SharePreferenceUtil.getSharedStringData(this, "userid"));
        params.addBodyParameter("groupId", groupId);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/app/goodsGroupDel.action", params
                , new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissProgress();
                        Toast.makeText(DealActivity.this, "删除订单失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.e("aa", arg0.result);
                        dismissProgress();
                        Toast.makeText(DealActivity.this, "删除订单成功", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public void priceChange(double allprice) {
        // Keeps totalPrice and the label in step. The label shows the raw double, for example
        // "合计：30.5", not the two-decimal form sent to payment.
        totalPrice = allprice;
        deal_tvttotalAmt.setText("合计：" + allprice);
    }

    @Override
    public void linOderClick(int positon) {

        Intent i = new Intent(this, DealdetailActivity.class);
        i.putExtra("ordersNo", dealList.get(positon).getOrdersNo());
        i.putExtra("order_id", dealList.get(positon).getId());
        i.putExtra("actionStatus", actionStatus);
        baseStartActivity(i);
    }
}
