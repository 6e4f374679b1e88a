// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library):
// a container around a scrolling view; a pull past its top or bottom asks the listener for new data.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends ViewGroup> extends FrameLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends ViewGroup> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean atTop, atBottom;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Children from the layout become the scrolled content. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		refreshableView.addView(child, index, params);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Ends the refresh started by a pull, so the next pull can start another. */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			atTop = !refreshableView.canScrollVertically(-1);
			atBottom = !refreshableView.canScrollVertically(1);
			break;
		case MotionEvent.ACTION_MOVE:
			// the content follows the finger a little while it is pulled past an end
			if ((atTop && dy > 0) || (atBottom && dy < 0)) {
				refreshableView.setTranslationY(dy / 3);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			refreshableView.setTranslationY(0);
			float limit = 60 * getResources().getDisplayMetrics().density;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
				if (atTop && dy > limit && mode != Mode.PULL_FROM_END) {
					refreshing = true;
					listener.onPullDownToRefresh(this);
				} else if (atBottom && dy < -limit && mode != Mode.PULL_FROM_START) {
					refreshing = true;
					listener.onPullUpToRefresh(this);
				}
			}
			atTop = atBottom = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
