/*
 * Lets the user pick per-size counts for one colour. Each bind writes the size, stock and the
 * bean's selectNumber into a possibly recycled row, and attaches fresh listeners for that
 * position. The adapter never changes counts itself: the callback owner updates selectNumber and
 * must call notifyDataSetChanged for the row to redraw.
 */
package com.dorvalin.mobileshop.product;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.SizeColorBean;

import java.util.List;

/**
 * One row per size of a colour: size name, stock, the minus control (ll_subtract), the chosen
 * count (tv_selectNumber, always an integer) and the plus control. Taps on the controls go to
 * MySizeColorItemBtnClick with the row position; a control is shown selected (dark) while it can
 * still change the count.
 */
public class MyColorSizeListViewAdapter extends BaseAdapter {
	/**
	 * A selected control takes the first colour (dark) and any other state the second (light).
	 * Order matters because the first matching state set wins, and the empty set matches
	 * everything.
	 */
	private static final ColorStateList CONTROL_COLORS = new ColorStateList(
			new int[][]{{android.R.attr.state_selected}, {}},
			new int[]{Color.rgb(51, 51, 51), Color.rgb(187, 187, 187)});
	private List<SizeColorBean> dataSource;
	private MySizeColorItemBtnClick itemBtnClick;

	public interface MySizeColorItemBtnClick {
		void onAddClick(View view, int position);

		void onSubtractClick(View view, int position);
	}

	public MyColorSizeListViewAdapter(List<SizeColorBean> dataSource, MySizeColorItemBtnClick itemBtnClick) {
		this.dataSource = dataSource;
		this.itemBtnClick = itemBtnClick;
	}

	@Override
	public int getCount() {
		return dataSource == null ? 0 : dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Text colours are set only when a row is inflated. Recycled rows keep them, and the
		// per-bind selected state then switches the shade.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_size_row, parent, false);
			((TextView) convertView.findViewById(R.id.tv_add)).setTextColor(CONTROL_COLORS);
			((TextView) convertView.findViewById(R.id.tv_subtract)).setTextColor(CONTROL_COLORS);
		}
		SizeColorBean bean = dataSource.get(position);
		int number = bean.getSelectNumber();
		((TextView) convertView.findViewById(R.id.tv_sizeName)).setText(bean.getSize_name());
		((TextView) convertView.findViewById(R.id.tv_goodsStore)).setText("库存" + bean.getGoods_store() + "件");
		((TextView) convertView.findViewById(R.id.tv_selectNumber)).setText(number + "");
		View add = convertView.findViewById(R.id.ll_add);
		View subtract = convertView.findViewById(R.id.ll_subtract);
		// Plus stays dark unless the count equals the stock: with stock 5, count 5 greys it and
		// count 3 keeps it dark.
		add.setSelected(number != bean.getGoods_store());
		// Minus greys only when the count is 0.
		subtract.setSelected(number != 0);
		// Listeners are replaced on every bind and capture this position, so a recycled row
		// reports the position it now shows, not the one it was built for.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemBtnClick.onAddClick(v, position);
			}
		});
		subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemBtnClick.onSubtractClick(v, position);
			}
		});
		return convertView;
	}
}
