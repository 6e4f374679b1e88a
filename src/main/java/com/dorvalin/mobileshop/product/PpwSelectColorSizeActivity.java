/*
 * Shows a product's colors as tabs over a ViewPager, with one size-and-quantity fragment per
 * color, and keeps running totals of the quantity and price. initView reads the colors, title,
 * price text, action type and ids from the launching intent. setData then builds the fragments,
 * the adapter and the tab badges. Fragments report quantity changes through onAddClick and
 * onSubtractClick, which write the count into the tab badge and the color bean and then rebuild
 * both totals by reading every badge back. On confirm, the color list is set as the result, and
 * then the activity finishes, posts to the cart endpoint or posts a one-off order, depending on
 * type.
 */
package com.dorvalin.mobileshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pgyersdk.crash.PgyCrashManager;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.PrdDetailBean;
import com.dorvalin.mobileshop.bean.SizeColorBean;
import com.dorvalin.mobileshop.cart.CartActivity;
import com.dorvalin.mobileshop.util.ImageLoadUtils;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class PpwSelectColorSizeActivity extends BaseActivity implements View.OnClickListener, PpwColorSizeSelectFragment.IAddSubtractClickListener{

	/**
	 * Used both as the request code when starting this screen and as the result code passed to
	 * setResult, so callers compare against this value for both.
	 */
	public static final int Request_Code=0x457;
	private ImageView img_product;
	private TextView tv_productName,tv_productMoney,tv_totalNumber,tv_totalMoney,tvBtn_confirm;
	private SmartTabLayout tabLayout;
	private ViewPager viewPager;
	private PpwColorSizeViewPagerAdapter adapter;
	private LinearLayout ll_left,ll_right,ll_empty;
	/**
	 * Replaced in initView by the list from the intent. Each bean's select_number is updated as
	 * quantities change, and this same list is returned as "selectData" and serialized as the
	 * "colors" request parameter.
	 */
	private ArrayList<PrdDetailBean.ColorBean> dataSource_all = new ArrayList<PrdDetailBean.ColorBean>();
	/**
	 * Fragments and titles are index-aligned with dataSource_all, so tab or page i always
	 * corresponds to color i.
	 */
	private List<Fragment> dataSource_fragment=new ArrayList<>();
	private List<String> dataSource_title=new ArrayList<String>();
	private String price_interval,stor_id,goods_id;
	private String title;
	private int type;//确认后的操作：0直接返回所选数据，1加入购物车，2立即下单
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ppw_select_color_size);
		initView();
		setListener();
		aboutTabLayout();
		// setData reads element 0 and builds one tab per color, so it runs only when at least one
		// color arrived. Otherwise the pager stays empty.
		if (dataSource_all!=null&&dataSource_all.size()>0) {
			setData();
		}
	}
	/**
	 * Starts this screen for a result on the given activity, so the caller receives the chosen
	 * colors under "selectData" in onActivityResult with Request_Code.
	 */
	public static void goToActivity(BaseActivity context,ArrayList<PrdDetailBean.ColorBean> colors,String price_interval,String title,int type,String stor_id,String goods_id) {
		Intent intent = new Intent(context, PpwSelectColorSizeActivity.class);
		intent.putExtra("colors", colors);
		intent.putExtra("price_interval", price_interval);
		intent.putExtra("type", type);
		intent.putExtra("stor_id", stor_id);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("title", title);
		context.startActivityForResult(intent,Request_Code);
	}
	private void setListener() {
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		ll_empty.setOnClickListener(this);
		img_product.setOnClickListener(this);
		tvBtn_confirm.setOnClickListener(this);
	}
	private void initView() {
		// Must run before setListener and aboutTabLayout because it binds the views they use.
		dataSource_all = (ArrayList<PrdDetailBean.ColorBean>) getIntent().getSerializableExtra("colors");
		price_interval = getIntent().getStringExtra("price_interval");
		title = getIntent().getStringExtra("title");
		// Defaults to -1 when absent. Confirm then only sets the result, because the type switch
		// has no matching case.
		type = getIntent().getIntExtra("type", -1);	
		stor_id = getIntent().getStringExtra("stor_id");
		goods_id= getIntent().getStringExtra("goods_id");
		
		img_product = (ImageView) findViewById(R.id.ppw_color_size_iv_product);
		tv_productName = (TextView) findViewById(R.id.ppw_color_size_tv_name);
		tv_productName.setText(title);
		tv_productMoney = (TextView) findViewById(R.id.ppw_color_size_tv_money);
		ll_left = (LinearLayout) findViewById(R.id.ppw_color_size_ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ppw_color_size_ll_right);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		tabLayout = (SmartTabLayout) findViewById(R.id.ppw_color_size_tabLayout);
		viewPager = (ViewPager) findViewById(R.id.ppw_color_size_viewPager);
		
		tv_totalNumber = (TextView) findViewById(R.id.ppw_color_size_tv_totalNum);
		tv_totalMoney = (TextView) findViewById(R.id.ppw_color_size_tv_totalMoney);
		tvBtn_confirm = (TextView) findViewById(R.id.ppw_color_size_tv_confirm);
		// Page 0 is shown first, so there is nothing to the left yet.
		ll_left.setVisibility(View.INVISIBLE);
		if (dataSource_all==null||dataSource_all.size()==0) {
		}else {
			ImageLoadUtils.loadImg(this, UrlUtil.IMG_URL+dataSource_all.get(0).getColor_img(),img_product,R.drawable.icon_default_img_196);
		}
	}
	private void setTabLayoutNumber(int number) {
		// The fragment callbacks rely on the current page being the color whose quantity changed.
		setTabLayoutNumber(number, viewPager.getCurrentItem());
	}
	private void setTabLayoutNumber(int number,int position) {
		TextView tv_number= (TextView) tabLayout.getTabAt(position).findViewById(R.id.tabView_tv_number);
		// The badge is hidden at zero, but its text is still set to "0" so the totals can parse
		// every badge.
		tv_number.setVisibility(number>0?View.VISIBLE:View.INVISIBLE);
		
		// Writing the count back into the bean is what makes the returned and uploaded list carry
		// the quantities.
		dataSource_all.get(position).setSelect_number(number);
		aboutPointNumber(tv_number,number);
	}
	//累加所有标签的数量
	private void setTotalNumber() {
		int total_number = 0;
		int child_number = 0;
		// Sums the badge texts rather than the beans. Every badge must hold an integer string,
		// which setData guarantees by setting every tab before the first sum.
		for (int i = 0; i < dataSource_title.size(); i++) {
			TextView tv_number= (TextView) tabLayout.getTabAt(i).findViewById(R.id.tabView_tv_number);
			child_number  = Integer.valueOf(tv_number.getText().toString());
			total_number +=child_number;
		}
		tv_totalNumber.setText(""+total_number);
	}
	//tv_number为tabview中存储商品个数的textview
	private void aboutPointNumber(TextView tv_number,int number) {
		if (number>=0) {
			tv_number.setText(""+number);
		}else {
			if (number>99) {
				tv_number.setText("N");
			}
		}	
	}
	private double save2word(double d) {
		// Rounds to two decimals. For example, 3.456 becomes 345.6, which rounds to 346 and then
		// becomes 3.46.
		return ((double)Math.round(d*100))/100;
	}
	//累加所有标签界面的价格
	private void setTotalPrice() {
		double totalPrice = 0;
		for (int i = 0; i < dataSource_title.size(); i++) {
			TextView tv_number= (TextView) tabLayout.getTabAt(i).findViewById(R.id.tabView_tv_number);
			int number  = Integer.valueOf(tv_number.getText().toString());
			// Adds count times color price and rounds after each step. For example, counts 2 and 3
			// at prices 9.99 and 5.5 give 19.98 and then 36.48.
			totalPrice +=number*dataSource_all.get(i).getColor_price();
			totalPrice = save2word(totalPrice);
		}
		tv_totalMoney.setText(""+totalPrice);
	}
	private void aboutTabLayout() {
		// Each tab uses a custom layout whose color text is filled from the adapter titles and
		// whose number badge setTabLayoutNumber fills in.
		tabLayout.setCustomTabView(R.layout.ppw_tablayout_tabview,R.id.tabView_tv_color);
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Guards against page callbacks arriving before setData has created the fragments.
				if (viewPager!=null&&dataSource_fragment.size()>0) {
					viewPager.setCurrentItem(position);
			      // With 3 colors, page 0 shows only the right arrow, page 1 shows both, and page
			      // 2 shows only the left arrow.
			      ll_left.setVisibility(position>=1?View.VISIBLE:View.INVISIBLE);
			      ll_right.setVisibility(position<dataSource_fragment.size()-1?View.VISIBLE:View.INVISIBLE);
			      ImageLoadUtils.loadImg(PpwSelectColorSizeActivity.this, UrlUtil.IMG_URL+dataSource_all.get(position).getColor_img(),img_product);
			      tv_productMoney.setText("￥"+dataSource_all.get(position).getColor_price());
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	/**
	 * Requires a non-empty dataSource_all, because the first color's price is shown immediately.
	 */
	public void setData() {
		tv_productMoney.setText("￥"+dataSource_all.get(0).getColor_price());
		
		for (int i = 0; i < dataSource_all.size(); i++) {
			dataSource_title.add(dataSource_all.get(i).getColor_name());
			PpwColorSizeSelectFragment fragment = new PpwColorSizeSelectFragment();
			fragment.setListener(this);
			Bundle bundle=new Bundle();
			// "data" carries the color index. "dataSource" is a new ArrayList holding the same
			// size beans as that color, so the beans themselves are shared.
			bundle.putInt("data", i);
			ArrayList<SizeColorBean> objects = new ArrayList<SizeColorBean>();
			objects.addAll(dataSource_all.get(i).getSize());
			bundle.putSerializable("dataSource", objects);
			fragment.setArguments(bundle);
			dataSource_fragment.add(fragment);
		}
		adapter=new PpwColorSizeViewPagerAdapter(getSupportFragmentManager(), dataSource_fragment, dataSource_title);
		viewPager.setAdapter(adapter);
		// The tabs are created from the adapter here, so the getTabAt calls below need this to run
		// first.
		tabLayout.setViewPager(viewPager);
		// Seeds the badges and beans from the incoming select_number values, so reopening with an
		// earlier selection restores the counts and totals.
		for (int i = 0; i < dataSource_all.size(); i++) {
			setTabLayoutNumber(dataSource_all.get(i).getSelect_number(), i);
		}
		setTotalNumber();
		setTotalPrice();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ppw_color_size_ll_left:
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
			break;
		case R.id.ppw_color_size_ll_right:
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			break;
		case R.id.ppw_color_size_tv_confirm:
			// The check uses the displayed total quantity, not the beans.
			if (isSelectNull()) {
				Toast.makeText(PpwSelectColorSizeActivity.this, "请选择规格和数量", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent=new Intent();
				intent.putExtra("selectData", dataSource_all);
				// The result is set before branching, so every path that later finishes still
				// returns the selection.
				setResult(Request_Code, intent);
				switch (type) {
				case 0:
					finish();
					break;
				case 1:
					add2Cart1(0);
					break;
				case 2:
					createOnce1();
					break;
				}
			}
			break;

		// Tapping the empty area returns the current selection and closes, even when the total is
		// zero.
		case R.id.ll_empty:
			Intent intent2=new Intent();
			intent2.putExtra("selectData", dataSource_all);
			setResult(Request_Code, intent2);
			finish();
			break;
		case R.id.ppw_color_size_iv_product:
			if (dataSource_all==null||dataSource_all.size()==0) {
				break;
			}
			ArrayList<String> imgUrls = new ArrayList<String>();
			// Opens the current color's image alone in a one-item list, starting at index 0.
			imgUrls.add(UrlUtil.IMG_URL+dataSource_all.get(viewPager.getCurrentItem()).getColor_img());
			Intent intent3 = new Intent(this, BigPicActivity.class);
			intent3.putExtra("post", 0);
			intent3.putStringArrayListExtra("list", imgUrls);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	private boolean isSelectNull() {
		// Any total of zero or less counts as nothing selected.
		int totalNumber = Integer.valueOf(tv_totalNumber.getText().toString());
		return totalNumber<=0;
	}
	@Override
	public void onAddClick(int number,int position) {
		// Price and number totals each read every badge afresh, so their order here does not
		// change the result.
		setTabLayoutNumber(number);
		setTotalPrice();
		setTotalNumber();
	}
	@Override
	public void onSubtractClick(int number,int position) {
		setTabLayoutNumber(number);
		setTotalPrice();
		setTotalNumber();
	}

	/**
	 * Without a stored uid, this only opens the login screen. Otherwise it posts the session ids,
	 * goods and store ids, and the whole color list as JSON, then opens the order screen on
	 * success.
	 */
	public void createOnce1() {
		if (SharePreferenceUtil.getSharedStringData(this, "uid")==null||"".equals(SharePreferenceUtil.getSharedStringData(this, "uid"))) {
			baseStartActivity(this, LoginActivity.class);

		}else {
			RequestParams params=new RequestParams();
			params.addBodyParameter("uid",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(),"sid"));
			showProgress();

			params.addBodyParameter("goods_id", goods_id);
			params.addBodyParameter("area_id", "");
			params.addBodyParameter("stor_id", stor_id);

			Gson gson = new Gson();
			String str = gson.toJson(dataSource_all);
			params.addBodyParameter("colors", str);

			HttpUtils http=new HttpUtils();
			// Reuses the shared cookie store when it exists, so session cookies are sent with the
			// request.
			if (UrlUtil.cookieStore != null) {
				http.configCookieStore(UrlUtil.cookieStore);
			}
			http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/createOnce1", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dismissProgress();
					Toast.makeText(PpwSelectColorSizeActivity.this,"服务器异常", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dismissProgress();
					Log.e("", arg0.result);
					try {
						Gson gson=new Gson();
						BaseBean bean = gson.fromJson(arg0.result, BaseBean.class);
						// The server reports success by an error field equal to "ok". Any other
						// value shows the server's message, and exceptions while handling the
						// reply go to the crash reporter.
						if ("ok".equals(bean.getError())) {
							double totalPrice = 11.11;
							Intent intent=new Intent(PpwSelectColorSizeActivity.this, PrdOrderActivity.class);
							intent.putExtra("totalPrice",totalPrice);
							intent.putExtra("type", 1);
							Log.e("GwucheFragment", "totalPrice  - - -"+totalPrice);
							baseStartActivity(intent);
							finish();
						}else {
							Toast.makeText(PpwSelectColorSizeActivity.this,bean.getMessage(), Toast.LENGTH_SHORT).show();
						}	
					} catch (Exception e) {
						PgyCrashManager.reportCaughtException(PpwSelectColorSizeActivity.this, e);
					}
				}
			});
		}
	}
	/**
	 * Same login check and request body as createOnce1, but posts to the cart endpoint. On
	 * success, a buytype of 1 opens the cart, and any other value, including the 0 passed from
	 * confirm, shows a toast. Both then finish.
	 */
	public void add2Cart1(final int buytype) {
		if (SharePreferenceUtil.getSharedStringData(this, "uid")==null||"".equals(SharePreferenceUtil.getSharedStringData(this, "uid"))) {
			baseStartActivity(this, LoginActivity.class);

		}else {
			showProgress();
			RequestParams params=new RequestParams();
			params.addBodyParameter("uid",SharePreferenceUtil.getSharedStringData(this, "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(this,"sid"));

			params.addBodyParameter("goods_id", goods_id);
			params.addBodyParameter("area_id", "");
			params.addBodyParameter("stor_id", stor_id);

			Gson gson = new Gson();
			String str = gson.toJson(dataSource_all);
			params.addBodyParameter("colors", str);

			HttpUtils http=new HttpUtils();
			if (UrlUtil.cookieStore != null) {
				http.configCookieStore(UrlUtil.cookieStore);
			}
			http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/cart/create1", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A failed request only hides the progress indicator, and the screen stays
					// open.
					dismissProgress();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					dismissProgress();
					Log.e("", arg0.result);
						Gson gson=new Gson();
						BaseBean bean = gson.fromJson(arg0.result, BaseBean.class);
						if ("ok".equals(bean.getError())) {
							if (buytype==1) {
								Intent goumai = new Intent(PpwSelectColorSizeActivity.this, CartActivity.class);
								startActivity(goumai);
							}else {
								Toast.makeText(PpwSelectColorSizeActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
							}
							finish();
						}else {
							Toast.makeText(PpwSelectColorSizeActivity.this,bean.getMessage(), Toast.LENGTH_SHORT).show();
						}						
					
				}
			});
		}
	}
}
