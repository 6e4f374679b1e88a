package com.dorvalin.mobileshop.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.TypeBean;

import java.util.List;

/**
 * Left list of the filter tab: one row per filter group. The row given to setSelectItem is shown
 * white with green text, the others grey.
 */
public class LeftTypeAdapter extends BaseAdapter {
	private Context context;
	private List<TypeBean.Type> typeList;
	private int selectItem = 0;

	public LeftTypeAdapter(Context context, List<TypeBean.Type> typeList) {
		this.context = context;
		this.typeList = typeList;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		TextView tv = (TextView) convertView;
		tv.setText(typeList.get(position).getTitle());
		boolean selected = position == selectItem;
		tv.setBackgroundColor(selected ? Color.WHITE : Color.rgb(238, 238, 238));
		tv.setTextColor(selected ? Color.rgb(140, 198, 62) : Color.rgb(51, 51, 51));
		return convertView;
	}
}
