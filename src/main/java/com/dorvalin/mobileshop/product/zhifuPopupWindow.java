/*
 * Builds a full-width payment-method sheet from the ppw_zhifu layout. Taps on all six buttons go
 * to the single listener the caller passes in, which must tell the buttons apart by view id.
 */
package com.dorvalin.mobileshop.product;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iningke.shiruijia.R;

/**
 * 选择支付方式的底部弹窗，六个按钮的点击交给调用者的监听
 */
public class zhifuPopupWindow extends PopupWindow {

	private static final int[] BUTTONS = { R.id.btn_zhifubao, R.id.btn_yinlian, R.id.btn_weixin,
			R.id.btn_dianziquan, R.id.btn_wuka, R.id.btn_gaoxiao };

	public zhifuPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = context.getLayoutInflater().inflate(R.layout.ppw_zhifu, null);
		for (int id : BUTTONS) {
			// If the layout lacks any id in BUTTONS, findViewById returns null and this line
			// throws during construction.
			menuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together let a tap outside the sheet, or the back key,
		// close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}
}
