/*
 * Shows account log entries fetched from the user account log endpoint for the user whose uid and
 * sid are stored in shared preferences. onCreate attaches the adapter to prdList and requests
 * once; the refresh and load-more listeners reset or advance page and request again. The request
 * body carries only uid and sid, and page only decides whether a response replaces the list (page
 * 1) or is appended to it (any later page).
 */
package com.dorvalin.mobileshop.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.CzhijluBean;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

public class CzhijiluActivity extends BaseActivity {
    @ZyInjector(id = R.id.aty_prd_list)
    private XListView aty_prd_list;
    private CzhijiluAdapter adapter;
    private List<CzhijluBean.Data> prdList = new ArrayList<CzhijluBean.Data>();
    /**
     * Starts at 1 so the first response clears the list before adding rows.
     */
    private int page=1;
    private int pageNum=10;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czmxi);
        setTitle("充值明细");
        // With both pull gestures turned off here, the only load the shown code triggers is the
        // shopList call at the end of onCreate.
        aty_prd_list.setPullRefreshEnable(false);
        aty_prd_list.setPullLoadEnable(false);
        adapter = new CzhijiluAdapter(this, prdList);
        aty_prd_list.setAdapter(adapter);
        aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next response replace the list instead of
                // appending.
                page = 1;
                shopList();
            }

            @Override
            public void onLoadMore() {
                // After a refresh page is 1; one load-more makes it 2, so the next response is
                // appended to the rows already shown.
                page++;
                shopList();
            }

        });

        shopList();
    }

    public void shopList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        params.addBodyParameter("sid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        showProgress();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtil.SERVER_URL + "url=/user/account/log", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        Log.e("getTuangou--", message);
                        // Stopping both indicators in failure and in success keeps the list's pull
                        // header and footer from staying in their loading state.
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        aty_prd_list.stopLoadMore();
                        aty_prd_list.stopRefresh();
                        dismissProgress();
                        Log.v("getTuangou--========", responseInfo.result);
                        CzhijluBean cb;
                        // Any exception from parsing or adding is caught and printed;
                        // notifyDataSetChanged runs only when both steps succeed.
                        try {
                            cb = new Gson().fromJson(responseInfo.result, CzhijluBean.class);
                            if (1 == page) {
                                prdList.clear();
                            }
                            prdList.addAll(cb.getResult());
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }  
}
