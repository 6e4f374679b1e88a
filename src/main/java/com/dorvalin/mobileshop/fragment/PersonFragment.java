/*
 * Builds the personal-center screen: a login or phone label, a register link, balance and amount
 * displays, and rows that each open another activity through a single onClick switch. Login state
 * comes from values in SharePreferenceUtil. initView marks the screen logged in when a phone and
 * password are stored. onResume calls getUserInfo, which either fetches user info from the server
 * and fills the views through setView or resets them to the logged-out state. The settings screen
 * is started for a result, and onActivityResult reacts when it returns a logout flag.
 */
package com.dorvalin.mobileshop.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.RegisterActivity;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.bean.UserInfoBean;
import com.dorvalin.mobileshop.deal.DealActivity;
import com.dorvalin.mobileshop.person.AddressListActivity;
import com.dorvalin.mobileshop.person.MyAccountActivity;
import com.dorvalin.mobileshop.person.PinglunActivity;
import com.dorvalin.mobileshop.person.SettingActivity;
import com.dorvalin.mobileshop.person.ShoucangActivity;
import com.dorvalin.mobileshop.person.SuggestActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

/**
 * 个人中心
 * 
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private TextView tv_login;
	private TextView tv_reg;
	private LinearLayout lt_deal;
	private LinearLayout usercenter_myorder_layout;
	private LinearLayout lt_scang;
	private LinearLayout dzgli;
	private LinearLayout wdpjia;
	private LinearLayout lxkfu;
	private AlertDialog dialog = null;
	private ImageView img_setting;
	private ImageView img_avatar;
	private TextView user_account_num;
	private TextView user_money;
	private TextView tv_amount;
	public PersonFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_person, container, false);
		initView();
		return view;
	}
	
	/**
	 * Must run after the layout is inflated, since every lookup reads from view. Each clickable
	 * view is wired to this fragment, and any id without a case in onClick is ignored.
	 */
	public void initView(){
		img_setting = (ImageView)view.findViewById(R.id.persion_setting);
		img_setting.setOnClickListener(this);
		tv_login = (TextView)view.findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		tv_reg = (TextView)view.findViewById(R.id.tv_reg);
		tv_reg.setOnClickListener(this);
		lt_deal = (LinearLayout)view.findViewById(R.id.lt_deal);
		lt_deal.setOnClickListener(this);
		usercenter_myorder_layout = (LinearLayout)view.findViewById(R.id.lt_acount);
		usercenter_myorder_layout.setOnClickListener(this);
		lt_scang = (LinearLayout)view.findViewById(R.id.lt_scang);
		lt_scang.setOnClickListener(this);
		dzgli = (LinearLayout)view.findViewById(R.id.dzgli);
		dzgli.setOnClickListener(this);
		wdpjia = (LinearLayout)view.findViewById(R.id.wdpjia);
		wdpjia.setOnClickListener(this);
		lxkfu = (LinearLayout)view.findViewById(R.id.lxkfu);
		lxkfu.setOnClickListener(this);

		user_money = (TextView)view.findViewById(R.id.user_money);
		img_avatar = (ImageView)view.findViewById(R.id.user_img_avatar);
		img_avatar.setOnClickListener(this);
		tv_amount = (TextView)view.findViewById(R.id.cost_amount);

		String loginphone = SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "loginphone");
		String loginpsd = SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "loginpsd");
		// The screen counts as logged in only when the stored phone and password are both non-null
		// and non-empty. In that case the phone replaces the login label and the register link is
		// hidden; otherwise the layout's own label text stays.
		if(loginphone!=null&&!"".equals(loginphone)&&loginpsd!=null&&!"".equals(loginpsd)){
			//如果处于登陆状态
			tv_login.setText(loginphone);
			tv_reg.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// Opens the login screen only while the label holds the logged-out text set by
			// getUserInfo. Once it shows a phone number, the tap does nothing.
			if(tv_login.getText().toString().contains("登录")){  //跳转到登陆界面
			    getBaseActivity().baseStartActivity(getBaseActivity(), LoginActivity.class);
			}
			break;
		case R.id.persion_setting:  //跳转到设置界面
			Intent i_setting = new Intent(getBaseActivity(), SettingActivity.class);
			// Started for a result with request code 100, so onActivityResult can see whether the
			// user logged out in settings.
			startActivityForResult(i_setting,100);
			break;
		case R.id.tv_reg:	//跳转到注册界面
			getBaseActivity().baseStartActivity(getBaseActivity(), RegisterActivity.class);
			break;
		case R.id.lt_deal: //跳转到所有订单界面
			getBaseActivity().baseStartActivity(getBaseActivity(), DealActivity.class);
			break;
		case R.id.wdpjia:  //跳转到我的评论列表
			getBaseActivity().baseStartActivity(getBaseActivity(), PinglunActivity.class);
			break;
		case R.id.lt_scang:  //收藏列表
			getBaseActivity().baseStartActivity(getBaseActivity(), ShoucangActivity.class);
			break;
		case R.id.lt_acount:  //我的帐户内容
			getBaseActivity().baseStartActivity(getBaseActivity(), MyAccountActivity.class);
			break;
		case R.id.dzgli:  //地址管理
			getBaseActivity().baseStartActivity(getBaseActivity(), AddressListActivity.class);
			break;
		case R.id.lxkfu:  //联系客服界面
			Intent intent=new Intent(getBaseActivity(), SuggestActivity.class);
			// Passes suggestType 1 as an extra. Unlike most rows, this one starts through the
			// fragment's own startActivity.
			intent.putExtra("suggestType", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void startGallery(){
		Intent i = new Intent(Intent.ACTION_PICK,
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	        // Results without data are ignored. The request code is not checked, so any returned
	        // intent whose isLogout extra is 200 sends the user to login and finishes the host
	        // activity. A missing extra reads as -1 and does nothing.
	        if(data!=null) {
			int isLogout = data.getIntExtra("isLogout", -1);
			switch (isLogout){
				case 200: //跳转到登陆界面
					getBaseActivity().baseStartActivity(getBaseActivity(), LoginActivity.class);
					getBaseActivity().finish();
					break;
			}
	        }
	}

	/**
	 * 设置用户信息
	 * @param info
	 */
	private void setView(UserInfoBean info){
		//设置用户帐户余额
		user_money.setText(info.getResult().getUser_money());
		// Expects a parsed bean with a non-null result. It shows the phone in place of the login
		// label, hides the register link, and shows the settings icon. The amount is turned into
		// text by concatenating it with an empty string, whatever its type.
		tv_login.setText(info.getResult().getMobile_phone());
		tv_reg.setVisibility(View.GONE);
		img_setting.setVisibility(View.VISIBLE);
		tv_amount.setText(""+info.getResult().getFull_amount());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login, settings or any other screen opened
		// here refreshes the user info.
		getUserInfo();
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(){
		// The request is sent only when a non-empty userid is stored; its body carries the
		// separately stored uid and sid values.
		if(SharePreferenceUtil.getSharedStringData(getBaseActivity(), "userid")!=null
				&&!"".equals(SharePreferenceUtil.getSharedStringData(getBaseActivity(),"userid"))){
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getBaseActivity().getApplicationContext(), "sid"));
			getBaseActivity().showProgress();
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/user/info",
					params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							Log.e("getTuangou--", s);
							getBaseActivity().dismissProgress();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							getBaseActivity().dismissProgress();
							Log.v("getTuangou--========", responseInfo.result);
							// Any parse or view error, such as a bean with no result, is caught
							// and printed, and the views keep their previous content.
							try {
								UserInfoBean bean = new Gson().fromJson(responseInfo.result, UserInfoBean.class);
								setView(bean);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});
		}else{
			//设置用户没有登录状态
			tv_login.setText("登录");
			// Logged-out state: the login label, a zero balance, and a settings icon that is
			// hidden but still takes up space.
			user_money.setText("0.00");
			img_setting.setVisibility(View.INVISIBLE);
		}
	}
}
