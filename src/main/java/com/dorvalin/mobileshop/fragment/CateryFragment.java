/*
 * Shows product categories in a list and opens the product list of the category the user taps.
 * onCreateView inflates the layout, initView binds the list to an adapter over fruitiList, and
 * getCateryList fills that same list from the server. The adapter and the request callback share
 * fruitiList, so initView must run before the request is sent. With pull-to-load and
 * pull-to-refresh turned off, categories are fetched once per view creation.
 */
package com.dorvalin.mobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.CateryBean;
import com.dorvalin.mobileshop.hygli.HygliAdapter;
import com.dorvalin.mobileshop.product.PrdCateryListActivity;
import com.dorvalin.mobileshop.ui.XListView;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

//分类
public class CateryFragment extends BaseFragment {
	private View view;
	private XListView aty_prd_list;
	private HygliAdapter adapter;
	/**
	 * Changed only in place, so the adapter keeps seeing the same list object.
	 */
	private List<CateryBean.Data> fruitiList = new ArrayList<CateryBean.Data>();
	/**
	 * Holds the last parsed reply whose status was "ok"; reset to null when the second status
	 * check fails.
	 */
	private CateryBean caterybean = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_hygli, container, false);
		initView(view);
		getCateryList();
		return view;
	}
	//初始化视图
	public void initView(View view) {
		//分类Fragment 去掉返回键
		((TextView) view.findViewById(R.id.common_title)).setText("分类");
		((ImageButton)view.findViewById(R.id.common_back)).setVisibility(View.GONE);
		aty_prd_list = (XListView) view.findViewById(R.id.aty_prd_list);
		adapter = new HygliAdapter(getBaseActivity(), fruitiList);
		aty_prd_list.setAdapter(adapter);
		aty_prd_list.setPullLoadEnable(false);
		aty_prd_list.setPullRefreshEnable(false);
		aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long arg3) {
				Intent intent = new Intent(getBaseActivity(),
						PrdCateryListActivity.class);
				// List positions run one ahead of data indices: tapping position 1 opens
				// fruitiList item 0, passing its name as the title and its id.
				intent.putExtra("title", fruitiList.get(pos -1).getName());
				intent.putExtra("id", fruitiList.get(pos - 1).getId());
				getBaseActivity().baseStartActivity(intent);
			}
		});
	}

	public void getCateryList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat_id", "0");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/home/category/children", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure is only logged; the list keeps what it showed before, empty on
						// first load.
						Log.e("getCateryList",arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("CateryList", arg0.result);
						try {
							// The reply is parsed first as BaseBean only to read its status, and
							// parsed again as CateryBean for the data only when that status is
							// "ok".
							BaseBean bean = new Gson().fromJson(arg0.result,
									BaseBean.class);
							if ("ok".equals(bean.getError())) {
								caterybean = new Gson().fromJson(arg0.result,
										CateryBean.class);
								if (caterybean.getError() != null
										&& caterybean.getError().equals("ok")) {
									Log.e("getCateryList",
											"-----------------------------------------------");
									// Clearing first replaces the previous entries instead of
									// appending; notifyDataSetChanged then redraws the list.
									fruitiList.clear();
									fruitiList.addAll(caterybean.getResult());
									adapter.notifyDataSetChanged();
								} else {
									caterybean = null;
								}
							}
						} catch (Exception e) {
							// Parse errors are only logged, leaving the list unchanged.
							Log.e("getCateryList", e.toString());
						}
					}
				});
	}
}
