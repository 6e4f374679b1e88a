/*
 * Extends ListView with a text header that grows as the user drags down at the top, and a text
 * footer for loading more. onTouchEvent tracks finger movement. A downward drag at position 0
 * resizes the header by a damped amount, and an upward drag at the end adds up a footer pull. On
 * release, a header taller than PULL_HEIGHT starts a refresh, and a footer pull past it starts a
 * load. The host must call stopRefresh or stopLoadMore when the listener's work ends, because
 * until then no new refresh or load can start.
 */
package com.dorvalin.mobileshop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row (always position 0) and a load-more footer row.
 * Pulling the list down past the header's height refreshes; pulling it up at the end, or tapping
 * the footer, loads more.
 */
public class XListView extends ListView {
	/**
	 * In pixels, not dp. It is both the row height and the threshold that a header or footer pull
	 * must exceed.
	 */
	private static final int PULL_HEIGHT = 60;
	/**
	 * Finger movement is divided by this. For example, a 180 px drag changes the header height by
	 * 100 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private final TextView mHeaderView;
	private final TextView mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * Raw Y of the previous touch event, or -1 between gestures.
	 */
	private float mLastY = -1;
	private int mHeaderHeight = 0;
	/**
	 * Damped upward drag at the list end during the current gesture. It is reset on every down and
	 * every release.
	 */
	private int mFooterPull = 0;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = makeRow(context, "下拉刷新");
		// Not selectable, so the header cannot be clicked as an item. It always stays at position
		// 0.
		addHeaderView(mHeaderView, null, false);
		setHeaderHeight(0);
		mFooterView = makeRow(context, "查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	private TextView makeRow(Context context, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PULL_HEIGHT));
		return row;
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(0, height);
		// ListView measures a row with height 0 at its natural size, so 1 px is used to keep the
		// collapsed header out of sight.
		mHeaderView.getLayoutParams().height = mHeaderHeight == 0 ? 1 : mHeaderHeight;
		mHeaderView.requestLayout();
		// While a refresh runs, the header keeps its refreshing text instead of the pull hints.
		if (!mPullRefreshing) {
			mHeaderView.setText(mHeaderHeight > PULL_HEIGHT ? "松开刷新数据" : "下拉刷新");
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
		mFooterView.setText("查看更多");
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		// Acts only while a refresh is running, so extra calls do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Both the footer tap and a release after a long footer pull come here. The mPullLoading
		// guard stops any further onLoadMore until stopLoadMore clears it.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down. Raw screen coordinates are used.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open, any move resizes it, so dragging back up shrinks it.
			// Returning true consumes the event, so the list does not scroll at the same time.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
				return true;
			}
			// getCount includes the header and footer rows, so this tests whether the footer is
			// the last visible row. Example: an upward drag of 126 px gives deltaY -126 and adds
			// 70, which passes 60.
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mFooterPull -= (int) (deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every action other than down and move, such as up or cancel, ends the gesture.
			mLastY = -1;
			// Released beyond the threshold, the header stays open with the refreshing text until
			// stopRefresh collapses it.
			if (mHeaderHeight > PULL_HEIGHT && mEnablePullRefresh && !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderView.setText("正在刷新...");
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				// Otherwise the header snaps shut at once, with no animation.
				setHeaderHeight(0);
			}
			if (mFooterPull > PULL_HEIGHT) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		// Events not consumed above still reach ListView, so normal scrolling and item taps keep
		// working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Callbacks of the pull header and the load-more footer.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
