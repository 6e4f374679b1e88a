package com.dorvalin.mobileshop.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView (pull header, load-more footer, XListScollView.IXListViewListener) for use inside a
 * ScrollView: it measures to the full height of all its rows, so the outer view does the
 * scrolling and the footer is tapped to load more.
 */
public class XListScollView extends XListView {

	public XListScollView(Context context) {
		super(context);
	}

	public XListScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
