/*
 * Serves two text-submission forms, chosen by the integer "suggestType" intent extra. Type 1 posts
 * an online message with an optional phone or e-mail, and type 2 posts feedback that requires a
 * phone number. onCreate reads the type, and initView sets the title and hints and wires the
 * submit button, which validates the input and calls messageOnLine or suggest. Each sender needs a
 * stored non-empty userid, posts uid and sid with the text, and closes the screen when the JSON
 * reply's error field is "ok"; otherwise the server's message or a failure toast is shown.
 */
package com.dorvalin.mobileshop.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

public class SuggestActivity extends BaseActivity {
	private EditText content, phone_email;
	private Button btn_submit;
	/**
	 * 1 for an online message, 2 for feedback, and -1 when the extra is missing.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		type = getIntent().getIntExtra("suggestType", -1);
		// A missing extra yields the -1 default and closes the screen with an error toast.
		if (type < 0) {
			Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
			finish();
		}
		initView();
	}

	private void initView() {
		content = (EditText) findViewById(R.id.suggest_content);
		phone_email = (EditText) findViewById(R.id.suggest_phone_email);
		btn_submit = (Button) findViewById(R.id.suggest_btn_submit);
		// Any other non-negative type keeps the layout's default title and hints.
		switch (type) {
		case 1:
			setTitle("在线留言");
			content.setHint("请输入留言内容");
			phone_email.setHint("您的邮箱或手机号(选填)");
			break;
		case 2:
			setTitle("意见反馈");
			content.setHint("请输入意见反馈，我们将不断为您改进");
			phone_email.setHint("您的手机号");
			break;
		default:
			break;
		}

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phone_email.getText().toString();
				String message = content.getText().toString();
				// Empty message text is rejected for both types before any type-specific check
				// runs.
				if ("".equals(message)) {
					Toast.makeText(SuggestActivity.this, "请输入建议内容",
							Toast.LENGTH_SHORT).show();
				} else {
					switch (type) {
					case 1:
						messageOnLine(phone, message);
						break;
					case 2:
						// Only feedback requires the contact field; an online message may leave it
						// blank.
						if (phone.isEmpty()) {
							Toast.makeText(SuggestActivity.this, "请输入您的手机号",
									Toast.LENGTH_SHORT).show();
						} else {
							suggest(phone, message);
						}
						break;
					// For a type other than 1 or 2, submit sends nothing.
					default:
						break;
					}

				}
			}
		});
	}

	/**
	 * 意见反馈
	 */
	public void suggest(String phone, String content) {
		// userid only decides whether to send; the request identifies the user by the stored uid
		// and sid.
		if (SharePreferenceUtil.getSharedStringData(this, "userid") != null
				&& !"".equals(SharePreferenceUtil
						.getSharedStringData(this, "userid"))) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "sid"));
			showProgress();
			// For feedback the contact text goes under "datacode", whereas messageOnLine uses
			// "tel".
			params.addBodyParameter("datacode", phone);
			params.addBodyParameter("message", content);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/user/reback", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("/user/reback--", arg1);
							dismissProgress();
							Toast.makeText(SuggestActivity.this, "提交反馈失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							dismissProgress();
							Log.v("/user/reback--========", arg0.result);
							try {
								BaseBean bean = new Gson().fromJson(
										arg0.result, BaseBean.class);
								// Success means the error field equals "ok"; putting the literal
								// first also treats a null field as failure instead of throwing.
								if ("ok".equals(bean.getError())) {
									Toast.makeText(SuggestActivity.this,
											"提交反馈成功", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(SuggestActivity.this,
											bean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(SuggestActivity.this, "提交反馈失败",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			// The login screen opens on top, and this form stays open behind it.
			baseStartActivity(this, LoginActivity.class);
		}

	}

	/**
	 * 在线留言
	 */
	public void messageOnLine(String phone, String content) {
		if (SharePreferenceUtil.getSharedStringData(this, "userid") != null
				&& !"".equals(SharePreferenceUtil
						.getSharedStringData(this, "userid"))) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "uid"));
			params.addBodyParameter("sid", SharePreferenceUtil
					.getSharedStringData(getApplicationContext(), "sid"));
			showProgress();
			// tel is sent only when the user typed something, since contact details are optional
			// for online messages.
			if (!"".equals(phone)) {
				params.addBodyParameter("tel", phone);
			}
			params.addBodyParameter("content", content);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=leave_word", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("url=leave_word--", arg1);
							dismissProgress();
							Toast.makeText(SuggestActivity.this, "网络不稳定",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							dismissProgress();
							Log.v("url=leave_word--========", arg0.result);
							try {
								BaseBean bean = new Gson().fromJson(
										arg0.result, BaseBean.class);
								// The same "ok" rule as in suggest decides between closing the
								// form and showing the server's message.
								if ("ok".equals(bean.getError())) {
									Toast.makeText(SuggestActivity.this,
											"提交留言成功", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									Toast.makeText(SuggestActivity.this,
											bean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(SuggestActivity.this, "网络不稳定",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			// As in suggest, this screen is not finished, so the form remains behind the login
			// screen.
			baseStartActivity(this, LoginActivity.class);
		}

	}
}
