package com.dorvalin.mobileshop.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * SwipeMenuListView for use inside a (pull-to-refresh) ScrollView: it measures to the full
 * height of all its rows, so the outer view does the scrolling.
 */
public class MySwipeMenuListView extends SwipeMenuListView {

	public MySwipeMenuListView(Context context) {
		super(context);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
