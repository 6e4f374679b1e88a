/*
 * Shows an order's number and amount, lets the user pick a payment method from a zhifuPopupWindow,
 * and starts the matching payment screen for a result with request code 1. Results arrive two
 * ways: through onActivityResult when a screen returns result code 1 with a payState extra, or
 * through a local broadcast with action YGPAYRESULT, where wxresulttype 0 means success and first
 * triggers a POST to goodsPaySave.action. Once payment succeeds, the same button opens the order
 * detail screen instead of paying again. The success dialog offers sharing through OnekeyShare.
 */
package com.dorvalin.mobileshop.cart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.alipay.PayDemoActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.deal.DealdetailActivity;
import com.dorvalin.mobileshop.product.zhifuPopupWindow;
import com.dorvalin.zydroid.util.ZyInjector;
import com.unionpay.uppayplugin.JARActivity;
import com.zaldelix.PayWxActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import com.dorvalin.mobileshop.util.UrlUtil;

public class payActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

   /**
    * Registered in onCreate and unregistered in onDestroy, both through LocalBroadcastManager, so
    * it only lives as long as this screen.
    */
   BroadcastReceiver bcrpayresult;
	
   @ZyInjector(id=R.id.pay_oderNo)
   private TextView tv_pay_oderNo;
   
   @ZyInjector(id=R.id.pay_zmoney)
   private TextView tv_pay_zmoney;
   
   @ZyInjector(id=R.id.tvpay_oderstate)
   private TextView tvpay_oderstate;
   
   @ZyInjector(id=R.id.tv_zhifutype)
   private TextView tv_zhifutype;
   
   @ZyInjector(id=R.id.re_zhifu,click="onClick")
   private RelativeLayout re_zhifu;
   
   @ZyInjector(id=R.id.bngotopay,click="onClick")
   private Button bngotopay;
   
   /**
    * Created anew on each tap of re_zhifu; the btn_* cases in onClick dismiss it, so those clicks
    * rely on the popup having been shown first.
    */
   private zhifuPopupWindow menuWindow; 
   
   /**
    * The three order fields stay empty strings unless the starting intent carries ordersNo.
    */
   private String ordersNo="";
   
   private String oderZmoney="";
   
   /**
    * May hold several ids separated by commas; the order detail screen is given only the first.
    */
   private String order_id="";
   
/**
 * Null until a method is picked; isSelectPayType guards the switch on it in onClick.
 */
private PAYTYPE payType=null;

/**
 * Decides whether bngotopay pays or opens the order details.
 */
private boolean IspaySuccess=false;
   
private boolean isSelectPayType;
private String imageUrl = "";
private String extraTitle = "";
	/**
	 * One constant per option in the payment popup; the bngotopay switch branches on these.
	 */
	public enum PAYTYPE{
	 ZHIFUBAO,YINLIAN,WEIXIN,DIANZIQUAN,WUKA,GAOXIAO
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bcrpayresult=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// 0 marks success; -1, which is also the default when the extra is absent, and -2
				// set success to false; any other code leaves the flag as it was.
				int resuttype=intent.getIntExtra("wxresulttype", -1);
				 
				String msg=intent.getStringExtra("msg");
				 
				if(0==resuttype){ //成功
					 IspaySuccess=true;
					 // Success is recorded on the server first; the paid screen appears only if
					 // that call answers ok.
					 paySucessSubOder();
					 
				 }else if(-1==resuttype){
					 IspaySuccess = false;
				 }
				 else if(-2==resuttype){ 
					 IspaySuccess = false;
				 }
				
				
				 // The sender's message is toasted whatever the result code.
				 Toast.makeText(payActivity.this, msg, Toast.LENGTH_SHORT).show();  
				
			}
			
		};
		
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("YGPAYRESULT");
		LocalBroadcastManager.getInstance(this).registerReceiver(bcrpayresult, filter); // 只收本应用（WXPayEntryActivity）发出的结果

		setContentView(R.layout.activity_pay_oder);
		setTitle("");
		
		// All five extras are read only when ordersNo is present, so the labels keep their layout
		// text otherwise.
		if(getIntent().hasExtra("ordersNo")){
			
			ordersNo=getIntent().getStringExtra("ordersNo");
			oderZmoney=getIntent().getStringExtra("oderZmoney");
			order_id=getIntent().getStringExtra("order_id");
			imageUrl = getIntent().getStringExtra("imageUrl");
			extraTitle = getIntent().getStringExtra("extraTitle");
			tv_pay_oderNo.setText("订单编号: "+ordersNo);
			tv_pay_zmoney.setText("订单金额: ¥"+oderZmoney);
		}
	 
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bcrpayresult);
	}
	
	
private void setPayResult(boolean ispayS){
	
	// Only a true result changes the screen: the status text and button label switch to the paid
	// state and a dialog that cannot be dismissed by back offers sharing; false leaves everything
	// as it is.
	if(ispayS){
		tvpay_oderstate.setText("订单支付成功，我们会尽快发货");
		bngotopay.setText("查看订单");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("恭喜您，已经支付完成;赶快分享一下把！")
		       .setCancelable(false)
		       .setPositiveButton("分享", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		        	   showShare();
		               
		           }
		       })
		       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
		
		
	}
}
	
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	Log.e("---------+++++++++++-------", "jaisjaisjia");
	
	// Only result code 1 carrying a payState extra updates the state; other results leave
	// IspaySuccess and the screen unchanged.
	if(resultCode==1){
		 Log.e("-------------------", "jaisjaisjia");  
		 
		 if(data.hasExtra("payState")){
			 IspaySuccess=data.getBooleanExtra("payState", false);
			 setPayResult(IspaySuccess);
			
		 }
	
	}
	 
} 

	public void paySucessSubOder(){
		
		RequestParams params = new RequestParams();
		// Sends the order number with a fixed payInfo label to the server's payment-save endpoint.
		params.addBodyParameter("ordersNo", ordersNo);
		params.addBodyParameter("payInfo","微信支付");
		HttpUtils http=new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/app/goodsPaySave.action", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
				Log.e(error.getMessage(), msg);
				
				// On a network failure the screen closes without showing any result.
				finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Log.e("", responseInfo.result);
				
				BaseBean e=new Gson().fromJson(responseInfo.result, BaseBean.class);
				
				// The server signals success with an error field equal to "ok"; its message is
				// toasted either way.
				if("ok".equals(e.getError())){
				  Toast.makeText(payActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				  setPayResult(IspaySuccess);
				}else {
				  Toast.makeText(payActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		
		case R.id.re_zhifu:
			
			// 实例化支付方式弹窗
			menuWindow = new zhifuPopupWindow(payActivity.this, this);

			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.repayodid), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
			
		case R.id.bngotopay:
			
		if( IspaySuccess ) {
			
			Intent intent = new Intent(payActivity.this, DealdetailActivity.class);
			intent.putExtra("ordersNo", ordersNo);
			// Passes only the first id, e.g. "12,15" gives "12".
			intent.putExtra("order_id", order_id.split(",")[0]);
			intent.putExtra("actionStatus", "NOT_SEND");
			baseStartActivity(intent);
			finish();
			
		}else {
			
	         // Without a chosen method the click only shows a toast, so payType is never switched
	         // on while null.
	         if(!isSelectPayType){
	        	 
	        	 Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
	        	 
	        	 return ;
	         }
			
         Intent intent1=new Intent();
				// Card, Alipay-style and WeChat-style screens are all started with request code 1
				// so their outcome comes back through onActivityResult; only the WEIXIN screen
				// also receives order_id.
				switch (payType) {
				case YINLIAN:
					intent1.setClass(payActivity.this, JARActivity.class);
					intent1.putExtra("ordersNo", ordersNo);
					intent1.putExtra("oderZmoney", oderZmoney);
					
					startActivityForResult(intent1, 1);
					break;

				case ZHIFUBAO:
					
					intent1.setClass(payActivity.this, PayDemoActivity.class);
					intent1.putExtra("ordersNo", ordersNo);
					intent1.putExtra("oderZmoney", oderZmoney);
					startActivityForResult(intent1, 1);
					
					break;
				case WEIXIN:
					
					intent1.setClass(payActivity.this, PayWxActivity.class);
					intent1.putExtra("ordersNo", ordersNo);
					intent1.putExtra("order_id", order_id);
					intent1.putExtra("oderZmoney", oderZmoney);
					startActivityForResult(intent1, 1);
					
					break;
				case DIANZIQUAN:
					
					
					
					break;
				case WUKA:
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("无卡分期请致电：4000000000")
					       .setCancelable(false)
					       .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   
					        	   String number = "4000000000";
								   // ACTION_CALL dials immediately rather than opening the dialer,
								   // and needs the CALL_PHONE permission.
								   Intent it2 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
					        	   startActivity(it2);
					               
					           }
					       })
					       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
					
					break;
					
					
				case GAOXIAO:
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setMessage("高校分期请致电：4000000000")
					       .setCancelable(false)
					       .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   
					        	   String number = "4000000000";
								   // Same direct call as the WUKA branch, with its own dialog
								   // text.
								   Intent it2 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
					        	   startActivity(it2);
					               
					           }
					       })
					       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert1 = builder1.create();
					alert1.show();
					
					break;
				default:
					break;
				}
			
			}
			break;
		case R.id.lizhifubao:
			baseStartActivity(this, PayDemoActivity.class);
			break;
			
		case R.id.btn_zhifubao:
			// Each popup choice dismisses menuWindow, stores payType, marks a selection so
			// bngotopay can proceed, and shows the chosen method's name.
			menuWindow.dismiss();
			payType=PAYTYPE.ZHIFUBAO;
			
			isSelectPayType=true;
			tv_zhifutype.setText("支付方式: "+"支付宝支付");
			break;
			
		case R.id.btn_yinlian:
			menuWindow.dismiss();
			isSelectPayType=true;
			payType=PAYTYPE.YINLIAN;
			tv_zhifutype.setText("支付方式: "+"银联支付");
			break;
			
			
		case R.id.btn_weixin:
			menuWindow.dismiss();
			isSelectPayType=true;
			payType=PAYTYPE.WEIXIN;
			tv_zhifutype.setText("支付方式: "+"微信支付");
			break;
			
			
		case R.id.btn_dianziquan:
			menuWindow.dismiss();
			isSelectPayType=true;
			payType=PAYTYPE.DIANZIQUAN;
			tv_zhifutype.setText("支付方式: "+"电子券支付");
			menuWindow.dismiss();
			break;
			
			
		case R.id.btn_wuka:
			menuWindow.dismiss();
			isSelectPayType=true;
			payType=PAYTYPE.WUKA;
			tv_zhifutype.setText("支付方式: "+"无卡分期支付");
			break;
			
			
		case R.id.btn_gaoxiao:
			menuWindow.dismiss();
			isSelectPayType=true;
			payType=PAYTYPE.GAOXIAO;
			tv_zhifutype.setText("支付方式: "+"高校分期支付");
			menuWindow.dismiss();
			break;

			
		default:
			break;
		
		}
		
	}
	
	//******************分享***********************************
	private static final String FILE_NAME = "/share_pic.jpg";
	/**
	 * Local image path for sharing, set by initImagePath and null until it succeeds.
	 */
	public static String TEST_IMAGE;
	/**
	 * Shares the order's extraTitle and imageUrl from the starting intent together with fixed text
	 * and links; the SDK is initialised before the share object is built.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(extraTitle);
		// titleUrl跳转链接
		oks.setTitleUrl("http://www.shop.example");
		// text是分享文本
		oks.setText("优选商城，是您购买手机的天堂");
		// imagePath是图片的本地路径
		oks.setImagePath(TEST_IMAGE);
		// url链接
		oks.setUrl("http://www.shop.example");
		oks.setImageUrl(imageUrl);
		// comment是我对这条分享的评论
		oks.setComment("很不错的购买手机的网站");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.shop.example");

		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * 初始化分享图片的路径
	 */
	private void initImagePath() {
		// Uses the external storage root when it is mounted, else the app's internal files folder,
		// and writes R.drawable.pic there as a JPEG only if the file is not already present. Any
		// failure sets TEST_IMAGE to null so the share carries no local image.
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath()
						+ FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 100 is the highest JPEG setting.
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
		
		
	}


	@Override
	public boolean handleMessage(Message arg0) {
		// Returning false reports the message as not handled, so the Handler's own handleMessage
		// still runs.
		return false;
	}


	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}


	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		
	}


	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
		// Share errors are only logged, with the platform and the throwable in one line.
		Log.e("----", arg0.toString()+arg2.toString());
	}

	
	
}
