// Stand-in for Android-PullToRefresh's PullToRefreshScrollView (com.handmark.pulltorefresh.library):
// a ScrollView whose layout child is the scrolled content, refreshed by pulling past either end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}
}
