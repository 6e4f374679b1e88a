/*
 * Shows a grid of products and opens a product's details when one is tapped. onCreate binds a
 * PrdGridAdapter to prdList and calls shopList. shopList posts the paging parameters and, on
 * success, appends the parsed products to prdList and notifies the adapter. A progress indicator
 * is shown before the request and dismissed on both success and failure.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.PrdListBean;
import com.dorvalin.zydroid.util.ZyInjector;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class PrdGridActivity extends BaseActivity {
    @ZyInjector(id = R.id.aty_prd_grid)
    private GridView aty_prd_grid;
    private PrdGridAdapter adapter;
    private List<PrdListBean.PrdList> prdList = new ArrayList<PrdListBean.PrdList>();
    /**
     * page is sent as currentPage. It starts at 1 and nothing in this class changes it, so each
     * request asks for the first page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prd_grid);
        setTitle("商品列表");
        // The adapter shows prdList itself, so the rows are changed in place.
        adapter = new PrdGridAdapter(this, prdList);
        aty_prd_grid.setAdapter(adapter);
        aty_prd_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PrdGridActivity.this, PrdDetailActivity.class);
                // Grid positions map straight to prdList indexes with no offset, and the tapped
                // product's id is passed under "id".
                intent.putExtra("id", prdList.get(position).getId());//跳转到商品详情
                baseStartActivity(intent);
            }
        });
        shopList();
    }
    public void shopList() {
        RequestParams params = new RequestParams();//请求参数实体
        // The request asks for 10 products per page, ordered by the sellerNums key; with page at 1
        // the body carries currentPage=1.
        params.addBodyParameter("desc", "sellerNums");
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("currentPage", page + "");
        showProgress();
        HttpUtils utils = new HttpUtils();//创建对象
        utils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/JSON/?action=shopList"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("shopList", arg1);
                        // Progress is dismissed on failure as well, so the indicator does not stay
                        // up after an error.
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.v("shopList", arg0.result);
                        dismissProgress();
                        PrdListBean prdListBean = new Gson().fromJson(arg0.result, PrdListBean.class);
                        // The results are appended rather than replaced, so rows from an earlier
                        // call stay ahead of the new ones.
                        prdList.addAll(prdListBean.getResult());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

}
