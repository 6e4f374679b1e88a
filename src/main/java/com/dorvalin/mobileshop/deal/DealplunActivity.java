/*
 * Collects a star rating and a text review for one goods item and posts them to the comments
 * endpoint. onCreate reads the goods id from the launching intent and registers the rating
 * listener. onRatingChanged stores the star count in ratingStar. onClick checks that both rating
 * and text are present before calling comentStar, which sends the request and closes the screen
 * once the server answers "ok".
 */
package com.dorvalin.mobileshop.deal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.util.ZyInjector;
import com.dorvalin.mobileshop.util.UrlUtil;

@SuppressLint("NewApi")
public class DealplunActivity extends BaseActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener{
	@ZyInjector(click = "onClick",id = R.id.bn_pjia)
	private Button bn_pjia;
	@ZyInjector(id = R.id.edit_comment_id)
	private EditText et_comment;
	@ZyInjector(id = R.id.tv_dealDate)
	private TextView tv_dealDate;
	private RatingBar app_ratingbar;
	/**
	 * Whole-star count as text; stays empty until the user first moves the rating bar, which
	 * onClick treats as no rating given.
	 */
	private String ratingStar="";
	private String goodsId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_prdpjia);
		setTitle("商品评价");
		// Null if the launching intent has no "goodsId" extra; sent unchanged as id_value.
		goodsId=getIntent().getStringExtra("goodsId");
		Log.e("---------------------", "-------"+goodsId);
		app_ratingbar = (RatingBar) findViewById(R.id.app_ratingbar);
		app_ratingbar.setOnRatingBarChangeListener(this);
	}
	/**
	 * Posts the review as form fields, with uid and sid read from shared preferences alongside it;
	 * a progress indicator is shown before sending and dismissed in both callbacks.
	 */
	public void comentStar(String coment){
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id_value", goodsId);
		params.addBodyParameter("rank", ratingStar);
		params.addBodyParameter("content", coment);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("uid",
				SharePreferenceUtil.getSharedStringData(
						getApplicationContext(), "uid"));
		params.addBodyParameter(
				"sid",
				SharePreferenceUtil.getSharedStringData(
						getApplicationContext(), "sid"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/comments/add", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgress();
						Log.e(msg, error.getMessage());
						Toast.makeText(DealplunActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						Log.e("aa", resp.result);
						dismissProgress();
						try {
							BaseBean bean = new Gson().fromJson(resp.result,
									BaseBean.class);
							// Only an error field of exactly "ok" counts as success and finishes
							// the screen; otherwise the server's message is shown and the user can
							// retry.
							if ("ok".equals(bean.getError())) {
								Toast.makeText(DealplunActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
								finish();
							}else {
								Toast.makeText(DealplunActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(DealplunActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_pjia:
			// Both checks use the trimmed text, so a comment of only spaces is rejected, and the
			// trimmed text is what gets sent.
			if(!ratingStar.equals("")&&!et_comment.getText().toString().trim().equals("")){
				comentStar(et_comment.getText().toString().trim());
			}else{
				Toast.makeText(DealplunActivity.this, "请先评分或评价！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The cast truncates, so a bar value of 3.5 is stored as "3".
		int stars = (int) rating;
		ratingStar=stars+"";
		Log.e("---------------------", "--ratingStar-----"+ratingStar);
	}
}
