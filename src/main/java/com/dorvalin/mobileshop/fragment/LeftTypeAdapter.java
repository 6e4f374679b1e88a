package com.dorvalin.mobileshop.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalin.mobileshop.base.TypeBean;

import java.util.List;

/**
 * Left list of the filter tab: one row per filter group. The row given to setSelectItem is shown
 * white with green text, the others grey.
 */
public class LeftTypeAdapter extends TypeAdapter {
	private int selectItem = 0;

	public LeftTypeAdapter(Context context, List<TypeBean.Type> typeList) {
		super(context, typeList);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		boolean selected = position == selectItem;
		tv.setBackgroundColor(selected ? Color.WHITE : Color.rgb(238, 238, 238));
		tv.setTextColor(selected ? Color.rgb(140, 198, 62) : Color.rgb(51, 51, 51));
		return tv;
	}
}
