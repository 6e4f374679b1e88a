/*
 * Lets the user choose one guige entry and one yanse entry for the product named by the "id"
 * extra, plus a quantity, and hands the choice back to the caller. onCreate binds two grids to
 * adapters that share this activity's guigeList and yanseList, then calls getGuige. Both of
 * getGuige's callbacks call getYanse, so the size list and colour list requests run one after the
 * other, and only getYanse's callbacks dismiss the progress that getGuige showed. The confirm
 * button packs the selected entries, the count and the image URL into a result Intent with code 1,
 * then finishes.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.GuigeBean;
import com.dorvalin.mobileshop.bean.YanseBean;
import com.dorvalin.mobileshop.ui.CircleImageView;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

public class PrdSelectActivity extends BaseActivity implements OnClickListener {

	private GridView grid_guige;
	private TextView tv_price, tv_kucun;
	private TextView tv_shuliang_jian,tv_shuliang,tv_shuliang_jia;
	private Button btn_queding;
	/**
	 * Both lists are shared by reference with their adapters and are only cleared and refilled in
	 * place, so the adapters always see the current data without being rebuilt.
	 */
	private List<GuigeBean.Guige> guigeList=new ArrayList<>();
	private List<YanseBean.Yanse> yanseList=new ArrayList<>();
	private GuigeAdapter guigeAdapter;
	private GridView grid_yanse;
	private YanseAdapter yanseAdapter;
	/**
	 * Product id from the launching Intent, sent as "Id" in both list requests.
	 */
	private String id;
	private CircleImageView iv_prd;
	private ImageView iv_close;
	/**
	 * URL of the first yanse entry's image, set in getYanse and returned as "imageurl"; it stays
	 * null until a successful colour response with at least one entry arrives.
	 */
	private String image_url;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prd_select);
		id = getIntent().getStringExtra("id");
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		iv_prd = (CircleImageView) findViewById(R.id.iv_prd);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		tv_shuliang_jian = (TextView) findViewById(R.id.tv_shuliang_jian);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		tv_shuliang_jia = (TextView) findViewById(R.id.tv_shuliang_jia);
		btn_queding = (Button) findViewById(R.id.btn_queding);
		grid_guige = (GridView) findViewById(R.id.grid_guige);
		grid_yanse = (GridView) findViewById(R.id.grid_yanse);
		// Each adapter is built before any data is fetched, so both grids start empty and fill in
		// when notifyDataSetChanged is called from the response callbacks.
		guigeAdapter = new GuigeAdapter(this, guigeList);
		grid_guige.setAdapter(guigeAdapter);
		yanseAdapter = new YanseAdapter(this, yanseList);
		grid_yanse.setAdapter(yanseAdapter);
		grid_guige.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The adapter highlights the tapped cell, and the price and stock labels switch to
				// that entry's values.
				guigeAdapter.setSelection(position);
				tv_price.setText("¥"+guigeList.get(position).getPrice1());
				tv_kucun.setText("库存"+guigeList.get(position).getKuNums()+"件");
			}
		});
		grid_yanse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				yanseAdapter.setSelection(position);
			}
		});
		iv_close.setOnClickListener(this);
		tv_shuliang_jian.setOnClickListener(this);
		tv_shuliang_jia.setOnClickListener(this);
		btn_queding.setOnClickListener(this);
		// Starts the request chain: getGuige first, then getYanse from its callback.
		getGuige();
	}
	/**
	 * Fetches the guige list and shows the progress indicator. That indicator is dismissed in
	 * getYanse's callbacks, which is why both outcomes here chain into getYanse.
	 */
	public void getGuige() {
		showProgress();
		RequestParams params=new RequestParams();
		params.addBodyParameter("usersId", SharePreferenceUtil.getSharedStringData(this, "userid"));
		params.addBodyParameter("Id",id);
		new HttpUtils().send(HttpMethod.POST, UrlUtil.SERVER_URL + "/app/sellerGoodsSizeList.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				getYanse();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Log.e("", resp.result);
				// getYanse is called before this response is parsed, so the colour request is
				// issued even if the guige response is not "ok".
				getYanse();
				GuigeBean bean=new Gson().fromJson(resp.result	, GuigeBean.class);
				// Only an "ok" response replaces the list; any other error leaves the previous
				// contents, which are initially empty.
				if ("ok".equals(bean.getError())) {
					guigeList.clear();
					guigeList.addAll(bean.getResult());
					guigeAdapter.notifyDataSetChanged();
					// The labels show entry 0 because the adapter's selection also starts at 0. An
					// empty result leaves the labels untouched.
					if (guigeList.size()>0) {
						tv_price.setText("¥"+guigeList.get(0).getPrice1());
						tv_kucun.setText("库存"+guigeList.get(0).getKuNums()+"件");
					}
				}
			}
		});
	}
	/**
	 * Fetches the yanse list for the same product and ends the progress that getGuige started.
	 */
	public void getYanse() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("usersId", SharePreferenceUtil.getSharedStringData(this, "userid"));
		params.addBodyParameter("Id",id);
		new HttpUtils().send(HttpMethod.POST, UrlUtil.SERVER_URL + "/app/sellerGoodsColorList.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				Log.e("", resp.result);
				dismissProgress();
				YanseBean bean=new Gson().fromJson(resp.result	, YanseBean.class);
				if ("ok".equals(bean.getError())) {
					yanseList.clear();
					yanseList.addAll(bean.getResult());
					yanseAdapter.notifyDataSetChanged();
					if (yanseList.size()>0) {
						// the image field may hold several ';'-separated paths, only the first is shown
						String[] strarray = (UrlUtil.IMG_URL + yanseList.get(0).getImgUrl().trim()).split(";");
						// IMG_URL is prepended before the split, so only the first piece carries
						// the prefix. For example, "a.jpg;b.jpg" yields IMG_URL + "a.jpg".
						String url = strarray[0];
						image_url=url;
						Log.e("------", url);
						imageLoader.displayImage(url, iv_prd, options);
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.tv_shuliang_jian:
			// Keeps the quantity at 1 or more: at 1, the minus button does nothing.
			if (getCount()>1) {
				tv_shuliang.setText((getCount()-1)+"");
			}
			break;
		case R.id.tv_shuliang_jia:
			tv_shuliang.setText((getCount()+1)+"");
			break;
		case R.id.btn_queding:
			// Confirming needs both lists to be non-empty. The indexes come from the adapters,
			// which default to 0, so an untouched grid returns its first entry.
			if (yanseList.size()>0&&guigeList.size()>0) {
			Intent intent=new Intent();
			intent.putExtra("goodsNums", getCount()+"");
			intent.putExtra("goodsSizeId", guigeList.get(guigeAdapter.getSelection()).getId());
			intent.putExtra("price", guigeList.get(guigeAdapter.getSelection()).getPrice1());
			intent.putExtra("guigetitle", guigeList.get(guigeAdapter.getSelection()).getTitle());
			intent.putExtra("yansetitle", yanseList.get(yanseAdapter.getSelection()).getTitle());
			intent.putExtra("imageurl", image_url);
			intent.putExtra("goodsColorId",yanseList.get(yanseAdapter.getSelection()).getId());
			// Result code 1 carries the count as a String, the two selected ids, the price, both
			// titles and the image URL.
			setResult(1, intent);
			}else {
				Toast.makeText(this, "商品属性获取有误，请购买其他商品", Toast.LENGTH_SHORT).show();
			}
			// finish runs in both branches, so when data is missing the activity closes after the
			// toast without setting a result.
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the quantity back from the label text. It depends on tv_shuliang holding an integer,
	 * and the handlers above only ever write integers into it.
	 */
	public int getCount() {
		return Integer.valueOf(tv_shuliang.getText().toString());
	}

}
