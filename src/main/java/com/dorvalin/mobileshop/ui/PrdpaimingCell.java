package com.dorvalin.mobileshop.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sort bar of the goods list: 默认 (0), 新品 (1), 热销 (2) and 价格 (3). Tapping a tab marks it and
 * reports its position to the hosting screen when that implements SelectChangeInterface. Tapping
 * 价格 again flips the arrow, as the screen flips the price order.
 */
public class PrdpaimingCell extends LinearLayout implements View.OnClickListener {
	private static final String[] TITLES = {"默认", "新品", "热销", "价格"};
	private static final int SELECTED = Color.rgb(140, 198, 62);
	private final TextView[] tabs = new TextView[TITLES.length];
	private boolean priceAsc = false;

	public interface SelectChangeInterface {
		void SelectChange(int pos);
	}

	public PrdpaimingCell(Context context) {
		this(context, null);
	}

	public PrdpaimingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < TITLES.length; i++) {
			tabs[i] = new TextView(context);
			tabs[i].setText(TITLES[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, pad, 0, pad);
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(this);
			addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		mark(0);
	}

	private void mark(int pos) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == pos ? SELECTED : Color.DKGRAY);
		}
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		if (pos == 3) {
			priceAsc = !priceAsc;
			tabs[3].setText(TITLES[3] + (priceAsc ? "↑" : "↓"));
		}
		mark(pos);
		if (getContext() instanceof SelectChangeInterface) {
			((SelectChangeInterface) getContext()).SelectChange(pos);
		}
	}
}
