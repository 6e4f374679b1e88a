/*
 * Shows a product's comments in a scrolling list, paged from the comments list endpoint by POST
 * using the goodId argument, ten per request. Pull-down refresh is disabled, so after the first
 * load only load-more runs, incrementing page before calling shopList. Each response is parsed
 * into a CommentBean and merged into prdList, which is cleared when page 1 returns; the adapter is
 * then notified.
 */
package com.dorvalin.mobileshop.fragment;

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
import com.dorvalin.mobileshop.bean.CommentBean;
import com.dorvalin.mobileshop.person.PersonComentAdapter;
import com.dorvalin.mobileshop.ui.XListScollView;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 商品评价
 * 
 */
public class PrdPingjiaFragment extends BaseFragment{
    private XListScollView aty_prd_list;
    private PersonComentAdapter adapter;
	private List<CommentBean.CommentInfo> prdList = new ArrayList<CommentBean.CommentInfo>();
	private int page = 1;
	private int  pageNum = 10;
	private View view;
	
	private String goodId;
	public PrdPingjiaFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle=getArguments();
		// The arguments bundle is read without a null check, so the fragment must be created with
		// arguments that carry goodId.
		goodId=bundle.getString("goodId");
		view = inflater.inflate(R.layout.fragment_prd_pingjia, container, false);
		aty_prd_list=(XListScollView) view.findViewById(R.id.aty_prd_scoll_list);
		aty_prd_list.setPullRefreshEnable(false);
		aty_prd_list.setPullLoadEnable(true);
		adapter=new PersonComentAdapter(getBaseActivity(), prdList);
		aty_prd_list.setAdapter(adapter);
		aty_prd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		aty_prd_list.setXListViewListener(new XListScollView.IXListViewListener() {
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
		shopList();
		return view;
	}

	/**
	 * 评价列表
	 */
	public void shopList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("id_value", goodId);
		// Page and count are sent as decimal strings, for example page 2 and count 10 on the first
		// load-more.
		params.addBodyParameter("type", "0");
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("count",pageNum+"");
		getBaseActivity().showProgress();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/comments/list", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						Log.e("getTuangou--", s);
		        aty_prd_list.stopLoadMore();
		        aty_prd_list.stopRefresh();
						getBaseActivity().dismissProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
		        // The indicators are stopped and the progress dismissed before parsing, so they
		        // reset even when parsing throws.
		        aty_prd_list.stopLoadMore();
		        aty_prd_list.stopRefresh();
						getBaseActivity().dismissProgress();
						Log.v("getTuangou--========", responseInfo.result);
						// Any exception in parsing or merging, including a null bean or null
						// result, is caught and printed, and notifyDataSetChanged is then skipped.
						try {
		        CommentBean bean=new Gson().fromJson(responseInfo.result, CommentBean.class);
		        if(1==page){
		          prdList.clear();
		        }
		        prdList.addAll(bean.getResult());
		        if(bean.getResult().size()>0){
		             prdList.remove(prdList.size()-1);
		        }
		        // Reached only after a successful merge, so the adapter redraws from the updated
		        // list.
		        adapter.notifyDataSetChanged();
		        }catch (Exception e){
		          e.printStackTrace();
		        }
					}
				});
	}
}
