/*
 * Shows a paged grid of videos for one category, fetched by POST from the shop server and parsed
 * with Gson. The list held in dataSource is shared with VedioAdapter: each response is added to it
 * and the adapter is told to redraw. Pull-down resets to page 1 and replaces the list, pull-up
 * asks for the next page and appends; a tap opens VedioPlayActivity with the video id and URL.
 */
package com.dorvalin.sgyliao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.base.MyGridView;
import com.dorvalin.mobileshop.bean.VedioListBean;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.util.LinkedList;
import java.util.List;

/*
视频界面
 */
public class VedioActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private VedioAdapter adapter;
    private MyGridView gridView;
    private List<VedioListBean.Vedio> dataSource = new LinkedList<>();
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Pager "more" flag from the last non-empty response; below 1 means the server reported no
     * further pages.
     */
    private int haveMore;
    /**
     * One-based page number sent to the server; pull-down sets it back to 1, pull-up increments
     * it.
     */
    private int page = 1;
    private int count = 10;
    private VedioListBean bean;
    private String id;
    /**
     * Guards against opening several players from rapid taps; set on the first tap and cleared in
     * onResume.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initView();
        vedioList();
    }

    private void initView() {
        String title=getIntent().getStringExtra("title");
        if(title!=null){
            setTitle(title);
        }else{
            setTitle("视频专区");
        }
        // id stays null when the extra is missing or empty, and is passed as cat_id as it stands.
        if(getIntent().getStringExtra("id")!=null&&!"".equals(getIntent().getStringExtra("id"))){
            id=getIntent().getStringExtra("id");
        }
        gridView= (MyGridView) findViewById(R.id.vedio_gridview);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.vedio_pullToScrollView);


        aboutGridView();
        aboutPullTo();

    }

    private void aboutPullTo() {
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                vedioList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is closed after one second whatever the response, in
                // addition to the close done in the request callbacks.
                pullToRefreshScrollView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }, 1000);

                // Only shows a notice; the next page is still requested below, e.g. page 3 becomes
                // 4.
                if (haveMore < 1) {
                    Toast.makeText(
                            VedioActivity.this,
                            getResources().getString(R.string.list_dont_have_more),
                            Toast.LENGTH_SHORT).show();
                }
                page++;
                vedioList();
            }
        });
    }

    private void aboutGridView() {
        adapter = new VedioAdapter(this,dataSource);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the player re-enables taps.
        isClick = false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!isClick){
            isClick = true;
            Intent intent = new Intent(this,VedioPlayActivity.class);
            intent.putExtra("vedio_id",dataSource.get(position).getId());
            intent.putExtra("vedio_url",dataSource.get(position).getVideo_url());
            startActivity(intent);
        }

    }
    /**
     * Sends page and count (10) with cat_id and replaces or appends to dataSource depending on
     * page; the cookie store from UrlUtil is attached when set so the request carries the login
     * session.
     */
    public void vedioList() {
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("cat_id", id);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("count", count + "");
        HttpUtils http = new HttpUtils();
        if (UrlUtil.cookieStore != null) {
            http.configCookieStore(UrlUtil.cookieStore);
        }
        showProgress();
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=home/category/list_video",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pullToRefreshScrollView.onRefreshComplete();
                        dismissProgress();
                        Toast.makeText(VedioActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            pullToRefreshScrollView.onRefreshComplete();
                            dismissProgress();
                            Log.e("VedioActity-cartList()", responseInfo.result);
                            bean = new Gson().fromJson(responseInfo.result, VedioListBean.class);
                            // The server reports success with error equal to "ok"; any other value
                            // shows its message as a toast.
                            if ("ok".equals(bean.getError())) {
                                Log.e("VedioActy-cartListsize=",bean.getResult().getVideo().size()+"");
                                // An empty video array changes nothing: the list is not cleared
                                // even on page 1 and haveMore keeps its previous value.
                                if (bean.getResult().getVideo().size() > 0) {
                                    haveMore = bean.getResult().getPager().getMore();
                                    // Page 1 replaces the list, later pages append; e.g. after
                                    // pages 1 and 2 of 10 items the grid holds 20, and a pull-down
                                    // brings it back to 10.
                                    if(page == 1){
                                        dataSource.clear();
                                    }
                                    for (VedioListBean.Vedio vedio : bean.getResult().getVideo()){
                                        dataSource.add(vedio);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(VedioActivity.this, bean.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parsing or data errors, such as a null result, are only printed, so
                            // the grid keeps its old contents.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
