/*
 * Shows one order's detail screen. The order id, order number and a status tag arrive through the
 * launching Intent, and every onResume posts the id to the order info endpoint and rebuilds the
 * screen from the parsed DealDetailBean. initactonStatus maps the server's order, shipping and pay
 * codes to a title, button visibility and possibly a new actionStatus; onClick then reads
 * actionStatus to decide whether the main button opens payment, confirms receipt or opens the
 * comment page. Cancel, confirm-receipt and comment requests post to their own endpoints with
 * ordersId. Fields such as groupId, goodsId and ratingStar only hold real values after a
 * successful detail load or a rating change.
 */
package com.dorvalin.mobileshop.deal;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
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
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.DealDetailBean;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.ShiRuiJiaPayActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.util.ZyInjector;
import com.dorvalin.mobileshop.util.UrlUtil;

@SuppressLint("NewApi")
public class DealdetailActivity extends BaseActivity implements
		OnClickListener,OnRatingBarChangeListener {

	@ZyInjector(id = R.id.tv_titlestate)
	private TextView tv_titlestate;

	/**
	 * Latest parsed detail response; the per-item click listeners read it by index at click time,
	 * so they see whichever response was loaded last.
	 */
	private DealDetailBean bean;// 详情bean
	private double totalPrice = 0.0;
	/**
	 * Order id from the "order_id" extra; sent as order_id by the detail, cancel, confirm-receipt
	 * and comment requests.
	 */
	private String ordersId = "";
	/**
	 * Starts as the "ordersNo" extra and is replaced by order_sn on each successful detail load;
	 * passed as order_sn to the payment screen.
	 */
	private String ordersNo = "";
	/**
	 * Total fee string from the response, shown with a currency sign in both the order amount line
	 * and tv_mncart.
	 */
	private String oderZmoney = "";

	@ZyInjector(id = R.id.tv_petel)
	private TextView tv_petel;

	@ZyInjector(id = R.id.tv_dizhi)
	private TextView tv_dizhi;

	@ZyInjector(id = R.id.tv_beizhu)
	private TextView tv_beizhu;

	@ZyInjector(id = R.id.tv_dealDate)
	private TextView tv_dealDate;

	@ZyInjector(id = R.id.tv_dealmoney)
	private TextView tv_dealmoney;

	@ZyInjector(id = R.id.tv_payMethod)
	private TextView tv_payMethod;

	@ZyInjector(id = R.id.li_list)
	private LinearLayout line_list;

	@ZyInjector(id = R.id.tv_mncart)
	private TextView tv_mncart;

	@ZyInjector(id = R.id.tv_mnyf)
	private TextView tv_mnyf;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Main action button; what a click does depends on actionStatus, not on the button's label.
	 */
	@ZyInjector(id = R.id.pay_btnAmt, click = "onClick")
	private Button bn_pay_Amt;

	@ZyInjector(id = R.id.pay_changeGoods, click = "onClick")
	private Button btn_changeGoods;

	@ZyInjector(id = R.id.edit_comment_id)
	private EditText et_comment;

	@ZyInjector(id = R.id.common_back, click = "onClick")
	private ImageButton bn_back;

	@ZyInjector(id = R.id.del_btnAmt, click = "onClick")
	private Button bn_delDeal;

	@ZyInjector(id = R.id.tv_transport)
	private TextView tv_transport;

	@ZyInjector(id = R.id.linpingjia)
	private LinearLayout linpingjia;

	private String imageUrl = "";
	private String extraTitle = "";

	/**
	 * Copied from the response's order_id; only deleteDeal sends it.
	 */
	private String groupId = "";
	private String goodsName = "";
	/**
	 * Items of the customer-service dialog; the tapped index picks the number dialed.
	 */
	private String[] phones = { "000-0000001", "000-0000002", "000-0000003" };
	/**
	 * Replaced in onCreate by the "actionStatus" extra and set to "shipped" by initactonStatus;
	 * onClick compares it with "NOT_OVER", "shipped" and "finished".
	 */
	private String actionStatus = "NOT_PAY"; // NOT_PAY 预定单(未付款的) shipped 已发货
												// NOT_OVER 未完成的 finished 已完成的
	private RatingBar app_ratingbar;
	/**
	 * Whole-star count as text, set only by onRatingChanged; stays empty until the rating bar
	 * changes, and is sent as level.
	 */
	private String ratingStar = "";
	/**
	 * Overwritten on every pass of the goods loop, so after a load it holds the last goods item's
	 * id.
	 */
	private String goodsId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the keyboard closed on entry even though the layout contains the comment EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_order_detail);
		setTitle("订单详情");

		imageLoader = ImageLoader.getInstance();
		// Memory and disk caching let the rebuild on every onResume reuse thumbnails instead of
		// fetching them again.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheInMemory(true).cacheOnDisc(true).build();

		// getStringExtra gives null for any extra the caller did not put.
		ordersNo = getIntent().getStringExtra("ordersNo");
		ordersId = getIntent().getStringExtra("order_id");
		actionStatus = getIntent().getStringExtra("actionStatus");
		
		//1.显示星星的控件
		app_ratingbar=(RatingBar)findViewById(R.id.app_ratingbar);
		//2.给星星们设置监听
		app_ratingbar.setOnRatingBarChangeListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume means returning from the payment or comment screen shows the
		// order's current state.
		getOderDetail();
	}

	/**
	 * The checks run in order and the first match wins. Example: order "5", shipping "1", pay "2"
	 * fails the first two tests and lands in the receipt branch, which sets actionStatus to
	 * "shipped". Null arguments throw, which the caller's try turns into the data-error toast.
	 */
	public void initactonStatus(String order_status, String shipping_status,
			String pay_status) {
		// Pay code "0" is tested first, so an unpaid order shows 待付款 whatever the other codes are;
		// the main button stays visible and actionStatus keeps its Intent value.
		if (pay_status.equals("0")) {// 已生成预定单未付款
			tv_titlestate.setText("待付款");
			linpingjia.setVisibility(View.GONE);
		} else if (order_status.equals("5") && shipping_status.equals("2")) {// 已完成
			linpingjia.setVisibility(View.GONE);
			bn_pay_Amt.setVisibility(View.GONE);
			bn_pay_Amt.setText("评  价");
			bn_delDeal.setVisibility(View.GONE);
			btn_changeGoods.setVisibility(View.VISIBLE);
			tv_titlestate.setText("已完成");

		} else if (order_status.equals("5") && shipping_status.equals("1")) {// 确认收货(已经支付的但没有确认收货)
			// Changing actionStatus makes onClick treat the main button as confirm-receipt.
			actionStatus = "shipped";
			linpingjia.setVisibility(View.GONE);
			bn_pay_Amt.setText("确认收货");
			bn_pay_Amt
					.setPadding(dip2px(10), dip2px(5), dip2px(10), dip2px(5));
			bn_delDeal.setVisibility(View.GONE);
			tv_titlestate.setText("待收货");
			btn_changeGoods.setVisibility(View.VISIBLE);
		} else if (order_status.equals("1") && pay_status.equals("2")) {
			linpingjia.setVisibility(View.GONE);
			bn_pay_Amt.setVisibility(View.GONE);
			bn_delDeal.setVisibility(View.GONE);
			if (shipping_status.equals("0")) {
				tv_titlestate.setText("已付款");
			} else if (shipping_status.equals("3")) {
				tv_titlestate.setText("配货中");
			} else {
				tv_titlestate.setText("待发货");
			}
		} else {
			linpingjia.setVisibility(View.GONE);
			bn_pay_Amt.setVisibility(View.GONE);
			bn_delDeal.setVisibility(View.GONE);
			tv_titlestate.setText("待发货");
			btn_changeGoods.setVisibility(View.VISIBLE);
		}

	}

	// 根据手机的分辨率将dp转成px
	public int dip2px(int i) {
		// Rounds to the nearest pixel: at density 1.5, dip2px(10) is (int)(15 + 0.5) = 15; at
		// density 2.0, dip2px(5) is 10.
		float scale = getResources().getDisplayMetrics().density;
		return (int) (i * scale + 0.5f);
	}

	// 获取订单详情
	public void getOderDetail() {
		// Both callbacks dismiss this progress indicator.
		showProgress();
		Log.e("----DealdetailActivity-- ordersId--", ordersId);
		RequestParams params = new RequestParams();
		// uid and sid come from shared preferences and go with every order request.
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "sid"));
		params.addBodyParameter("order_id", ordersId);
		new HttpUtils()
				.send(HttpMethod.POST,
						UrlUtil.SERVER_URL + "url=/order/info",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String message) {
								dismissProgress();

							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								Log.e("----DealdetailActivity----",
										response.result);
								dismissProgress();
								// Parsing and every view update sit in one try, so malformed JSON,
								// missing fields or an empty goods list all end in the 数据异常 toast.
								try {
									bean = new Gson().fromJson(response.result,
											DealDetailBean.class);
									// Any error value other than "ok" leaves the screen as it was,
									// with no message.
									if ("ok".equals(bean.getError())) {

										initactonStatus(bean.getResult()
												.getOrder_status(), bean
												.getResult()
												.getShipping_status(), bean
												.getResult().getPay_status());

										groupId = bean.getResult().getOrder_id();
										tv_petel.setText("收货人："
												+ bean.getResult()
														.getConsignee()
												+ "    电话："
												+ bean.getResult().getTel());
										tv_dizhi.setText("收货地址："
												+ bean.getResult()
														.getProvince()
												+ bean.getResult().getCity()
												+ bean.getResult().getAddress());
										// A null remark leaves tv_beizhu with whatever text it
										// already had.
										if (bean.getResult().getInv_content() != null) {
											tv_beizhu.setText("备注信息："
													+ bean.getResult()
															.getInv_content());
										}

										ordersNo = bean.getResult()
												.getOrder_sn();
										oderZmoney = bean.getResult()
												.getTotal_fee();

										tv_dealDate.setText("成交时间："
												+ bean.getResult()
														.getFormated_add_time());// 成交时间
										tv_dealmoney.setText("订单金额(含运费)："
												+ "￥" + oderZmoney);// 订单金额
										tv_transport.setText("运费金额："
												+ "￥"
												+ bean.getResult()
														.getShipping_fee());// 运费金额
										tv_mnyf.setText("￥"
												+ bean.getResult()
														.getShipping_fee());
										tv_mncart.setText("￥" + oderZmoney);
										tv_payMethod.setText(bean.getResult()
												.getPay_name());// 支付方式

										// With more than one item the first name gets a suffix
										// appended; an empty list makes get(0) throw, which the
										// catch below handles.
										if (bean.getResult().getGoodslist()
												.size() > 1) {
											goodsName = bean.getResult()
													.getGoodslist().get(0)
													.getGoods_name()
													+ "种商品";// 取第一条商品名称显示
										} else {
											goodsName = bean.getResult()
													.getGoodslist().get(0)
													.getGoods_name();
										}
										// Clearing first keeps repeated onResume loads from
										// appending duplicate rows.
										line_list.removeAllViews();// 动态加载之前首先清空容器内的所有视图
										for (int i = 0; i < bean.getResult()
												.getGoodslist().size(); i++) {
											View viewItem = LayoutInflater.from(
													DealdetailActivity.this)
													.inflate(
															R.layout.item_orderdetail,
															null);

											TextView tv_size = (TextView) viewItem
													.findViewById(R.id.tv_size);// 大小
											TextView tv_privce_item = (TextView) viewItem
													.findViewById(R.id.tv_privce);// 价格
											TextView tv_plun = (TextView) viewItem
													.findViewById(R.id.tv_plun);// 评论
											TextView tv_number = (TextView) viewItem
													.findViewById(R.id.tv_number);// 个数
											TextView tv_title = (TextView) viewItem
													.findViewById(R.id.tv_title);
											TextView tv_storeName = (TextView) viewItem
													.findViewById(
															R.id.tv_store_name);

											ImageView iv_cart = (ImageView) viewItem
													.findViewById(R.id.iv_cartleft);
											// 添加横线
											View view = new View(
													DealdetailActivity.this);
											view.setBackgroundColor(getResources()
													.getColor(R.color.bl_color_gray_lite));
											// Width -1 (match parent) and height 1 pixel make a
											// thin full-width divider.
											ActionBar.LayoutParams params = new ActionBar.LayoutParams(
													-1, 1);
											view.setLayoutParams(params);

											// 给viewItem 设置监听
											final int pos = i;
											viewItem.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															DealdetailActivity.this,
															PrdDetailActivity.class);
													intent.putExtra(
															"id",
															bean.getResult()
																	.getGoodslist()
																	.get(pos)
																	.getGoods_id());
													baseStartActivity(intent);
												}
											});

											// Inserting at index 0 reverses the list. With three
											// items: item0 is added, then a divider before it;
											// item1, then a divider; item2 with no divider. The
											// result is item2, divider, item1, divider, item0.
											line_list.addView(viewItem, 0);

											// The divider is skipped for the last index so none
											// sits above the top row.
											if (i < bean.getResult()
													.getGoodslist().size() - 1) {
												line_list.addView(view, 0);
											}

											// 根据传回的对象中的url生成全路径
											imageUrl = UrlUtil.IMG_URL
													+ bean.getResult()
															.getGoodslist()
															.get(i)
															.getGoods_thumb();
											imageLoader.displayImage(imageUrl,
													iv_cart, options);

											extraTitle = bean.getResult()
													.getGoodslist().get(i)
													.getGoods_name();
											tv_title.setText(extraTitle);
											goodsId = bean.getResult().getGoodslist().get(i)
													.getGoods_id();

											tv_size.setText("颜色:"
													+ bean.getResult()
															.getGoodslist()
															.get(i).getColor()
													+ ",尺寸:"
													+ bean.getResult()
															.getGoodslist()
															.get(i).getSize());
											tv_number.setText("数量："
													+ bean.getResult()
															.getGoodslist()
															.get(i)
															.getGoods_number());
											tv_privce_item.setText("￥"
													+ bean.getResult()
															.getGoodslist()
															.get(i)
															.getGoods_price());
											tv_storeName.setText(bean.getResult().getGoodslist().get(i).getStor_name());

											// Final copy of i for the comment listener below.
											final int tmp_num = i;
											// The comment link shows only for completed orders
											// (order 5, shipping 2), matching the completed branch
											// of initactonStatus.
											if (bean.getResult()
													.getOrder_status()
													.equals("5")
													&& bean.getResult()
															.getShipping_status()
															.equals("2")) {
												tv_plun.setVisibility(View.VISIBLE);
											} else {
												tv_plun.setVisibility(View.GONE);
											}
											tv_plun.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													intent.setClass(
															DealdetailActivity.this,
															DealplunActivity.class);
													intent.putExtra(
															"goodsId",
															bean.getResult()
																	.getGoodslist()
																	.get(tmp_num)
																	.getGoods_id());
													startActivity(intent);
												}
											});
										}
									}
								} catch (Exception e) {
									Toast.makeText(DealdetailActivity.this,
											"数据异常", Toast.LENGTH_SHORT).show();
								}

							}

						});
	}

	// 作废
	public void deleteDeal() {
		// Sends groupId rather than ordersId; any successful HTTP reply shows the success toast
		// and finishes, without reading the body.
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "sid"));
		params.addBodyParameter("groupId", groupId);
		new HttpUtils().send(HttpMethod.POST,
				UrlUtil.SERVER_URL + "/app/goodsGroupDel.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgress();
						Toast.makeText(DealdetailActivity.this, "删除订单失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("aa", arg0.result);
						dismissProgress();
						Toast.makeText(DealdetailActivity.this, "删除订单成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});
	}

	// 作废
	public void deleteOverDeal() {
		// Posts ordersId to the cancel endpoint and shows the server's message either way. The
		// screen closes only on "ok"; a parse failure is only printed, after the progress
		// indicator is already gone.
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "sid"));
		params.addBodyParameter("order_id", ordersId);
		new HttpUtils().send(HttpMethod.POST,
				UrlUtil.SERVER_URL + "url=/order/cancel", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgress();
						Log.e(arg1, arg0.getMessage());
						Toast.makeText(DealdetailActivity.this, "删除订单失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("aa", arg0.result);
						dismissProgress();
						try {
							BaseBean bean = new Gson().fromJson(arg0.result,
									BaseBean.class);
							if ("ok".equals(bean.getError())) {
								Toast.makeText(DealdetailActivity.this,
										bean.getMessage(), Toast.LENGTH_SHORT)
										.show();
								finish();
							} else {
								Toast.makeText(DealdetailActivity.this,
										bean.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 确认收货
	public void confirmOrder() {
		// On "ok" the title and button are updated in place, with no reload. Another error value
		// changes nothing and shows no toast.
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(
				getApplicationContext(), "sid"));
		params.addBodyParameter("order_id", ordersId);
		new HttpUtils().send(HttpMethod.POST,
				UrlUtil.SERVER_URL + "url=/order/affirmReceived", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgress();
						Log.e(arg1, arg0.getMessage());
						Toast.makeText(DealdetailActivity.this, "确认收货失败",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("aa", arg0.result);
						dismissProgress();
						try {
							BaseBean bean = new Gson().fromJson(arg0.result,
									BaseBean.class);
							// A later onResume reload recomputes the title from the server codes,
							// replacing 已收货.
							if ("ok".equals(bean.getError())) {
								Toast.makeText(DealdetailActivity.this, "确认收货成功！",
										Toast.LENGTH_SHORT).show();
								tv_titlestate.setText("已收货");
								bn_pay_Amt.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							Toast.makeText(DealdetailActivity.this, "确认收货失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	// 提交评价
	public void comentStar(String coment){
		// Reads the user id from the "userid" key and also sends "username", unlike the order
		// requests, which use "uid" and "sid". Sends goodsId, the last loaded item, and
		// ratingStar, which is empty if the rating bar never changed.
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(this, "userid"));
		params.addBodyParameter("username", SharePreferenceUtil.getSharedStringData(this, "username"));
		params.addBodyParameter("goods_id", goodsId);
		params.addBodyParameter("level", ratingStar);
		params.addBodyParameter("content", coment);
		params.addBodyParameter("order_id", ordersId);
		Log.e("----------", goodsId+"---"+ratingStar+"---"+coment+"----"+ordersId);
		new HttpUtils().send(HttpMethod.POST, UrlUtil.SERVER_URL + "url=/comments_add",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgress();
						Log.e(arg1, arg0.getMessage());
						Toast.makeText(DealdetailActivity.this, "评价失败",
								Toast.LENGTH_SHORT).show();

					}

					// Success here means only that the request completed; the body is logged but
					// not checked before the screen is marked finished.
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("aa", arg0.result);
						dismissProgress();
						Toast.makeText(DealdetailActivity.this, "评价成功",
								Toast.LENGTH_SHORT).show();
						tv_titlestate.setText("已完成");
						bn_pay_Amt.setVisibility(View.GONE);
						linpingjia.setVisibility(View.GONE);
						
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled: an extra "isSucess" of true closes the screen. Missing
		// data or any other code does nothing.
		switch (requestCode) {
		case 2:
			if (data != null) {
				boolean isSucess = data.getBooleanExtra("isSucess", false);
				if (isSucess) {// 支付成功后关闭详情页
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the injected view that was clicked.
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		// The confirmation dialog can't be dismissed by tapping outside; only its two buttons
		// close it.
		case R.id.del_btnAmt:// 删除订单
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定要删除么？")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Either branch posts the cancel request for ordersId.
									if (actionStatus.equals("NOT_OVER")) {// 未完成删除
										deleteOverDeal();
									} else {// 已生成订单未支付作废
										deleteOverDeal();
									}

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.pay_btnAmt:// 支付
			// Three routes: "shipped" asks to confirm receipt, "finished" opens comments for
			// goodsId, and any other value opens payment.
			if (actionStatus.equals("shipped")) {// 确认收货
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setMessage("您确定要确认收货么？")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										confirmOrder();

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert2 = builder2.create();
				alert2.show();
			} else if(actionStatus.equals("finished")) {
				Intent intent = new Intent();
				intent.setClass(this, DealplunActivity.class);
				intent.putExtra("goodsId", goodsId);
				startActivity(intent);
			}else {// 支付界面
				// ordersNo is the order_sn from the latest detail response, or the Intent value if
				// no load has succeeded.
				Intent intent = new Intent(this, ShiRuiJiaPayActivity.class);
				intent.putExtra("order_id", ordersId);
				intent.putExtra("order_sn", ordersNo);
				startActivity(intent);
			}
			break;
		case R.id.pay_changeGoods:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
			builder4.setTitle("示例商城客服电话");
			builder4.setItems(phones, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + phones[which]));
					startActivity(intent);
				}
			});
			AlertDialog dlg = builder4.create();
			dlg.show();

			break;
		default:
			break;
		}
	}

	/**
	 * Records every change, including ones not made by the user, since fromUser is ignored.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// 记录选中的星级
		ratingStar = ""+(int)rating;
	}

}
