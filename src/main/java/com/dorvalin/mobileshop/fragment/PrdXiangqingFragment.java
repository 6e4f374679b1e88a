/*
 * Shows a product's rich description in a WebView and lets the page save its large images to the
 * device. onCreateView inflates the layout, registers the fragment itself as the "wst" script
 * interface, and calls goodsdetail with the goods id. goodsdetail POSTs to the description
 * endpoint and, when the response's error field is "ok", loads the returned HTML. A page script
 * calling startFunction opens a confirmation dialog. Confirming hands the image path to
 * HttpDownloaderUtils, which reports the outcome to handler as a message code that becomes a
 * toast.
 */
package com.dorvalin.mobileshop.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.bean.PrdtuwenBean;
import com.dorvalin.mobileshop.util.AlertDialogUtils;
import com.dorvalin.mobileshop.util.HttpDownloaderUtils;
import com.dorvalin.mobileshop.util.UrlUtil;

@SuppressLint("ValidFragment")
public class PrdXiangqingFragment extends BaseFragment {

	private WebView web_view;
	private String id;
	private View view;


	/**
	 * The system recreates fragments through this no-argument constructor, so id stays null in
	 * that case.
	 */
	public PrdXiangqingFragment(){}
	
	public PrdXiangqingFragment(String id) {
		this.id = id;
	}
	@SuppressLint("JavascriptInterface") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_prd_xiangqing, container, false);
		web_view = (WebView) view.findViewById(R.id.web_view);
		// 4.2 以下页面脚本可通过反射调用接口对象的任意方法，只在 4.2 及以上开放 "wst"
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			web_view.addJavascriptInterface(this,"wst"); //"wst"  图片保存
		}
		// The request starts only after web_view is assigned, because the success callback writes
		// into it.
		goodsdetail(id);
		return view;
	}
	
	
	
	
	public void goodsdetail(String id) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("goods_id", id);
		HttpUtils http = new HttpUtils();
		// Reusing the shared cookie store sends whatever session cookies other requests have
		// stored.
		if (null != UrlUtil.cookieStore) {
			http.configCookieStore(UrlUtil.cookieStore);
		}

		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/goods/desc", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("goodsShow", arg0.result);
						Gson gson = new Gson();
						PrdtuwenBean modle = gson.fromJson(arg0.result,
								PrdtuwenBean.class);
						// Any error value other than "ok", including a missing one, leaves the
						// WebView untouched.
						if(modle.getError() !=null&&modle.getError().equals("ok")){
							web_view.loadDataWithBaseURL(null,modle.getResult(),"text/html","utf-8",null);
							web_view.getSettings().setJavaScriptEnabled(true);  
							web_view.getSettings().setSupportZoom(false); 
							web_view.getSettings().setBuiltInZoomControls(true);
							web_view.getSettings().setUseWideViewPort(true);
							web_view.getSettings().setLoadWithOverviewMode(true);
						}
					}
				});
	}
	
	
	
	
	
	
	
	/**
	 * 详情里面的大图的点击，下载到本地相册
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void startFunction(final String url) {
		AlertDialogUtils.showDialog("", "是否保存图片到本地相册", "保存", "取消", getContext(), new AlertDialogUtils.DialogListener() {
			@Override
			public void Dialogok() {
				HttpDownloaderUtils httpDownloader = new HttpDownloaderUtils();
				// The url from the page is treated as a path appended to UrlUtil.IMG_URL, so
				// "a/b.jpg" becomes IMG_URL + "a/b.jpg".
				httpDownloader.downfile(getContext(), UrlUtil.IMG_URL+url, handler);
			}
			@Override
			public void Dialogcancel() {
			}
		});
	}

	/**
	 * Receives the download result from HttpDownloaderUtils, and a message code other than the
	 * three below produces no feedback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpDownloaderUtils.DOWNLOAD_FAILED:
				Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case HttpDownloaderUtils.DOWNLOAD_OK:
				Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
				break;
			case HttpDownloaderUtils.FILE_EXISTS:
				Toast.makeText(getContext(), "文件已存在", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
