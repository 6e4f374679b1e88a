/*
 * Shows the child categories of one category and opens a product list for the one tapped. onCreate
 * reads the "title" and "id" extras and sets up the list with pull refresh and load-more turned
 * off. It then calls getCateryList, which posts the id to the server. The reply callback replaces
 * the contents of prdList, the same list the adapter holds, and notifies the adapter. A tap reads
 * that list to pass the chosen child's name and id on to PrdListActivity.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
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
import com.dorvalin.mobileshop.bean.CateryBean;
import com.dorvalin.mobileshop.hygli.HygliAdapter;
import com.dorvalin.mobileshop.ui.PrdpaimingCell;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 分类列表页面，点击分类进入商品列表
 */
public class PrdCateryListActivity extends BaseActivity implements PrdpaimingCell.SelectChangeInterface {
    @ZyInjector(id = R.id.aty_prd_list)
    private XListView aty_prd_list;
    @ZyInjector(id = R.id.cell)
    private PrdpaimingCell cell;
    private HygliAdapter adapter;
    private List<CateryBean.Data> prdList = new ArrayList<CateryBean.Data>();
    private int page = 1;
    private int level = -1;
    private String strs = null;
    private String title = null;
    private String id = null;
    private String searchKey = null;
    private CateryBean caterybean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prd_list);
        // With no "title" extra the bar falls back to a fixed heading. The "id" extra read below
        // is posted unchanged as cat_id.
        title = getIntent().getStringExtra("title");
        if (title!=null){
            setTitle(title);
        }else {
            setTitle("商品列表");
        }
        id = getIntent().getStringExtra("id");
        // The cell view is hidden and both pull gestures are off, so the rows come from the
        // request made at the end of onCreate.
        cell.setVisibility(View.GONE);
        aty_prd_list.setPullRefreshEnable(false);
        aty_prd_list.setPullLoadEnable(false);
        // The adapter is given prdList itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged is enough to redraw the rows.
        adapter = new HygliAdapter(this, prdList);
        aty_prd_list.setAdapter(adapter);
        aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PrdCateryListActivity.this, PrdListActivity.class);
                // The position is shifted down by one before indexing prdList: position 1 reads
                // item 0 and position 2 reads item 1.
                intent.putExtra("title", prdList.get(position - 1).getName());
                intent.putExtra("id", prdList.get(position - 1).getId());
                baseStartActivity(intent);
            }
        });
        aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {

            }

            public void onLoadMore() {
                page++;
            }
        });
        getCateryList();
    }

    //获取二级分类
    public void getCateryList() {
        RequestParams params = new RequestParams();//请求参数实体
        // The callback runs only after the reply arrives, so prdList keeps its earlier contents
        // until then.
        params.addBodyParameter("cat_id", id);
        HttpUtils utils = new HttpUtils();//创建对象
        utils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/home/category/children"
                , params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed request is only logged; the list and caterybean keep whatever
                        // values they held before.
                        Log.e("getCateryList", arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.v("CateryList", arg0.result);
                        try {
                            // If parsing throws, caterybean is set to null, so the check below
                            // takes the else branch instead of reading a partial object.
                            caterybean = new Gson().fromJson(arg0.result, CateryBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            caterybean = null;
                        }
                        // Only an error field equal to "ok" counts as success. The null checks
                        // stop an empty, non-JSON or field-less reply from throwing.
                        if (caterybean != null && caterybean.getError() != null && caterybean.getError().equals("ok")) {
                            Log.e("getCateryList", "-----------------------------------------------");
                            // Clearing before addAll makes a repeat call replace the rows rather
                            // than append them: 5 old rows and 3 new ones leave 3.
                            prdList.clear();
                            prdList.addAll(caterybean.getResult());
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a reply that is not "ok", caterybean is reset but prdList keeps
                            // the rows from any earlier success.
                            caterybean = null;
                        }
                    }
                });
    }

    @Override
    public void SelectChange(int pos) {

    }
}
