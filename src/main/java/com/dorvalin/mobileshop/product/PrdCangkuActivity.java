/*
 * Lets the user choose a shipping origin for the goods id passed as "id". It posts that id to the
 * goods port endpoint and fills the first list from the reply. Tapping a row in that list returns
 * its cat_name and cat_id under "cangku_name" and "cangku_id" with result code 1 and closes the
 * screen. The second list is bound to an adapter over a list that this screen never fills.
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
import com.dorvalin.mobileshop.bean.BeanCangKuList;
import com.dorvalin.mobileshop.bean.CangkuBean;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

public class PrdCangkuActivity extends BaseActivity {
	
	private PrdCangkuAdapter adapter1;
	
	private PrdCangku2Adapter adapter2;
	
	/**
	 * These views are annotation-injected by id and used straight after setContentView, so
	 * injection must have happened by then.
	 */
	@ZyInjector(id=R.id.ckulist1)
	private XListView ckulist1;
	
	@ZyInjector(id=R.id.ckulist2)
	private XListView ckulist2;

	/**
	 * Shared with adapter1 and refilled in place, so the adapter keeps seeing the same list
	 * object.
	 */
	private List<BeanCangKuList.Result> prdList1 = new ArrayList<BeanCangKuList.Result>();

	private List<CangkuBean.Data> prdList2 = new ArrayList<CangkuBean.Data>();
	
	private String id;
	private int selectpos1=0;
	private int selectpos2=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cangku_list);
		setTitle("选择发货地");
		id = getIntent().getStringExtra("id");
		// Pull-to-refresh and load-more are off in both lists, because the data is fetched once in
		// onCreate.
		ckulist1.setPullRefreshEnable(false);
		ckulist1.setPullLoadEnable(false);
		ckulist2.setPullRefreshEnable(false);
		ckulist2.setPullLoadEnable(false);

		adapter1=new PrdCangkuAdapter(this, prdList1);
		adapter2=new PrdCangku2Adapter(this, prdList2);
		ckulist1.setAdapter(adapter1);
		ckulist2.setAdapter(adapter2);
		ckulist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// position 0 is the list header
				Intent data = new Intent();
				data.putExtra("cangku_name", prdList1.get(arg2-1).getCat_name());
				data.putExtra("cangku_id", prdList1.get(arg2-1).getCat_id());
				// The result code is 1, not RESULT_OK, so the caller has to check for 1.
				PrdCangkuActivity.this.setResult(1, data);
				finish();
			}
		});
		ckulist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent data = new Intent();
				// Closes without calling setResult, so the caller receives the default cancelled
				// result and no data.
				PrdCangkuActivity.this.finish();
			}
		});
		// The request starts after both adapters are attached, so the reply can refresh the list
		// directly.
		getGoodsPortList(id);
	}

	public void getGoodsPortList(String mid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id", mid);

		showProgress();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/goods/port", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure, the message is logged, the progress indicator is hidden and the list
				// keeps whatever it already showed.
				Log.e("getScangList--", arg1);
				dismissProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgress();
				Log.v("getScangList--========", arg0.result);

				try {
					Gson gson = new Gson();
					BeanCangKuList bean = gson.fromJson(arg0.result, BeanCangKuList.class);
					// Replaces the old entries with the server's result list. Any exception while
					// parsing or copying is only printed.
					prdList1.clear();
					prdList1.addAll(bean.getResult());
					adapter1.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	

}
