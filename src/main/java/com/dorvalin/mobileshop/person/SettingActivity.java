/*
 * Settings screen whose rows open feedback, terms and about pages, a dialog to confirm a phone
 * call, and a logout confirmation. onClick dispatches on the clicked view's id. Logout goes
 * through a cancel dialog into userLogout, which posts the stored uid and sid. When the response's
 * error field is "ok", it clears the three stored login keys and finishes with result code 200.
 * The push and version-check rows are registered but have empty cases.
 */
package com.dorvalin.mobileshop.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.util.DialogUtils;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView setting_version;
	private LinearLayout setting_suggest, setting_push, setting_service,
			setting_update, setting_about, setting_contact;
	private Button setting_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initView();
	}

	/**
	 * Every row registers this activity as its listener, so each id needs a case in onClick or it
	 * falls to default and does nothing.
	 */
	private void initView() {
		setTitle("设置");
		setting_version = (TextView) findViewById(R.id.setting_update_version_txt);
		setting_suggest = (LinearLayout) findViewById(R.id.setting_suggest_linear);
		setting_suggest.setOnClickListener(this);
		setting_push = (LinearLayout) findViewById(R.id.setting_push_linear);
		setting_push.setOnClickListener(this);
		 setting_service = (LinearLayout)
		 findViewById(R.id.setting_service_linear);
		 setting_service.setOnClickListener(this);
		setting_update = (LinearLayout) findViewById(R.id.setting_update_linear);
		setting_update.setOnClickListener(this);
		setting_about = (LinearLayout) findViewById(R.id.setting_about_linear);
		setting_about.setOnClickListener(this);
		setting_logout = (Button) findViewById(R.id.setting_btn_logout);
		setting_logout.setOnClickListener(this);
		setting_contact = (LinearLayout)findViewById(R.id.setting_contact_linear);
		setting_contact.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_suggest_linear:// 意见反馈

			Intent intent = new Intent(SettingActivity.this,
					SuggestActivity.class);
			intent.putExtra("suggestType", 2);
			startActivity(intent);
			break;
		case R.id.setting_push_linear:// 消息推送
			break;
		case R.id.setting_service_linear:// 服务条款
			baseStartActivity(new Intent(SettingActivity.this,
					ServiceActivity.class));
			break;
		case R.id.setting_update_linear:// 版本检测
			break;

		case R.id.setting_contact_linear:// 联系电话
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    SettingActivity.this);
            // Because the dialog is not cancelable, back and outside taps do not dismiss it; only
            // the two buttons close it.
            builder.setMessage("您要致电售后电话么？")
                    .setCancelable(false)
                    .setPositiveButton("拨打",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    final String number = "010-12345678";
                                    // ACTION_CALL places the call directly instead of opening the
                                    // dialer, and Android requires the CALL_PHONE permission for
                                    // it.
                                    Intent callIntent = new Intent(
                                            Intent.ACTION_CALL, Uri
                                            .parse("tel:" + number));
                                    startActivity(callIntent);
                                }

                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            break;
		case R.id.setting_about_linear:// 关于我们
			baseStartActivity(new Intent(SettingActivity.this,
					AboutUsActivity.class));
			break;
		case R.id.setting_btn_logout:// 退出
			// userLogout runs only after the user confirms, and the dialog is dismissed before the
			// request starts.
			DialogUtils.showCancelDialog(SettingActivity.this,
					new DialogUtils.MyDialogOkOnclickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							DialogUtils.disMissCancelDialog();
							userLogout();
						}
					});
			break;
		default:
			break;
		}
	}

	public void userLogout() {
		// With no stored userid, login opens and no request is sent. Unlike the comment list
		// screen, this activity is not finished here.
		if (SharePreferenceUtil.getSharedStringData(SettingActivity.this,
				"userid") == null
				|| "".equals(SharePreferenceUtil.getSharedStringData(
						SettingActivity.this, "userid"))) {
			baseStartActivity(SettingActivity.this, LoginActivity.class);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "sid"));
			showProgress();
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					UrlUtil.SERVER_URL + "url=/user/logout",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("logout--", msg);
							dismissProgress();
							// A network failure shows a generic server-error toast and leaves the
							// stored credentials unchanged.
							Toast.makeText(SettingActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissProgress();
							Log.e("logout--========", responseInfo.result);
							try {
								Gson gson = new Gson();
								BaseBean bean = gson.fromJson(responseInfo.result,
										BaseBean.class);
								// Success requires the error field to equal "ok". A null error
								// field falls to the else branch and toasts the server's message.
								if ("ok".equals(bean.getError())) {// 退出成功
									// Writing "" rather than removing the keys still passes the
									// null-or-empty checks, so later screens treat the user as
									// signed out.
									SharePreferenceUtil.setSharedStringData(
											SettingActivity.this, "userid", "");
									SharePreferenceUtil.setSharedStringData(
											SettingActivity.this, "uid", "");
									SharePreferenceUtil.setSharedStringData(
											SettingActivity.this, "sid", "");
									Toast.makeText(SettingActivity.this,
											"成功退出", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									// The result code and the isLogout extra are both 200, so the
									// caller can check either one.
									intent.putExtra("isLogout", 200);
									setResult(200, intent);
									finish();
								} else {// 退出失败
									Toast.makeText(SettingActivity.this,
											bean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// A malformed body is only printed: no toast appears and the
								// screen stays open with the credentials kept.
								e.printStackTrace();
							}

						}
					});
		}
	}
}
