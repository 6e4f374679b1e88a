/*
 * Shows the signed-in user's shopping cart in a list and lets the user select, edit, delete and
 * check out items through form POST requests. cartList fetches the cart and rebuilds the shared
 * cartList that CartAdapter displays. It runs again after each successful delete, quantity update
 * or payment record, so the screen follows the server. The adapter reports totals and selection
 * back through its OnPriceChange callback, while the select-all checkbox pushes selection into the
 * adapter; the isChange flag stops these two directions from feeding each other. The right title
 * switches between an edit mode, where the bottom button deletes, and a normal mode, where it
 * checks out.
 */
package com.dorvalin.mobileshop.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.CartListBean;
import com.dorvalin.mobileshop.cart.CartActivity;
import com.dorvalin.mobileshop.cart.CartAdapter;
import com.dorvalin.mobileshop.cart.CartItem;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.PrdOrderActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GwucheFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	private ListView cart_lvProducts;
	private TextView cart_txttotalAmt;
	/**
	 * Set by priceChange and by checking select-all; read by goToPrdOrderActivity as the amount
	 * handed to the order screen.
	 */
	private double totalPrice = 0;
	private Button cart_btnAmt;
	private CartAdapter adapter;
	/**
	 * Last cart response that came back ok; null until the first such load, and the select-all
	 * listener does nothing while it is null.
	 */
	private CartListBean bean = null;
	/**
	 * Backing list shared with CartAdapter. It is cleared and refilled in place so the adapter
	 * keeps the same reference, and notifyDataSetChanged must follow each change.
	 */
	private List<CartItem> cartList = new ArrayList<CartItem>();
	/**
	 * When true, the next ok list response clears every selection and the total, then sets this
	 * back to false.
	 */
	private boolean isOnresume = true;
	private LinearLayout cart_linenull;
	private Button cart_btnstroll;
	private CheckBox cb_quanxuan;
	private TextView right_title;
	/**
	 * False only while setSelectAllState updates the checkbox, so the checked-change listener
	 * skips its select-all work during that call.
	 */
	private boolean isChange = true;
	private LinearLayout linear_allSelected;
	/**
	 * Non-null only when the host is a CartActivity; then the back button is shown and finishes
	 * that activity.
	 */
	private CartActivity cartActivity;
	private ImageButton img_back;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof CartActivity){
			cartActivity = (CartActivity)activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_cart, container, false);
		
		cart_lvProducts = (ListView) view.findViewById(R.id.cart_lvProducts);
		cart_txttotalAmt = (TextView) view.findViewById(R.id.cart_txttotalAmt);
		cb_quanxuan = (CheckBox) view.findViewById(R.id.cb_quanxuan);
		cart_btnAmt = (Button) view.findViewById(R.id.cart_btnAmt);
		cart_btnAmt.setOnClickListener(this);
		
		img_back = (ImageButton) view.findViewById(R.id.common_back);
		img_back.setOnClickListener(this);
		
		cart_linenull = (LinearLayout) view.findViewById(R.id.cart_linenull);
		cart_btnstroll = (Button) view.findViewById(R.id.cart_btnstroll);
		cart_btnstroll.setOnClickListener(this);
		
		linear_allSelected = (LinearLayout) view.findViewById(R.id.linear_allselected);
		
		right_title = (TextView) view.findViewById(R.id.common_right_title);
		right_title.setText("编辑");
		
		// The back button is made visible only inside CartActivity; in any other host the layout's
		// own visibility stands.
		if(cartActivity != null){
			img_back.setVisibility(View.VISIBLE);
		}
		
		// The mode is read from the title text itself: 编辑 (edit) switches to 完成 (done) and delete
		// mode, and 完成 switches back to checkout. Both directions clear every selection, the
		// checkbox and the total first, so items picked in one mode are not carried into the
		// other.
		right_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("编辑".equals(right_title.getText().toString())){
					right_title.setText("完成");
					adapter.selectAll(false, false);
					cb_quanxuan.setChecked(false);
					adapter.setTotalPriceO();
					dissmissLinearAndDelete();
				}else if("完成".equals(right_title.getText().toString())){
					right_title.setText("编辑");
					adapter.selectAll(false, false);
					cb_quanxuan.setChecked(false);
					adapter.setTotalPriceO();
					showLienarAndAmt();
				}
			}
		});
		
		adapter = new CartAdapter(getBaseActivity(), cartList,new CartAdapter.OnPriceChange() {
			@Override
			public void priceChange(double price) {
				Log.e("price", "price=====>"+price);
				// Kept so checkout can pass the latest total to the order screen.
				totalPrice = price;
				cart_txttotalAmt.setText("合计："+"¥"+price);
			}

			@Override
			public void allpriceSeletChange(boolean isSelect) {
				cb_quanxuan.setChecked(isSelect);
			}

			@Override
			public void setSelectAllState(boolean state) {
				// update the checkbox without triggering a select-all
				isChange = false;
				cb_quanxuan.setChecked(state);
				isChange = true;
			}
		}, this);
		cart_lvProducts.setAdapter(adapter);
		cart_lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the product page for the tapped row; arg2 is the row position, which
				// indexes cartList directly.
				Intent intent = new Intent(getBaseActivity(),PrdDetailActivity.class);
				intent.putExtra("id", cartList.get(arg2).getGoodsId());
				getBaseActivity().baseStartActivity(intent);
			}
		});
		
		cb_quanxuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Skipped while isChange is false, so a checkbox update made by the adapter does
				// not turn back into a select-all.
				if(isChange){
					if(bean != null){
						adapter.selectAll(arg1, false);
						// The server's goods_amount is used as the full total instead of summing
						// the items. It is rounded to two decimals, e.g. 12.345 gives
						// Math.round(1234.5) = 1235, then 12.35.
						double total = bean.getResult().getTotal().getGoods_amount();
						total = Math.round(total * 100) / 100.0;
						if(arg1){
							adapter.setTotal(total);
							totalPrice = total;
							cart_txttotalAmt.setText("合计："+"¥"+ total);
						}else{
							// Unchecking zeroes the adapter total and the label.
							adapter.setTotal(0);
							cart_txttotalAmt.setText("合计："+"¥"+ "0.0");
						}
					}	
				}
			}
		});
		return view;
	}
	
	/**
	 * Hides the select-all row with INVISIBLE, so the layout keeps its space, and relabels the
	 * bottom button; onClick reads that label to pick delete instead of checkout.
	 */
	public void dissmissLinearAndDelete(){
		linear_allSelected.setVisibility(View.INVISIBLE);
		cart_btnAmt.setText("删除");
	}
	public void showLienarAndAmt(){
		linear_allSelected.setVisibility(View.VISIBLE);
		cart_btnAmt.setText("结算");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Set before the reload so its response clears any selection left from before.
		isOnresume = true;
		cb_quanxuan.setChecked(false);
		cartList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Selections are dropped on leaving, so returning to the screen starts with nothing
		// selected.
		adapter.selectAll(false, false);
		adapter.setTotalPriceO();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back://返回
			// Reachable only when the back button is visible, which happens only when cartActivity
			// is set.
			cartActivity.finish();
			break;
		case R.id.cart_btnAmt:
			// The button's label decides the action: 删除 (delete) asks for confirmation, and any
			// other label checks out once at least one item is selected.
			if("删除".equals(cart_btnAmt.getText().toString())){//是删除
				showDeleteDialog();
			}else{//是结算
				boolean ishasSelect = false;
				List<CartItem> list = new ArrayList<CartItem>();
				for (int i = 0; i < cartList.size(); i++) {
					if(cartList.get(i).isSelected()){
						ishasSelect = true;
					}
				}
				if(!ishasSelect){
					Toast.makeText(getBaseActivity(), "亲，没有选择可以支付的订单哦！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The server must record the selection before the order screen opens; see
				// setPrdSelectStatus.
				setPrdSelectStatus();
			}
			break;
		case R.id.cart_btnstroll:
			// This button sits on the panel that cartList shows when no uid is stored, so it leads
			// to login.
			getBaseActivity().startActivity(new Intent(getBaseActivity(),LoginActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a toast and stops when nothing is selected; otherwise only the positive button of the
	 * dialog calls deleteCart.
	 */
	private void showDeleteDialog() {
		boolean ishasSelect = false;
		List<CartItem> list = new ArrayList<CartItem>();
		for (int i = 0; i < cartList.size(); i++) {
			if(cartList.get(i).isSelected()){
				ishasSelect = true;
			}
		}
		if(!ishasSelect){
			Toast.makeText(getBaseActivity(), "亲，没有选择可以选择的订单哦！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
		builder.setMessage("您确定要删除么？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteCart();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Collects the cart ids of the selected rows and joins them with commas. Both branches give
	 * the same result as a plain join: ["7","9","12"] becomes "7,9,12", one id gives "7", and none
	 * gives "".
	 */
	private void deleteCart(){
		StringBuffer sb = new StringBuffer();
		List<String> rec_ids = new LinkedList<String>();
		for (int i = 0; i < cartList.size(); i++) {
			if(cartList.get(i).isSelected()){
				rec_ids.add(cartList.get(i).getCartId());
			}
		}
		
		if(rec_ids.size() > 1){
			for (int i = 0; i < rec_ids.size(); i++) {
				if(i == (rec_ids.size() - 1)){
					sb.append(rec_ids.get(i));
				}else{
					sb.append(rec_ids.get(i)+",");
				}
			}
		}else{
			for (int i = 0; i < rec_ids.size(); i++) {
				sb.append(rec_ids.get(i));
			}
		}
		
		RequestParams params = new RequestParams();
		// uid and sid from shared preferences identify the session to the server.
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "sid"));
		params.addBodyParameter("rec_id", sb.toString());
		getBaseActivity().showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=cart/delete", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				getBaseActivity().dismissProgress();
				Toast.makeText(getBaseActivity(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				getBaseActivity().dismissProgress();
				Log.e("url=cart/delete----------", arg0.result);
				BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
				// Success is signalled by "ok" in the error field. The reload runs with isOnresume
				// set, so the remaining items come back unselected; otherwise the server message
				// is shown.
				if("ok".equals(bean.getError())){
					isOnresume = true;
					cartList();
				}else{
					Toast.makeText(getBaseActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Sends the same comma-joined ids of the selected rows to cart/onsubmit. Only an ok reply
	 * opens the order screen, so a failed submit leaves the user on the cart.
	 */
	private void setPrdSelectStatus(){
		StringBuffer sb = new StringBuffer();
		List<String> rec_ids = new LinkedList<String>();
		for (int i = 0; i < cartList.size(); i++) {
			if(cartList.get(i).isSelected()){
				rec_ids.add(cartList.get(i).getCartId());
			}
		}
		
		if(rec_ids.size() > 1){
			for (int i = 0; i < rec_ids.size(); i++) {
				if(i == (rec_ids.size() - 1)){
					sb.append(rec_ids.get(i));
				}else{
					sb.append(rec_ids.get(i)+",");
				}
			}
		}else{
			for (int i = 0; i < rec_ids.size(); i++) {
				sb.append(rec_ids.get(i));
			}
		}
				
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "sid"));
		params.addBodyParameter("rec_id", sb.toString());
		Log.e("cart/onsubmit", "rec_id"+sb.toString());
		getBaseActivity().showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=cart/onsubmit", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				getBaseActivity().dismissProgress();
				Toast.makeText(getBaseActivity(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				getBaseActivity().dismissProgress();
				Log.e("paySucessCharge----------", arg0.result);
				BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
				if("ok".equals(bean.getError())){
					goToPrdOrderActivity();
				}else{
					Toast.makeText(getBaseActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void goToPrdOrderActivity(){
		Intent intent = new Intent(getBaseActivity(),PrdOrderActivity.class);
		// totalPrice goes as a double extra, together with type 0.
		intent.putExtra("totalPrice", totalPrice);
		intent.putExtra("type", 0);
		Log.e("GwucheFragment", "totalPrice  - - -"+totalPrice);
		getBaseActivity().baseStartActivity(intent);
	}
	
	
	/**
	 * Posts the given payment fields as they are. On ok it shows the server message and reloads
	 * the cart, but it does not set isOnresume, so that reload skips the selection reset block.
	 */
	public void paySucessCharge(String OrderNum, String PayType, String PayStatus,
			String OrderMoney, String PayMoey, String Mobile, String Remark,
			String Tables){
		RequestParams params = new RequestParams();
		params.addBodyParameter("Command", "PayRecord");
		params.addBodyParameter("OrderNum", OrderNum);
		params.addBodyParameter("PayType", PayType);
		params.addBodyParameter("PayStatus", PayStatus);
		params.addBodyParameter("OrderMoney", OrderMoney);
		params.addBodyParameter("PayMoey", PayMoey);
		params.addBodyParameter("Mobile", Mobile);
		params.addBodyParameter("Remark", Remark);
		params.addBodyParameter("Tables", Tables);
		getBaseActivity().showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/Handler/App.ashx", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				getBaseActivity().dismissProgress();
				Toast.makeText(getBaseActivity(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				getBaseActivity().dismissProgress();
				Log.e("paySucessCharge----------", arg0.result);
				BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
				if("ok".equals(bean.getError())){
					Toast.makeText(getBaseActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
					cartList();
				}else{
					Toast.makeText(getBaseActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Changes the quantity of one cart record and sends new_number as a decimal string, e.g. 3
	 * becomes "3". On ok the cart is reloaded with a selection reset.
	 */
	public void updateCart(final String rec_id,int new_number){
		RequestParams params = new RequestParams();
		params.addBodyParameter("rec_id", rec_id);
		params.addBodyParameter("new_number", ""+new_number);
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "sid"));
		getBaseActivity().showProgress();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/update", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				getBaseActivity().dismissProgress();
				Toast.makeText(getBaseActivity(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				getBaseActivity().dismissProgress();
				Log.e("-----url=/cart/update------", arg0.result);
				BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
				if("ok".equals(bean.getError())){
					isOnresume = true;
					cartList();
				}else{//操作失败
					Toast.makeText(getBaseActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void cartList(){
		// A null or empty uid shows the empty or login panel and returns without any request; a
		// stored uid hides that panel before loading.
		if(SharePreferenceUtil.getSharedStringData(getBaseActivity(), "uid") != null && !"".equals(SharePreferenceUtil.getSharedStringData(getBaseActivity(), "uid"))){
			cart_linenull.setVisibility(View.GONE);
		}else{
			cart_linenull.setVisibility(View.VISIBLE);
			return;
		}
		getBaseActivity().showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "uid"));
		params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "sid"));
		Log.e("url=/cart/list","uid = "+SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "uid"));
		HttpUtils httpUtils = new HttpUtils();
		// Reuses the shared cookie store when one exists, so this request carries the stored
		// session cookies.
		if(UrlUtil.cookieStore != null){
			httpUtils.configCookieStore(UrlUtil.cookieStore);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/list",params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				getBaseActivity().dismissProgress();
				Toast.makeText(getBaseActivity(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					getBaseActivity().dismissProgress();
					Log.e("url=/cart/list", arg0.result);
					// The reply is parsed twice: first as BaseBean to read the status, then as the
					// full CartListBean only when the status is ok.
					BaseBean base = new Gson().fromJson(arg0.result, BaseBean.class);
					if("ok".equals(base.getError())){
						bean = new Gson().fromJson(arg0.result, CartListBean.class);
						Log.e("url=/cart/list", "message == "+bean.getMessage());
						Log.e("url=/cart/list", "error == "+bean.getError());
						if(isOnresume){
							
							adapter.selectAll(false, false);
							cb_quanxuan.setChecked(false);
							adapter.setTotalPriceO();
							isOnresume = false;
						}
						
						// An empty goods_list clears the rows so the list view shows nothing.
						if(bean.getResult().getGoods_list().size() <= 0){//为空
							cartList.clear();
							adapter.notifyDataSetChanged();
						}else{
							cartList.clear();
							for (int i = 0; i < bean.getResult().getGoods_list().size(); i++) {
								// Each server entry is mapped to a fresh CartItem, so the rebuilt
								// rows carry no selection state from the old objects.
								CartItem item = new CartItem();
								item.setCartId(bean.getResult().getGoods_list().get(i).getRec_id());
								item.setCount(bean.getResult().getGoods_list().get(i).getGoods_number());
								item.setColorId(bean.getResult().getGoods_list().get(i).getGoods_attr_id());
								item.setSizeId(bean.getResult().getGoods_list().get(i).getGoods_attr_id());
								item.setGoodsId(bean.getResult().getGoods_list().get(i).getGoods_id());
								item.setImageUrl(UrlUtil.IMG_URL+bean.getResult().getGoods_list().get(i).getGoods_img());
								// The price text is trimmed, its first character is dropped, 元 is
								// removed and it is trimmed again, e.g. " ¥12.50元 " becomes
								// "12.50".
								item.setPrice(bean.getResult().getGoods_list().get(i).getGoods_price().trim().substring(1).replaceAll("元", "").trim());
								item.setTitle(bean.getResult().getGoods_list().get(i).getGoods_name());
								item.setColor(bean.getResult().getGoods_list().get(i).getColor());
								item.setSize(bean.getResult().getGoods_list().get(i).getSize());
								cartList.add(item);
							}
							adapter.notifyDataSetChanged();
						}
						
					}else{
						// A non-ok reply also empties the list, so no stale items stay on screen.
						cartList.clear();
						adapter.notifyDataSetChanged();
						Toast.makeText(getBaseActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				
				} catch (Exception e) {
					// Any failure while parsing or mapping the reply is only printed. The progress
					// indicator has already been dismissed by the first statement of the try.
					e.printStackTrace();
				}
				
			}
		});
	}
	
}
