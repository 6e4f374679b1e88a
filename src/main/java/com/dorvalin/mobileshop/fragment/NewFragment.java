/*
 * Shows a pull-to-refresh, paged list of products fetched by POST from the goods list endpoint,
 * and opens a product's detail screen when a row is tapped. The page field drives paging: the
 * first load and every pull-down refresh request page 1, each load-more increments it, and
 * shopList sends the current value. Results are merged into prdList, which is cleared only when
 * page 1 comes back, and the adapter is then notified.
 */
package com.dorvalin.mobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.bean.PrdListBean;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.PrdListAdapter;
import com.dorvalin.mobileshop.ui.XListView;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 最新商品
 * 
 */
public class NewFragment extends BaseFragment {
    private XListView aty_prd_list;
    private PrdListAdapter adapter;
	/**
	 * The list handed to the adapter; shopList changes it and then calls notifyDataSetChanged so
	 * the rows update.
	 */
	private List<PrdListBean.PrdList> prdList = new ArrayList<PrdListBean.PrdList>();
	private int page = 1;
	private int  maxPage = 6;
	private View view;

	public NewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_new, container, false);
		aty_prd_list=(XListView) view.findViewById(R.id.aty_prd_list);
		adapter=new PrdListAdapter(getBaseActivity(), prdList);
		aty_prd_list.setAdapter(adapter);
		aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getBaseActivity(), PrdDetailActivity.class);
				// The tapped position is reduced by one before indexing prdList, so position 1
				// opens the first product.
				intent.putExtra("id", prdList.get(position-1).getId());
				getBaseActivity().startActivity(intent);
			}
		});
		aty_prd_list.setPullRefreshEnable(true);
		aty_prd_list.setPullLoadEnable(true);
		// Loads page 1 right away, before the refresh and load-more listener is attached.
		shopList();
		aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page=1;
				shopList();
			}
			
			@Override
			public void onLoadMore() {
				page++;
				shopList();
			}
		});
		return view;
	}

	/**
	 * 商品列表
	 */
	public void shopList(){
		RequestParams params=new RequestParams();
		params.addBodyParameter("hotzStr", "1-0-0-0-0");
		params.addBodyParameter("maxPage", maxPage+"");
		params.addBodyParameter("page", page+"");
		getBaseActivity().showProgress();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/app/goodsList.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("shopList", message);
				getBaseActivity().dismissProgress();
				// Both loading indicators are stopped and the progress dialog dismissed on failure
				// as well as on success.
				aty_prd_list.stopLoadMore();
		        aty_prd_list.stopRefresh();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("shopList", responseInfo.result);
				getBaseActivity().dismissProgress();
				aty_prd_list.stopLoadMore();
		        aty_prd_list.stopRefresh();
		        PrdListBean prdListBean=new Gson().fromJson(responseInfo.result, PrdListBean.class);
		        // A page-1 response replaces the list, and any later page is appended. A null bean
		        // or null result leaves the current items unchanged but still notifies the
		        // adapter.
		        if(page==1){
		          prdList.clear();
		        }
		        if(prdListBean!=null&&prdListBean.getResult()!=null){
		          prdList.addAll(prdListBean.getResult());
		        }
		        adapter.notifyDataSetChanged();
			}
		});
	}
}
