/*
 * Builds the shop home screen. It has a 2:1 auto-rotating banner with dot indicators, a search
 * field, voice search, quick list shortcuts, six category tiles with their sub-category images,
 * and a recommended-products grid. Creating the view the first time fires three independent POST
 * requests, and their callbacks fill the banner, the tiles and the grid as they arrive, in any
 * order. The tile and sub-image taps read the category result held in homeListbean, so they wait
 * for that response. A Handler-driven Runnable advances the banner every two seconds, and
 * onPageSelected shares currentIndex and isScroll with it to keep dots and timing aligned. Voice
 * fragments are gathered in an ordered map and become a product-list search when the last one
 * arrives.
 */
package com.dorvalin.mobileshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.util.JsonParser;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.jchui.shengshiqu.AreaListActivity;
import com.dorvalin.mobileshop.SearchActivity;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.base.MyGridView;
import com.dorvalin.mobileshop.bean.BannerBean;
import com.dorvalin.mobileshop.bean.HomeCartListBean;
import com.dorvalin.mobileshop.bean.HomePdtBean;
import com.dorvalin.mobileshop.product.PrdDetailActivity;
import com.dorvalin.mobileshop.product.PrdListActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.sgyliao.VedioActivity;
import com.u1aryz.android.lib.newpopupmenu.MenuItem;
import com.u1aryz.android.lib.newpopupmenu.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.dorvalin.mobileshop.util.UrlUtil;

public class HomeFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, PopupMenu.OnItemSelectedListener,
		View.OnClickListener {

	/**
	 * Item ids compared in onItemSelected; only FENQI_SELECT leads to an action.
	 */
	private static final int FENQI_SELECT = 0;
	private static final int FENQI_CANCEL = 1;
	private View view;
	private Context context;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	private ViewPager viewPager;
	private ImageView[] points;
	private TextView tv_dingwei, tv_hjzti;
	private ImageView search_voice, iv_11, iv_21, iv_12, iv_13, iv_22, iv_23,
			iv_rexiaopaihang, iv_riyongbaihuo, iv_benzhoutehui, iv_dingdan,
			video_img, iv_homea, iv_homea2;
	private LinearLayout pagerLayout;
	private TextView tv_112, tv_113, tv_121, tv_122, tv_123, tv_131, tv_132,
			tv_133, tv_211, tv_212, tv_213, tv_221, tv_222, tv_223, tv_231,
			tv_232, tv_homea, tv_homea2;
	/**
	 * 当前页的编号
	 */
	private int currentIndex;

	/**
	 * Banner response kept after parsing, so each banner page's click listener can read its
	 * entry's goods_id at tap time.
	 */
	private BannerBean bannerBean;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MyGridView gv_product;

	private EditText search_all_prd_edt;

	private HomePdtAdapter gv_adapter;
	private ImageView home_sort_img_1, home_sort_img_2, home_sort_img_3,
			home_sort_img_11, home_sort_img_12, home_sort_img_13,
			home_sort_img_21, home_sort_img_22, home_sort_img_23,
			home_sort_img_31, home_sort_img_32, home_sort_img_33;
	private TextView home_sort_txt_1, home_sort_txt_2, home_sort_txt_3;
	private TextView tv_111;
	private FrameLayout ft_1, ft_2, ft_homea, ft_homea2, ft_homea3, ft_homea4;
	/**
	 * Number of banner pages. It stays 0 until the banner response parses, and it sizes the loops,
	 * the dot array and the modulo wrap.
	 */
	private int topImageCount = 0;
	/**
	 * Shared by reference with gv_adapter, so getHomeprd refills this same list object in place
	 * rather than replacing it.
	 */
	private List<HomePdtBean.HomeBeanItem> gvList;

	private HomePdtBean homebean = null, homenewsbean = null;
	/**
	 * Category response from getHomeListMsg. It is null until that request succeeds, and onClick
	 * ignores tile taps while it or its result is null.
	 */
	private HomeCartListBean homeListbean = null;
	private SpeechRecognizer mIat;
	private RecognizerDialog mIatDialog;
	private Toast mToast;
	/**
	 * Recognizer text fragments keyed by their "sn" field. The LinkedHashMap keeps arrival order,
	 * so joining the values rebuilds the sentence, and a repeated sn overwrites its entry in
	 * place.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	/**
	 * Shared by the recognizer and the dialog; a nonzero init code is reported in a toast together
	 * with the code.
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != 0) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		context = getActivity();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build(); // 创建配置过得DisplayImageOption对象

		// The inflated view is kept in a field and reused when the fragment's view is created
		// again. An Android view can have only one parent, so it is first detached from its old
		// container. Only the first call inflates and runs aboutView, so the requests and the
		// timer start once per fragment instance.
		if (view != null) {
			ViewGroup parent = null;
			ViewParent v = view.getParent();
			if (v instanceof ViewGroup) {
				parent = (ViewGroup) v;
			}
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_home, null);
			aboutView(view);
		}

		return view;
	}

	/**
	 * Every partial result goes to getVoiceResult, which starts a search only when isLast is true.
	 * Errors are shown as a toast with their plain description.
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			getVoiceResult(results, isLast);
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * ViewPage的属性
	 * 
	 * @param view
	 */
	private void aboutView(View view) {

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		
		ViewGroup.LayoutParams layoutParams = viewPager
				.getLayoutParams();
		// The banner height is half the screen width, giving a 2:1 frame; for example, a 1080 px
		// wide screen gives 540 px.
		layoutParams.height = displayWidth/2;
		viewPager.setLayoutParams(layoutParams);

		search_all_prd_edt = (EditText) view
				.findViewById(R.id.search_all_prd_edt);
		// Tapping the search field opens SearchActivity instead of accepting typed text here.
		search_all_prd_edt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getBaseActivity().baseStartActivity(getBaseActivity(),
						SearchActivity.class);
			}
		});
		search_voice = (ImageView) view.findViewById(R.id.search_voice);
		search_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is attached at click time. The dialog itself is created further
				// down in aboutView, before any click can reach this code. Fragments of an earlier
				// session are dropped, so they are not joined into this search.
				mIatResults.clear();
				mIatDialog.setListener(mRecognizerDialogListener);
				mIatDialog.show();
				showTip("请开始说话…");
			}
		});

		mIat = SpeechRecognizer.createRecognizer(getBaseActivity(),
				mInitListener);
		mIatDialog = new RecognizerDialog(getBaseActivity(), mInitListener);
		// A single Toast is reused by showTip, so a new tip replaces the text of the previous one
		// instead of queueing another toast.
		mToast = Toast.makeText(getBaseActivity(), "", Toast.LENGTH_SHORT);

		// initView must run before the requests below, because their callbacks write into the
		// views and into gvList, which it sets up.
		initView(view);
		// The page list is handed to the adapter now but is filled later by initViewPager, once
		// the banner response arrives.
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);
		topImageCount = 0;
		newsShopListTopN();
		getHomeListMsg();
		getHomeprd();
		// Removing any pending tick before run keeps a single self-reposting chain; initPoint
		// repeats the same pair when the banner arrives. With no pages yet, the task only reposts
		// itself every two seconds.
		try {
			mHandler.removeCallbacks(switchTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switchTask.run();
	}

	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}

	private void getVoiceResult(RecognizerResult results, boolean isLast) {
		// text holds this fragment's parsed words and sn gives its place among the fragments. If
		// the JSON can't be read, sn stays null and is used as the key as it is.
		String text = JsonParser.parseIatResult(results.getResultString());
		Log.e("------", "===" + text);
		String sn = null;
		// 读取json结果
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);
		Log.e("----2222--", "===" + sn);

		// The full utterance is rebuilt on every callback from all fragments so far, in arrival
		// order.
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		// Only the final fragment starts a search; earlier ones are only stored.
		if (isLast) {
			Intent intent = new Intent(getBaseActivity(), PrdListActivity.class);
			String resultStr = resultBuffer.toString();
			// The final character is cut and then every "。" is removed, so a buffer of "红色手机。"
			// becomes "红色手机". The trimmed text is used both as the search key and after the title
			// prefix.
			resultStr = resultStr.substring(0, resultStr.length() - 1);
			resultStr = resultStr.replace("。", "");
			intent.putExtra("searchKey", resultStr.trim());
			intent.putExtra("title", "搜索-" + resultStr.trim());
			startActivity(intent);
		}

	}

	/**
	 * Binds the tiles and the grid and routes most taps to onClick. It only stores references and
	 * sets listeners, so nothing here needs the network data.
	 */
	public void initView(View view) {

		iv_rexiaopaihang = (ImageView) view
				.findViewById(R.id.iv_rexiaopaihang);
		iv_rexiaopaihang.setOnClickListener(this);

		iv_benzhoutehui = (ImageView) view.findViewById(R.id.iv_benzhoutehui);
		iv_benzhoutehui.setOnClickListener(this);

		iv_riyongbaihuo = (ImageView) view.findViewById(R.id.iv_riyongbaihuo);
		iv_riyongbaihuo.setOnClickListener(this);

		iv_dingdan = (ImageView) view.findViewById(R.id.iv_dingdan);
		iv_dingdan.setOnClickListener(this);

		ft_1 = (FrameLayout) view.findViewById(R.id.ft_hjzti);

		ft_homea = (FrameLayout) view.findViewById(R.id.ft_homea);
		ft_homea2 = (FrameLayout) view.findViewById(R.id.ft_homea2);
		ft_homea3 = (FrameLayout) view.findViewById(R.id.ft_homea3);
		ft_homea4 = (FrameLayout) view.findViewById(R.id.ft_homea4);

		ft_1.setOnClickListener(this);
		ft_homea.setOnClickListener(this);
		ft_homea2.setOnClickListener(this);
		ft_homea3.setOnClickListener(this);
		ft_homea4.setOnClickListener(this);

		ft_2 = (FrameLayout) view.findViewById(R.id.ft_zxypin);
		ft_2.setOnClickListener(this);

		iv_11 = (ImageView) view.findViewById(R.id.iv_11);
		tv_111 = (TextView) view.findViewById(R.id.tv_111);
		tv_112 = (TextView) view.findViewById(R.id.tv_112);
		tv_113 = (TextView) view.findViewById(R.id.tv_113);

		iv_12 = (ImageView) view.findViewById(R.id.iv_12);
		tv_121 = (TextView) view.findViewById(R.id.tv_121);
		tv_122 = (TextView) view.findViewById(R.id.tv_122);
		tv_123 = (TextView) view.findViewById(R.id.tv_123);

		iv_13 = (ImageView) view.findViewById(R.id.iv_13);
		tv_131 = (TextView) view.findViewById(R.id.tv_131);
		tv_132 = (TextView) view.findViewById(R.id.tv_132);
		tv_133 = (TextView) view.findViewById(R.id.tv_133);

		iv_21 = (ImageView) view.findViewById(R.id.iv_21);
		tv_211 = (TextView) view.findViewById(R.id.tv_211);
		tv_212 = (TextView) view.findViewById(R.id.tv_212);
		tv_213 = (TextView) view.findViewById(R.id.tv_213);

		iv_22 = (ImageView) view.findViewById(R.id.iv_22);
		tv_221 = (TextView) view.findViewById(R.id.tv_221);
		tv_222 = (TextView) view.findViewById(R.id.tv_222);
		tv_223 = (TextView) view.findViewById(R.id.tv_223);

		iv_23 = (ImageView) view.findViewById(R.id.iv_23);
		tv_231 = (TextView) view.findViewById(R.id.tv_231);
		tv_232 = (TextView) view.findViewById(R.id.tv_232);

		home_sort_img_1 = (ImageView) view.findViewById(R.id.home_sort_img_1);
		home_sort_txt_1 = (TextView) view.findViewById(R.id.home_sort_txt_1);

		home_sort_img_11 = (ImageView) view.findViewById(R.id.home_sort_img_11);
		home_sort_img_12 = (ImageView) view.findViewById(R.id.home_sort_img_12);
		home_sort_img_13 = (ImageView) view.findViewById(R.id.home_sort_img_13);
		home_sort_img_11.setOnClickListener(this);
		home_sort_img_12.setOnClickListener(this);
		home_sort_img_13.setOnClickListener(this);

		home_sort_img_2 = (ImageView) view.findViewById(R.id.home_sort_img_2);
		home_sort_txt_2 = (TextView) view.findViewById(R.id.home_sort_txt_2);

		home_sort_img_21 = (ImageView) view.findViewById(R.id.home_sort_img_21);
		home_sort_img_22 = (ImageView) view.findViewById(R.id.home_sort_img_22);
		home_sort_img_23 = (ImageView) view.findViewById(R.id.home_sort_img_23);
		home_sort_img_21.setOnClickListener(this);
		home_sort_img_22.setOnClickListener(this);
		home_sort_img_23.setOnClickListener(this);

		home_sort_img_3 = (ImageView) view.findViewById(R.id.home_sort_img_3);
		home_sort_txt_3 = (TextView) view.findViewById(R.id.home_sort_txt_3);

		home_sort_img_31 = (ImageView) view.findViewById(R.id.home_sort_img_31);
		home_sort_img_32 = (ImageView) view.findViewById(R.id.home_sort_img_32);
		home_sort_img_33 = (ImageView) view.findViewById(R.id.home_sort_img_33);
		home_sort_img_31.setOnClickListener(this);
		home_sort_img_32.setOnClickListener(this);
		home_sort_img_33.setOnClickListener(this);

		tv_hjzti = (TextView) view.findViewById(R.id.tv_hjzti);

		iv_homea = (ImageView) view.findViewById(R.id.iv_homea);
		iv_homea2 = (ImageView) view.findViewById(R.id.iv_homea2);

		// The grid's list starts empty and is filled by getHomeprd. A tap opens the detail screen
		// with the id of the tapped item.
		gv_product = (MyGridView) view.findViewById(R.id.gv_product);
		gvList = new ArrayList<HomePdtBean.HomeBeanItem>();
		gv_adapter = new HomePdtAdapter(getBaseActivity(), gvList);
		gv_product.setAdapter(gv_adapter);
		gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getBaseActivity(),
						PrdDetailActivity.class);
				intent.putExtra("id", gvList.get(arg2).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// The location label is looked up and bound on every resume, so a value saved while
		// another screen was in front shows when the user returns.
		tv_dingwei = (TextView) view.findViewById(R.id.tv_dingwei);
		tv_dingwei.setOnClickListener(this);
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
		// 设置定位文字
		if (SharePreferenceUtil.getSharedStringData(context, "districtselect") != null
				&& !""
						.equals(SharePreferenceUtil.getSharedStringData(
								context, "districtselect"))
				&& !"null"
						.equals(SharePreferenceUtil.getSharedStringData(
								context, "districtselect"))) {
			// "districtselect" is preferred, with "city" as the fallback, and each is skipped when
			// null, empty or the literal text "null". "市" is stripped, so "杭州市" shows as "杭州". If
			// neither is usable, the label keeps its earlier text.
			tv_dingwei.setText(SharePreferenceUtil.getSharedStringData(context,
					"districtselect").replace("市", "").trim());
		} else { // 如果用户未选择,则显示城市
			if (SharePreferenceUtil.getSharedStringData(context, "city") != null
					&& !""
							.equals(SharePreferenceUtil.getSharedStringData(
									context, "city"))
					&& !"null"
							.equals(SharePreferenceUtil.getSharedStringData(
									context, "city"))) {
				tv_dingwei.setText(SharePreferenceUtil.getSharedStringData(
						context, "city").replace("市", "").trim());
			}
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; each case sets its own target class and extras.
		Intent intent = new Intent();
		// Every view but the location label and the four quick icons reads the category list, so
		// until it has arrived a tap on them does nothing.
		if ((homeListbean == null || homeListbean.getResult() == null) && v != tv_dingwei
				&& v != iv_rexiaopaihang && v != iv_benzhoutehui && v != iv_riyongbaihuo && v != iv_dingdan) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_dingwei:
			startActivity(new Intent(getActivity(), AreaListActivity.class));
			break;

		// The four quick icons open the product list with a fixed title plus a "type" flag, or a
		// "today_new" boolean for the daily list. None of them depends on loaded data.
		case R.id.iv_rexiaopaihang:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", "热销排行");
			intent.putExtra("type", "is_hot");
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.iv_benzhoutehui:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", "新款上市");
			intent.putExtra("type", "is_new");
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.iv_riyongbaihuo:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", "特价专区");
			intent.putExtra("type", "is_bargain");
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.iv_dingdan:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", "今日更新");
			intent.putExtra("today_new", true);
			getBaseActivity().baseStartActivity(intent);
			break;
		// The large tiles map to fixed slots of the category result: ft_hjzti 0, ft_homea 1,
		// ft_homea2 2, ft_homea3 3, ft_homea4 4, ft_zxypin 5. These cases read homeListbean, which
		// the check above has found loaded by getHomeListMsg.
		case R.id.ft_hjzti:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(0).getName());
			intent.putExtra("id", homeListbean.getResult().get(0).getId());
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.ft_homea:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(1).getName());
			intent.putExtra("id", homeListbean.getResult().get(1).getId());
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.ft_homea2:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(2).getName());
			intent.putExtra("id", homeListbean.getResult().get(2).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		// Sub-images read result[n].getCat_id() at 0 to 2: home_sort_img_1x use tile 0, 2x use
		// tile 1 and 3x use tile 2. These match the slots that getHomeListMsg fills their pictures
		// from.
		case R.id.home_sort_img_11:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(0)
					.getCat_id().get(0).getName());
			intent.putExtra("id", homeListbean.getResult().get(0).getCat_id()
					.get(0).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		// The middle sub-image of the first tile opens VedioActivity instead of the product list,
		// with the same id and title extras.
		case R.id.home_sort_img_12:
			intent.setClass(getBaseActivity(), VedioActivity.class);
			intent.putExtra("id", homeListbean.getResult().get(0).getCat_id()
					.get(1).getId());
			intent.putExtra("title", homeListbean.getResult().get(0)
					.getCat_id().get(1).getName());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_13:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(0)
					.getCat_id().get(2).getName());
			intent.putExtra("id", homeListbean.getResult().get(0).getCat_id()
					.get(2).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.ft_homea3:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(3).getName());
			intent.putExtra("id", homeListbean.getResult().get(3).getId());
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.ft_homea4:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(4).getName());
			intent.putExtra("id", homeListbean.getResult().get(4).getId());
			getBaseActivity().baseStartActivity(intent);
			break;

		case R.id.ft_zxypin:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(5).getName());
			intent.putExtra("id", homeListbean.getResult().get(5).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_21:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(1)
					.getCat_id().get(0).getName());
			intent.putExtra("id", homeListbean.getResult().get(1).getCat_id()
					.get(0).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_22:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(1)
					.getCat_id().get(1).getName());
			intent.putExtra("id", homeListbean.getResult().get(1).getCat_id()
					.get(1).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_23:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(1)
					.getCat_id().get(2).getName());
			intent.putExtra("id", homeListbean.getResult().get(1).getCat_id()
					.get(2).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_31:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(2)
					.getCat_id().get(0).getName());
			intent.putExtra("id", homeListbean.getResult().get(2).getCat_id()
					.get(0).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_32:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(2)
					.getCat_id().get(1).getName());
			intent.putExtra("id", homeListbean.getResult().get(2).getCat_id()
					.get(1).getId());
			getBaseActivity().baseStartActivity(intent);
			break;
		case R.id.home_sort_img_33:
			intent.setClass(getBaseActivity(), PrdListActivity.class);
			intent.putExtra("title", homeListbean.getResult().get(2)
					.getCat_id().get(2).getName());
			intent.putExtra("id", homeListbean.getResult().get(2).getCat_id()
					.get(2).getId());
			getBaseActivity().baseStartActivity(intent);
			break;

		}

	}

	/**
	 * 获取首页轮播图数据
	 */
	public void newsShopListTopN() {
		// Banner request: a POST with no parameters, with the endpoint given as a "url=" value
		// appended to SERVER_URL.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtil.SERVER_URL + "url=/home/data", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("newsShopListTopN", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("newsShopListTopN", arg0.result);
						// Any parse failure or missing field is caught and logged. topImageCount
						// then stays 0, so the banner stays empty and switchTask keeps waiting.
						try {
							bannerBean = new Gson().fromJson(arg0.result,
									BannerBean.class);
							// The count is set before initViewPager runs, because its page loop
							// and initPoint's dot array are sized by it.
							topImageCount = bannerBean.getResult().getPlayer()
									.size();
							initViewPager();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 添加ImageView对象
	 */
	public void initViewPager() {

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Each page image fills the pager, loads asynchronously with the shared cached options,
		// and opens the detail screen for its banner entry's goods_id. position is copied to a
		// final local so each listener keeps its own index.
		for (int i = 0; i < topImageCount; i++) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = bannerBean.getResult().getPlayer().get(i).getPhoto()
					.getThumb();
			Log.e("getImgUrl", url);
			imageLoader.displayImage(url, iv, options);
			final int position = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getBaseActivity(),
							PrdDetailActivity.class);
					intent.putExtra("id", bannerBean.getResult().getPlayer()
							.get(position).getGoods_id());
					startActivity(intent);
				}
			});

			views.add(iv);
		}
		// The adapter is attached only after views holds every page, and page changes are then
		// reported to onPageSelected.
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		initPoint();

	}

	/**
	 * 初始化小点
	 */
	private void initPoint() {
		// One dot is made per page, each tagged with its index; only the first starts enabled,
		// marking page 0.
		LinearLayout ll_point = (LinearLayout) view
				.findViewById(R.id.ll_point);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// setMargins takes pixels, so the dot spacing does not scale with screen density.
		mParams.setMargins(5, 0, 5, 30);

		points = new ImageView[topImageCount];
		for (int i = 0; i < topImageCount; i++) {
			points[i] = new ImageView(context);
			points[i].setLayoutParams(mParams);
			points[i].setBackgroundResource(R.drawable.viewpager_point);
			points[i].setEnabled(true);
			points[i].setTag(i);
			ll_point.addView(points[i]);

			if (i == 0) {
				points[i].setEnabled(true);
			} else {
				points[i].setEnabled(false);
			}

		}
		// Earlier ticks returned before touching isScroll, so this run only arms the flag. The
		// first automatic advance therefore comes two seconds after the pages exist.
		try {
			mHandler.removeCallbacks(switchTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switchTask.run();
	}

	/**
	 * 设置当前点
	 * 
	 * @param positon
	 */
	private void setCurPoint(int positon) {
		// Disables every dot and then enables the one at positon. positon must be below
		// topImageCount, which every caller ensures with a modulo.
		for (int i = 0; i < topImageCount; i++) {
			points[i].setEnabled(false);
		}
		points[positon].setEnabled(true);
	}

	/**
	 * Handler() binds to the Looper of the thread that creates the fragment, and the banner ticks
	 * run there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set by each timer tick and cleared by onPageSelected. The timer's own move is followed by
	 * setting it again, so only a manual swipe between ticks clears it, which delays the next
	 * automatic move by one interval.
	 */
	private boolean isScroll = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The rotation reposts itself, so it is stopped with the fragment.
		mHandler.removeCallbacks(switchTask);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.e("position", "position == " + position);
		// Keeps the timer's counter in step with the visible page, so after a swipe the next
		// automatic move continues from where the user left off. The modulo maps the position onto
		// a dot index.
		currentIndex = position;
		setCurPoint(position % topImageCount);
		isScroll = false;
	}

	private Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			// Until the banner loads there is nothing to rotate, so the task only reschedules
			// itself.
			if (topImageCount <= 0) {
				mHandler.postDelayed(switchTask, 2 * 1000);
				return;
			}
			if (isScroll) {
				// Example with 3 pages: currentIndex 2 becomes 3, and 3 % 3 = 0, so the pager
				// wraps back to page 0 with a smooth scroll.
				currentIndex = (currentIndex + 1);
				viewPager.setCurrentItem(currentIndex % topImageCount, true);
				setCurPoint(viewPager.getCurrentItem() % topImageCount);
			}
			// The first tick after a start or a swipe only arms the flag, so the banner first
			// moves on the following tick, two seconds later.
			isScroll = true;
			mHandler.postDelayed(switchTask, 2 * 1000);
		}

	};

	/**
	 * 获取首页分类数据
	 */
	private void getHomeListMsg() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// A progress indicator covers this request and is dismissed in both callbacks; the other
		// two requests show none.
		getBaseActivity().showProgress();
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtil.SERVER_URL + "url=/home/category/list", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						getBaseActivity().dismissProgress();
						Log.e("getHomeItemMsg", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("getHomeItemMsg", arg0.result);
						getBaseActivity().dismissProgress();
						homeListbean = new Gson().fromJson(arg0.result,
								HomeCartListBean.class);
						// The result is used only when "error" equals "ok"; otherwise the tiles
						// keep what the layout shows. Result indexes 0 to 5 each fill one fixed
						// slot, and the switch ignores any further entries.
						if ("ok".equals(homeListbean.getError())) {
							for (int i = 0; i < homeListbean.getResult()
									.size(); i++) {
								switch (i) {
								// Tiles 0 to 2 show their own image and name plus the images of
								// their first three sub-categories, which the sub-image taps in
								// onClick read by the same indexes.
								case 0: // 第一区
									imageLoader.displayImage(homeListbean
											.getResult().get(i).getCat_img(),
											home_sort_img_1, options);
									home_sort_txt_1.setText(homeListbean
											.getResult().get(i).getName());
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(0)
													.getCat_img(),
													home_sort_img_11, options);
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(1)
													.getCat_img(),
													home_sort_img_12, options);
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(2)
													.getCat_img(),
													home_sort_img_13, options);

									break;
								case 1:// 第二区
									imageLoader.displayImage(homeListbean
											.getResult().get(i).getCat_img(),
											home_sort_img_2, options);
									home_sort_txt_2.setText(homeListbean
											.getResult().get(i).getName());
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(0)
													.getCat_img(),
													home_sort_img_21, options);
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(1)
													.getCat_img(),
													home_sort_img_22, options);
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(2)
													.getCat_img(),
													home_sort_img_23, options);

									break;
								case 2: // 第三区
									imageLoader.displayImage(homeListbean
											.getResult().get(i).getCat_img(),
											home_sort_img_3, options);
									home_sort_txt_3.setText(homeListbean
											.getResult().get(i).getName());
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(0)
													.getCat_img(),
													home_sort_img_31, options);
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(1)
													.getCat_img(),
													home_sort_img_32, options);
									imageLoader
											.displayImage(homeListbean
													.getResult().get(i)
													.getCat_id().get(2)
													.getCat_img(),
													home_sort_img_33, options);
									break;
								case 3: // 第四区
									imageLoader.displayImage(homeListbean
											.getResult().get(i).getCat_img(),
											iv_21, options);
									tv_211.setText(homeListbean.getResult()
											.get(i).getName());
									// Descriptions longer than four characters are split across
									// two labels, so "新品特惠大促销" gives "新品特惠" and "大促销".
									// Descriptions of up to four characters stay in the first
									// label, and the second label is hidden.
									if (homeListbean.getResult().get(i)
											.getCat_desc().length() > 4) {
										tv_212.setText(homeListbean.getResult()
												.get(i).getCat_desc()
												.substring(0, 4));
										tv_213.setText(homeListbean.getResult()
												.get(i).getCat_desc()
												.substring(4));
									} else {
										tv_212.setText(homeListbean.getResult()
												.get(i).getCat_desc());
										tv_213.setVisibility(View.GONE);
									}

									break;
								case 4: // 第五区
									imageLoader.displayImage(homeListbean
											.getResult().get(i).getCat_img(),
											iv_22, options);
									tv_221.setText(homeListbean.getResult()
											.get(i).getName());
									if (homeListbean.getResult().get(i)
											.getCat_desc().length() > 4) {
										tv_222.setText(homeListbean.getResult()
												.get(i).getCat_desc()
												.substring(0, 4));
										tv_223.setText(homeListbean.getResult()
												.get(i).getCat_desc()
												.substring(4));
									} else {
										tv_222.setText(homeListbean.getResult()
												.get(i).getCat_desc());
										tv_223.setVisibility(View.GONE);
									}
									break;
								// Tile 5 shows its whole description in one label, without
								// splitting.
								case 5: // 第六区
									imageLoader.displayImage(homeListbean
											.getResult().get(i).getCat_img(),
											iv_23, options);
									tv_231.setText(homeListbean.getResult()
											.get(i).getName());
									tv_232.setText(homeListbean.getResult()
											.get(i).getCat_desc());
									break;

								}
							}
						}
					}
				});
	}

	// 获取推荐产品
	private void getHomeprd() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtil.SERVER_URL + "url=/home/category/list_goods", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("getHomeItemMsg", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.v("getHomeItemMsg", arg0.result);
						// This local result is separate from the homeListbean field, so loading
						// products never changes the category data that onClick reads.
						HomePdtBean homeListbean = new Gson().fromJson(
								arg0.result, HomePdtBean.class);
						if ("ok".equals(homeListbean.getError())) {
							// The shared list is refilled in place and the adapter is then
							// notified, because the adapter holds this same list object.
							gvList.clear();
							gvList.addAll(homeListbean.getResult());
							// The last returned item is not shown; the size check means an empty
							// result removes nothing.
							if (gvList.size() > 0) {
								gvList.remove(gvList.size() - 1);
							}
							gv_adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// FENQI_SELECT sends a broadcast with the action "QIEHUAN" through the host activity;
		// FENQI_CANCEL does nothing.
		switch (item.getItemId()) {
		case FENQI_SELECT:
			Intent intent = new Intent();
			intent.setAction("QIEHUAN");
			getBaseActivity().sendBroadcast(intent);
			break;
		case FENQI_CANCEL:
			break;
		}

	}
}
