/*
 * onMeasure runs the same wrapping rule as onLayout to size the group, and onLayout then places
 * each child using its measured size. The two loops must stay in step, or children fall outside
 * the measured area. A child starts a new row when it is not first in its row and would pass the
 * usable width. Rows and neighbours are separated by gap, and GONE children take no space.
 */
package com.dorvalin.mobileshop.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that lays its buttons out left to right and starts a new row when the next button
 * does not fit the width. Checking still works as in any RadioGroup.
 */
public class FlowRadioGroup extends RadioGroup {
	/**
	 * Eight dp converted once to pixels; for example, density 2 gives 16.
	 */
	private final int gap;

	public FlowRadioGroup(Context context) {
		this(context, null);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, every child stays on a single row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > 0 lets a child wider than the row sit alone on its own row instead of wrapping
			// again.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			// Example: with children 100 and 60 wide and gap 16, x becomes 116 and then 192.
			x += w + gap;
			// x carries a trailing gap after each child, so the gap is subtracted here. In the
			// example above, the width is 176, ending at the last child's right edge.
			usedWidth = Math.max(usedWidth, x - gap);
			rowHeight = Math.max(rowHeight, h);
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The limit is relative to this view's own left edge, because children are laid out in
		// local coordinates.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + gap;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
