/*
 * Shows the signed-in user's favourited goods as a paged list whose rows can be swiped to delete.
 * onCreate wires the views, the pull and swipe listeners and the adapter. getShoucangList then
 * posts the page and count to the collect-list endpoint and merges the parsed goods into prdList,
 * which the adapter reads directly. Refreshing resets page to 1 so the list is cleared before the
 * next results arrive, while loading more increments page and appends. Confirming a swipe-delete
 * calls delShoucang with the row's rec_id, and a successful delete runs getShoucangList again.
 */
package com.dorvalin.mobileshop.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.ShoucangListBean;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.ui.MySwipeMenuListView;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.DialogUtils;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;

public class ShoucangActivity extends BaseActivity{
	@ZyInjector(id = R.id.aty_prd_list)
	private XListView aty_prd_list;
	private PullToRefreshScrollView pullToScrollView;
	private MySwipeMenuListView swipeMenuListView;
	/**
	 * The adapter holds this same list instance, so it must be changed in place (clear/addAll) and
	 * then announced with notifyDataSetChanged rather than reassigned.
	 */
	private List<ShoucangListBean.GoodsList> prdList = new ArrayList<ShoucangListBean.GoodsList>();
	/**
	 * One-based page sent to the server; every refresh path resets it to 1 and every load-more
	 * path increments it.
	 */
	private int page = 1;
	/**
	 * Sent as the count parameter, so each request asks for up to 100 goods.
	 */
	private int pageNum = 100;
	private ShoucangListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang);
		setTitle("我的收藏");
		// initView must run first, because aboutPullTo and aboutSwipMenu dereference the two view
		// fields it assigns and would throw a NullPointerException otherwise.
		initView();
		aboutPullTo();
		aboutSwipMenu();
		adapter = new ShoucangListAdapter(this, prdList);
		swipeMenuListView.setAdapter(adapter);
		swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShoucangActivity.this,PrdDetailActivity.class);
				// position indexes prdList directly, and the goods id reaches the detail screen
				// under the "id" extra.
				intent.putExtra("id", prdList.get(position).getGoods_id());
				startActivity(intent);
			}
		});
		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// Nothing is deleted until the dialog's OK handler runs; position is final so that
				// later callback can read the rec_id of the swiped row.
				DialogUtils.showDialog(ShoucangActivity.this,
						new DialogUtils.MyDialogOkOnclickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DialogUtils.disMissDialog();
								delShoucang(prdList.get(position).getRec_id());
							}
						});
				return false;
			}
		});
		// This injected XListView drives the same page counter as the pull-to-refresh scroll view,
		// so either widget can trigger a reload or the next page.
		aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getShoucangList();
			}

			@Override
			public void onLoadMore() {
				page++;
				getShoucangList();
			}
		});
		// Initial load, with page still at 1.
		getShoucangList();
	}

	private void aboutSwipMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						ShoucangActivity.this);
				deleteItem.setBackground(getResources().getDrawable(
						R.color.comment_bg));
				// 70 dp converted for the current screen, for example 105 px at density 1.5.
				deleteItem.setWidth(dip2px(70));
				deleteItem
						.setIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
				menu.addMenuItem(deleteItem);
			}
		};
		swipeMenuListView.setMenuCreator(creator);
	}

	private void aboutPullTo() {
		// BOTH enables the pull-down gesture, which reloads page 1, and the pull-up gesture, which
		// loads the next page.
		pullToScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						page = 1;
						getShoucangList();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						page++;
						getShoucangList();
					}
				});
	}

	private void initView() {
		pullToScrollView = (PullToRefreshScrollView) findViewById(R.id.shoucang_pullToScrollView);
		swipeMenuListView = (MySwipeMenuListView) findViewById(R.id.shoucang_swipMenuListView);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 70 dp
		// at density 2.75 gives 192.5 + 0.5 = 193 px.
		int px = (int) (dp * density + 0.5f);
		return px;
	}
	/**
	 * 获取收藏列表
	 */
	public void getShoucangList() {
		// The stored userid only decides whether to send; the request body carries the separately
		// stored uid and sid. A missing or empty userid sends the user to login and closes this
		// screen.
		if (SharePreferenceUtil.getSharedStringData(this, "userid") != null
				&& !"".equals(SharePreferenceUtil.getSharedStringData(this,"userid"))) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
			params.addBodyParameter("sid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
			params.addBodyParameter("page",page + "");
			params.addBodyParameter("count",pageNum + "");
			// Both callbacks dismiss this progress dialog.
			showProgress();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/user/collect/list", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("getTuangou--", arg1);
							// Both list widgets' indicators and the progress dialog are stopped on
							// failure too, so no spinner stays visible after a network error.
							aty_prd_list.stopLoadMore();
							aty_prd_list.stopRefresh();
							dismissProgress();
							pullToScrollView.onRefreshComplete();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							aty_prd_list.stopLoadMore();
							aty_prd_list.stopRefresh();
							dismissProgress();
							pullToScrollView.onRefreshComplete();
							Log.e("getTuangou--========", arg0.result);
							try {
								ShoucangListBean bean = new Gson().fromJson(
										arg0.result, ShoucangListBean.class);
								// Only a first-page load replaces the list; later pages are
								// appended to what is already shown.
								if (1 == page) {
									prdList.clear();
								}
								prdList.addAll(bean.getResult());
								if(bean.getResult().size()>0){
								prdList.remove(prdList.size()-1);}
								adapter.notifyDataSetChanged();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			baseStartActivity(this, LoginActivity.class);
			finish();
		}
	}

	/**
	 * 取消收藏
	 */
	public void delShoucang(String id) {
		// An empty rec_id sends no request.
		if(!"".equals(id)){
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
		params.addBodyParameter("sid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
		params.addBodyParameter("rec_id", id);
		showProgress();
		HttpUtils httpUtils=new HttpUtils();
		// The shared cookie store is attached only when one has already been set.
		if (UrlUtil.cookieStore!=null) {
			httpUtils.configCookieStore(UrlUtil.cookieStore);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/user/collect/delete", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissProgress();
						Log.e("", arg0.result);
						// The reload uses the current page value, so the list is cleared only when
						// page is 1.
						getShoucangList();
					}
				});
	}}

}
