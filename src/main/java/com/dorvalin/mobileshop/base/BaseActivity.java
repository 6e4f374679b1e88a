/*
 * Base screen that subclasses inherit. In onCreate it pushes itself onto ActivityStack's screen
 * manager, builds a shared progress dialog, and registers a receiver for the "HOMEBACK" action.
 * That receiver finishes the screen unless canHomefinish(false) was called. Subclasses show and
 * hide the dialog through showProgress and dismissProgress, and setTitle fills the common title
 * bar and makes its back button finish the screen. The receiver registered in onCreate is
 * unregistered in onDestroy, so the two steps must stay paired.
 */
package com.dorvalin.mobileshop.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.util.ActivityStack;
import com.dorvalin.zydroid.ZyActivity;

public class BaseActivity extends ZyActivity {
	protected BroadcastReceiver bcrHomeBack;
	private Button bn_home;

	private ProgressDialog mProgressDialog;

	/**
	 * Defaults to true, so a HOMEBACK broadcast closes every screen that has not opted out.
	 */
	private boolean canHomefinish = true;

	protected ImageLoader imageLoader = ImageLoader
			.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getScreenManager().pushActivity(this);
		// Back key can dismiss the dialog, but a touch outside cannot until
		// setProgressDialogCancel(true) is called.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);

		// The flag is read when the broadcast arrives, not when the receiver is created, so later
		// canHomefinish calls still take effect.
		bcrHomeBack = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (canHomefinish) {
					BaseActivity.this.finish();
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		// 为广播指定action
		filter.addAction("HOMEBACK");
		// 注册广播
		this.registerReceiver(bcrHomeBack, filter);
	}

	/**
	 * 加载框点屏幕的其他位置是否可以取消
	 */
	public void setProgressDialogCancel(boolean canceledOnTouchOutside) {
		if (mProgressDialog != null) {
			mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}

	/**
	 * 判断加载框是否正在显示
	 */
	public boolean getProgressDialogIsShowing() {
		return mProgressDialog != null ? mProgressDialog.isShowing() : false;
	}

	/**
	 * 设置收到HOMEBACK广播时是否关闭本界面
	 * 
	 * @param canfinish
	 */
	public void canHomefinish(boolean canfinish) {
		canHomefinish = canfinish;

	}

	/**
	 * 设置标题,并显示返回键
	 * 
	 * @param title
	 */
	public  void setTitle(String title) {

        // The current layout must contain common_title and common_back; otherwise findViewById
        // returns null and this call throws a NullPointerException.
        TextView tvTitle = (TextView) this.findViewById(R.id.common_title);
        tvTitle.setText(title);
        
        final ImageButton common_back = (ImageButton)this.findViewById(R.id.common_back);
        common_back.setVisibility(View.VISIBLE);

        common_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

	public  void showProgress() {
		// The isShowing check makes repeated calls harmless, so callers need not track whether the
		// dialog is already up.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public  void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(bcrHomeBack);
	}



}
