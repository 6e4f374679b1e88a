/*
 * Shows a paged product list filled from one of five server endpoints: today's new goods, keyword
 * search, the user's collection, a type listing, or the general category listing. onCreate chooses
 * the endpoint once from the launching Intent's extras. The same if-chain picks the loader for the
 * first load, pull-to-refresh and load-more, checking today-new first, then search, collection,
 * type, and the category list last; sort changes use the chain without the today-new branch. Every
 * loader reads the shared page counter and sends page and count. On success a loader replaces
 * (page 1) or extends one of two shared lists that the attached adapter renders.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.PrdListBean;
import com.dorvalin.mobileshop.bean.ShoucangListBean;
import com.dorvalin.mobileshop.ui.PrdpaimingCell;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * Receives sort changes from the PrdpaimingCell through SelectChange, although onCreate sets that
 * cell to GONE unconditionally.
 */
public class PrdListActivity extends BaseActivity implements PrdpaimingCell.SelectChangeInterface {
    @ZyInjector(id = R.id.aty_prd_list)
    private XListView aty_prd_list;
    @ZyInjector(id = R.id.cell)
    private PrdpaimingCell cell;

    /**
     * Only one of these adapters is created, chosen by isScang, and the other stays null, so each
     * loader has to match the mode that created its adapter.
     */
    private PrdListAdapter adapter;
    private ShouCangListAdapter scAdapter;

    /**
     * Both lists are handed by reference to the adapters, so loaders change them in place and then
     * call notifyDataSetChanged.
     */
    private List<PrdListBean.PrdList> prdList = new ArrayList<>();
    private List<ShoucangListBean.GoodsList> gdsList = new LinkedList<>();

    /**
     * 1-based page shared by every loader: refresh and sort changes reset it to 1, load-more
     * raises it, and a failed request after page 1 lowers it again.
     */
    private int page = 1;
    private int pageNum = 10;//每页数量

    private String id = "";//分类ID
    private String title = "";//标题
    private String type = "";//排序类型
    private String order = "";//排序方式
    /**
     * Starts at desc; type mode changes it to asc, and the price toggles flip it between the two.
     */
    private String sort = "desc";//升序降序
    private String searchKey = "";//搜索关键词
    /**
     * Sent only by shopList, and only when it is non-empty and hot mode is off.
     */
    private String strs = "";//筛选条件
    private boolean isSearch = false;//是否搜索
    private boolean isTodayNew;//是否今日新品
    private TextView common_right_title;
    private LinearLayout common_linear;
    /**
     * Collection mode uses gdsList, ShouCangListAdapter and the collection endpoint instead of
     * prdList.
     */
    private boolean isScang = false;
    /**
     * Makes shopList ignore id, type, strs and order and ask for category 0 ordered by sell_num
     * descending.
     */
    private boolean isHot = false;//热销品
    /**
     * Set only when a non-empty type extra arrives; it routes loads to getTypeList.
     */
    private boolean isType = false;//商品分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prd_list);
        // initView has to run before the extras are read, because type mode makes common_linear
        // visible.
        initView();
        // Later extras can overwrite this title, and the last matching branch wins: today_new,
        // then isScang, then searchKey.
        title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        } else {
            setTitle("商品列表");
        }

        cell.setVisibility(View.GONE);

        aty_prd_list.setPullRefreshEnable(true);
        aty_prd_list.setPullLoadEnable(true);

        // An empty id extra is treated like a missing one, so id stays empty and shopList leaves
        // out cat_id.
        if (getIntent().getStringExtra("id") != null && !"".equals(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }

        if (getIntent().hasExtra("today_new")) {
            isTodayNew = getIntent().getBooleanExtra("today_new", false);
            cell.setVisibility(View.GONE);
            setTitle("今日更新");
        }

        if(getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
            // A non-empty type switches to type mode with price ascending and shows the sort
            // toggle.
            if(type != null && !"".equals(type)){
                isType = true;
                sort = "asc";
                order = "shop_price";
                common_linear.setVisibility(View.VISIBLE);
            }
        }

        if (getIntent().hasExtra("isScang")) {
            isScang = getIntent().getBooleanExtra("isScang", false);
            cell.setVisibility(View.GONE);
            setTitle("我的收藏");
        }

        if (getIntent().hasExtra("strs")) {
            strs = getIntent().getStringExtra("strs");
        }

        if (getIntent().hasExtra("ishot")) {
            isHot = getIntent().getBooleanExtra("ishot", false);
        }

        // A searchKey extra turns on search mode; a title extra, if present, replaces the default
        // search title.
        if (getIntent().hasExtra("searchKey")) {
            searchKey = getIntent().getStringExtra("searchKey");
            isSearch = true;
            setTitle("搜索列表");
            if (getIntent().hasExtra("title")) {
                setTitle(getIntent().getStringExtra("title"));
            }

            cell.setVisibility(View.GONE);
        }

        if (isScang) {
            scAdapter = new ShouCangListAdapter(this, gdsList);
            aty_prd_list.setAdapter(scAdapter);
        } else {
            adapter = new PrdListAdapter(this, prdList);
            aty_prd_list.setAdapter(adapter);
        }

        aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PrdListActivity.this, PrdDetailActivity.class);
                // position is lowered by one before indexing, so row position 1 opens the first
                // item; the search and plain branches both read prdList.
                if (isScang) {
                    intent.putExtra("id", gdsList.get(position - 1).getGoods_id());//跳转到商品详情
                } else if (isSearch) {
                    intent.putExtra("id", prdList.get(position - 1).getId());//跳转到商品详情
                } else {
                    intent.putExtra("id", prdList.get(position - 1).getId());//跳转到商品详情
                }
                startActivity(intent);
            }
        });

        aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the success handler clears the list before adding
                // results.
                page = 1;
                if (isTodayNew) {
                    getTodayNewList();//今日新品
                } else {
                    if (isSearch) {
                        shopListSearch();
                    } else {
                        if (isScang) {
                            shopListScang();
                        } else {
                            if(isType){
                                getTypeList();
                            }else {
                                shopList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; on failure the handler steps page back, so the
                // same page is asked for again.
                page++;
                if (isTodayNew) {
                    getTodayNewList();
                } else {
                    if (isSearch) {
                        shopListSearch();
                    } else {
                        if (isScang) {
                            shopListScang();
                        } else {
                            if(isType){
                                getTypeList();
                            }else {
                                shopList();
                            }
                        }
                    }
                }
            }
        });
        // First load, with page still at its initial 1.
        if (isTodayNew) {
            getTodayNewList();
        } else {
            if (isSearch) {
                shopListSearch();
            } else {
                if (isScang) {
                    shopListScang();
                } else {
                    if(isType){
                        getTypeList();
                    }else {
                        shopList();
                    }
                }
            }
        }
    }

    private void initView() {
        common_right_title = ((TextView) findViewById(R.id.common_right_title));
        // Initial label only; after each successful getTypeList load it is rewritten to match
        // sort, desc showing 价格高 and asc showing 价格低.
        common_right_title.setText("价格低");

        common_linear = (LinearLayout) findViewById(R.id.common_left_linear);
        common_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips sort and reloads page 1 through getTypeList; outside type mode that call
                // only shows the error toast.
                if("desc".equals(sort)){
                    sort = "asc";
                }else {
                    sort = "desc";
                }
                page = 1;
                getTypeList();
            }
        });
    }

    /**
     * Posts uid and sid from shared preferences, with page and count, to the collection endpoint,
     * then fills gdsList.
     */
    public void shopListScang() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));// 用户ID
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));// sessionID
        params.addBodyParameter("page", "" + page);// 页码
        params.addBodyParameter("count", "" + pageNum);// 每页数量
        showProgress();
        HttpUtils http = new HttpUtils();
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                UrlUtil.SERVER_URL + "url=/user/collect/list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Example: load-more raised page from 2 to 3 and the request failed, so
                        // page returns to 2 and the next load-more asks for 3 again; page 1 never
                        // goes lower.
                        if (page > 1) {
                            page--;//加载失败，下次仍加载这一页
                        }
                        Log.e("getTuangou--", arg1);
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                        Log.v("getTuangou--========", arg0.result);
                        try {
                            ShoucangListBean bean = new Gson().fromJson(arg0.result, ShoucangListBean.class);
                            // Page 1 replaces the list; later pages append to it.
                            if (1 == page) {
                                gdsList.clear();
                            }
                            gdsList.addAll(bean.getResult());

                            // When the page returned any items, the last element of the whole
                            // accumulated list is then removed, so a page of 10 adds 9 rows.
                            if (bean.getResult().size() > 0) {
                                gdsList.remove(gdsList.size() - 1);
                            }

                            scAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    public void shopListSearch() {
        RequestParams params = new RequestParams();
        // With an empty keyword nothing is sent, and no progress dialog is shown.
        if (!"".equals(searchKey)) {
            params.addBodyParameter("keywords", searchKey);// 搜索关键词
            params.addBodyParameter("page", "" + page);// 页码
            params.addBodyParameter("count", "" + pageNum);// 每页数量
            showProgress();
            HttpUtils http = new HttpUtils();
            http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                    UrlUtil.SERVER_URL + "url=/search", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            if (page > 1) {
                                page--;//加载失败，下次仍加载这一页
                            }
                            Log.e("getTuangou--", arg1);
                            aty_prd_list.stopLoadMore();
                            aty_prd_list.stopRefresh();
                            dismissProgress();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            aty_prd_list.stopLoadMore();
                            aty_prd_list.stopRefresh();
                            dismissProgress();
                            Log.v("getTuangou--========", arg0.result);
                            try {
                                PrdListBean bean = new Gson().fromJson(arg0.result, PrdListBean.class);
                                if (1 == page) {
                                    prdList.clear();
                                }
                                prdList.addAll(bean.getResult());
                                if (bean.getResult().size() > 0) {
                                    prdList.remove(prdList.size() - 1);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });
        }
    }

    /**
     * Builds the category-listing request: hot mode sends fixed best-seller values; otherwise each
     * filter is sent only when non-empty, and sort goes out only together with a non-empty order.
     */
    public void shopList() {
        RequestParams params = new RequestParams();
        if (isHot) {
            params.addBodyParameter("cat_id", "0");
            params.addBodyParameter("sort", "desc");
            params.addBodyParameter("order", "sell_num");
        } else {
            if (!"".equals(id)) {
                params.addBodyParameter("cat_id", id);
            }
            if (!"".equals(type)) {
                params.addBodyParameter("type", type);
            }
            if (!"".equals(strs)) {
                params.addBodyParameter("strs", strs);
            }
            if (!"".equals(order)) {
                params.addBodyParameter("order", order);
                params.addBodyParameter("sort", sort);
            }
        }

        params.addBodyParameter("page", "" + page);// 页码
        params.addBodyParameter("count", "" + pageNum);// 每页数量
        showProgress();
        HttpUtils http = new HttpUtils();
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                UrlUtil.SERVER_URL + "url=/home/category/list_goods", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Same page rollback as the other loaders, so a failed load-more repeats
                        // the same page.
                        if (page > 1) {
                            page--;//加载失败，下次仍加载这一页
                        }
                        Log.e("getTuangou--", arg1);
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                        Log.v("getTuangou--========", arg0.result);
                        try {
                            PrdListBean bean = new Gson().fromJson(arg0.result, PrdListBean.class);
                            if (1 == page) {
                                prdList.clear();
                            }
                            prdList.addAll(bean.getResult());
                            // Same trimming as the other loaders: a non-empty page is followed by
                            // removing the list's last element.
                            if (bean.getResult().size() > 0) {
                                prdList.remove(prdList.size() - 1);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * Sends only page and count, leaving it to the endpoint to pick the new goods; unlike the
     * other loaders it logs nothing.
     */
    private void getTodayNewList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", "" + page);// 页码
        params.addBodyParameter("count", "" + pageNum);// 每页数量
        showProgress();
        HttpUtils http = new HttpUtils();
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                UrlUtil.SERVER_URL + "url=/home/category/new_goods", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (page > 1) {
                            page--;//加载失败，下次仍加载这一页
                        }
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                        try {
                            PrdListBean bean = new Gson().fromJson(arg0.result, PrdListBean.class);
                            if (1 == page) {
                                prdList.clear();
                            }
                            prdList.addAll(bean.getResult());
                            if (bean.getResult().size() > 0) {
                                prdList.remove(prdList.size() - 1);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * Runs only in type mode with a type containing an underscore; any other state shows a data
     * error toast, sends nothing and leaves page as the caller set it.
     */
    private void getTypeList() {
        RequestParams params = new RequestParams();
        if(isType && type.contains("_")){
            params.addBodyParameter("type", type);

            // order and sort are sent only as a pair; type mode sets both in onCreate, so both
            // normally go out.
            if(!"".equals(order) && !"".equals(sort)){
                params.addBodyParameter("order", order);
                params.addBodyParameter("sort", sort);
            }

            params.addBodyParameter("page", "" + page);// 页码
            params.addBodyParameter("count", "" + pageNum);// 每页数量
            showProgress();
            HttpUtils http = new HttpUtils();
            http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                    UrlUtil.SERVER_URL + "url=/home/category/goods_spy", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            if (page > 1) {
                                page--;//加载失败，下次仍加载这一页
                            }
                            Log.e("getTuangou--", arg1);
                            aty_prd_list.stopLoadMore();
                            aty_prd_list.stopRefresh();
                            dismissProgress();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            aty_prd_list.stopLoadMore();
                            aty_prd_list.stopRefresh();
                            dismissProgress();
                            Log.v("getTuangou--========", arg0.result);

                            // The label follows the sort that was just requested, and changes only
                            // after the server answers.
                            if (sort.equals("desc")) {
                                common_right_title.setText("价格高");
                            } else {
                                common_right_title.setText("价格低");
                            }

                            try {
                                PrdListBean bean = new Gson().fromJson(arg0.result, PrdListBean.class);
                                if (1 == page) {
                                    prdList.clear();
                                }
                                prdList.addAll(bean.getResult());
                                if (bean.getResult().size() > 0) {
                                    prdList.remove(prdList.size() - 1);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });
        }
        else {
            Toast.makeText(this,"数据有误",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * pos 1 and 2 set the type filter, and 2 also clears order; pos 3 sorts by price, flipping
     * direction each time and clearing type. Example: from desc, the first pos 3 sends asc and the
     * second sends desc. Any other value changes nothing but still reloads page 1.
     */
    @Override
    public void SelectChange(int pos) {
        if (pos == 1) {
            type = "new";
        } else if (pos == 2) {
            type = "hot";
            order = "";
        } else if (pos == 3) {
            order = "shop_price";
            if ("desc".equals(sort)) {
                sort = "asc";
            } else {
                sort = "desc";
            }
            type = "";
        }

        page = 1;

        // Today-new mode is not checked here, so in that mode a change goes to whichever later
        // branch matches.
        if (isSearch) {
            shopListSearch();
        } else {
            if (isScang) {
                shopListScang();
            } else {
                if(isType){
                    getTypeList();
                }else {
                    shopList();
                }
            }
        }
    }
}
