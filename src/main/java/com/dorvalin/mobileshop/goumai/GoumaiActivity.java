/*
 * Reads the goods id, quantity, size id and color id from the launching Intent in onCreate.
 * payGoodsCart later posts them, together with the user id saved in shared preferences, to the
 * payGoodsCart action on the server. onCreate must run first so the fields hold the Intent values;
 * a missing extra leaves its field null. On a network failure a short toast shows the network
 * error string, and the success callback does not read the response.
 */
package com.dorvalin.mobileshop.goumai;

import android.os.Bundle;
import android.widget.Toast;

import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

public class GoumaiActivity extends BaseActivity{
	
	/**
	 * All four values are kept as strings exactly as passed in the Intent extras and are sent
	 * unchanged as body parameters.
	 */
	String goodsNums;		//数量
	String goodsId;			//商品id
	String goodsSizeId; 	//尺寸id
	String goodsColorId;	//颜色id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goumai);
		setTitle("订单确认");
		goodsId=this.getIntent().getStringExtra("goodsId");
		goodsNums=this.getIntent().getStringExtra("goodsNums");
		goodsSizeId=this.getIntent().getStringExtra("goodsSizeId");
		goodsColorId=this.getIntent().getStringExtra("goodsColorId");
	}
	
	public void payGoodsCart(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("goodsId", goodsId);
		params.addBodyParameter("goodsSizeId", goodsSizeId);
		params.addBodyParameter("goodsColorId", goodsColorId);
		params.addBodyParameter("goodsNums", goodsNums);
		// The user id is read from shared preferences under key "userid" each time this runs, not
		// cached in onCreate.
		params.addBodyParameter("usersId", SharePreferenceUtil.getSharedStringData(this, "userid"));
		HttpUtils httpUtils=new HttpUtils();
		// send runs asynchronously, so the callbacks below fire after payGoodsCart has already
		// returned.
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/app/payGoodsCart.action", params ,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(GoumaiActivity.this, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
			}
		});
	}


}
