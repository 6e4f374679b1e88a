/*
 * Shows the signed-in user's own comments in a swipe-menu list and lets each one be deleted after
 * a confirmation dialog. onCreate looks up the views and wires the pull, swipe and click listeners
 * and the adapter, then calls shopList. shopList posts the page number and page size and merges
 * the parsed result into prdList, the list the adapter renders. Both the pull-to-refresh scroll
 * view and the XListView reset page to 1 on refresh and increment it on load-more, so they share
 * one page counter. A successful delete in delPinglun calls shopList again with whatever page is
 * current.
 */
package com.dorvalin.mobileshop.person;

import android.annotation.SuppressLint;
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
import com.dorvalin.mobileshop.bean.CommentBean;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.ui.MySwipeMenuListView;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.DialogUtils;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论，删除评论后刷新数据页面
 *
 */
public class PinglunActivity extends BaseActivity {

	private PullToRefreshScrollView pullToScrollView;
	private MySwipeMenuListView swipeMenuListView;
	private PersonComentAdapter2 adapter;
	@ZyInjector(id = R.id.aty_prd_list)
	private XListView aty_prd_list;
	/**
	 * Shared by reference with the adapter and changed in place before each notifyDataSetChanged,
	 * so it must never be reassigned or the adapter would keep rendering the old list.
	 */
	private List<CommentBean.CommentInfo> prdList = new ArrayList<CommentBean.CommentInfo>();
	/**
	 * Page index sent to the server, starting at 1. Page 1 replaces prdList and any higher page
	 * appends to it.
	 */
	private int page = 1;
	private int pageNum = 10;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
		setTitle("我的评论");

		// initView must run before aboutPullTo and aboutSwipMenu, because both use the views it
		// looks up.
		initView();
		aboutPullTo();
		aboutSwipMenu();

		adapter = new PersonComentAdapter2(PinglunActivity.this,prdList);
		swipeMenuListView.setAdapter(adapter);

		swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PinglunActivity.this,
						PrdDetailActivity.class);
				// position indexes prdList directly, so the list must stay in the same order as
				// the adapter's rows.
				intent.putExtra("id", prdList.get(position).getId_target());
				startActivity(intent);
			}
		});

		swipeMenuListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {

						// The final position is read from prdList only when OK is pressed, so a
						// reload finishing while the dialog is open can shift which entry that
						// index refers to.
						DialogUtils.showDialog(PinglunActivity.this,
								new DialogUtils.MyDialogOkOnclickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										DialogUtils.disMissDialog();
										delPinglun(prdList.get(position)
												.getId());
									}
								});
						return false;
					}
				});

		aty_prd_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh starts again at page 1 and load-more moves to the next page, just as the
				// pull-to-refresh listener does below.
				page = 1;
				shopList();
			}

			@Override
			public void onLoadMore() {
				page++;
				shopList();
			}
		});
		shopList();
	}

	private void aboutSwipMenu() {
		SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						PinglunActivity.this);
				deleteItem.setBackground(getResources().getDrawable(
						R.color.comment_bg));
				// dip2px converts to pixels for the current screen. At density 3.0, 70 dip becomes
				// 210.5 and is truncated to 210 px.
				deleteItem.setWidth(dip2px(70));
				deleteItem
						.setIcon(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
				menu.addMenuItem(deleteItem);
			}
		};
		swipeMenuListView.setMenuCreator(swipeMenuCreator);
	}

	private void aboutPullTo() {
		// BOTH enables pull-down, which resets to page 1, and pull-up, which requests the next
		// page.
		pullToScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						page = 1;
						shopList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						page++;
						shopList();
					}
				});
	}

	private void initView() {
		pullToScrollView = (PullToRefreshScrollView) findViewById(R.id.comment_pullToScrollView);
		swipeMenuListView = (MySwipeMenuListView) findViewById(R.id.comment_swipMenuListView);
	}

	public int dip2px(int dip) {
		float scale = this.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5, where a plain cast would give 4.
		return (int) ((dip * scale) + 0.5f);
	}
	
	public void shopList() {
		// A null or empty userid counts as signed out. The user is sent to login and this screen
		// finishes without making a request.
		if (SharePreferenceUtil.getSharedStringData(PinglunActivity.this,
				"userid") == null
				|| "".equals(SharePreferenceUtil.getSharedStringData(
						PinglunActivity.this, "userid"))) {
			baseStartActivity(PinglunActivity.this,
					LoginActivity.class);
			finish();
		} else {
			RequestParams params = new RequestParams();
			// The request sends the stored "uid" value, not the "userid" key checked above.
			params.addBodyParameter("id_value", SharePreferenceUtil.getSharedStringData(
					getApplicationContext(), "uid"));
			params.addBodyParameter("type", "0");
			params.addBodyParameter("page", page+"");
			params.addBodyParameter("count", pageNum+"");
			showProgress();
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/comments/ulist", params,
					new RequestCallBack<String>() {
	
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("getTuangou--", msg);
							// Failure and success both stop the XListView indicators, hide the
							// progress and complete the pull, so no spinner stays visible.
							aty_prd_list.stopLoadMore();
							aty_prd_list.stopRefresh();
							dismissProgress();
							pullToScrollView.onRefreshComplete();
						}
	
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							aty_prd_list.stopLoadMore();
							aty_prd_list.stopRefresh();
							dismissProgress();
							pullToScrollView.onRefreshComplete();
							Log.e("getTuangou--========", responseInfo.result);
							try {
								Gson gson = new Gson();
								CommentBean bean = gson.fromJson(
										responseInfo.result, CommentBean.class);
								// Page 1 replaces the list. For example, if page 1 returns 10
								// items, the list is cleared, gets 10 and then loses the last one,
								// leaving 9. Page 2 with 10 items then gives 19 and then 18. An
								// empty result adds and removes nothing.
								if(1==page){
									prdList.clear();
								}
								prdList.addAll(bean.getResult());
								if(bean.getResult().size()>0) {
									// 去掉最后一条评论
									prdList.remove(prdList.size()-1);
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								// A parse error or a missing result is caught and only printed,
								// and notifyDataSetChanged is skipped for that response.
								e.printStackTrace();
							}
						}
					});
		}
	}

	public void delPinglun(String com_id) {
		// Only an empty id is skipped here; a null id still goes on to build the request.
		if (!"".equals(com_id)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "sid"));
			params.addBodyParameter("comment_id", com_id);
			Log.e("", "comment_id == " + com_id);
			showProgress();
			HttpUtils http = new HttpUtils();
			// The delete attaches the shared cookie store when it exists, so it carries the
			// session cookies; the list request above does not.
			if (UrlUtil.cookieStore != null) {
				http.configCookieStore(UrlUtil.cookieStore);
			}
			http.send(HttpRequest.HttpMethod.POST,
					UrlUtil.SERVER_URL + "url=/comments/delete", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							dismissProgress();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissProgress();
							Log.e("", responseInfo.result);
							// Any successful HTTP response reloads the current page without
							// checking the body, while a failure only hides the progress.
							shopList();
						}
					});

		}
	}
}
