/*
 * Adapts a list of TypeBean.Type to single-TextView rows. A recycled row is reused and only its
 * text is reset. LeftTypeAdapter builds on this getView and recolours the TextView it returns.
 */
package com.dorvalin.mobileshop.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.TypeBean;

import java.util.List;

/**
 * Right list of the filter tab: one row per tag or class of the chosen group, showing its title.
 */
public class TypeAdapter extends BaseAdapter {
	private Context context;
	private List<TypeBean.Type> typeList;

	public TypeAdapter(Context context, List<TypeBean.Type> typeList) {
		this.context = context;
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		// The list is read live through the caller's reference, so changes to it show after
		// notifyDataSetChanged.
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
			// The layout's root must be a TextView, because the row itself is cast below rather
			// than a child found by id.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView).setText(typeList.get(position).getTitle());
		return convertView;
	}
}
