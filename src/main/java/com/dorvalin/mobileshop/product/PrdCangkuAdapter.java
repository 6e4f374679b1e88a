/*
 * Lists warehouse entries by their cat_name in plain text rows. A recycled row is reused and only
 * its text is reset.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.BeanCangKuList;

import java.util.List;

/**
 * Warehouses a goods ships from, one name per row.
 */
public class PrdCangkuAdapter extends BaseAdapter {
	private Context context;
	private List<BeanCangKuList.Result> prdList;

	public PrdCangkuAdapter(Context context, List<BeanCangKuList.Result> prdList) {
		this.context = context;
		this.prdList = prdList;
	}

	@Override
	public int getCount() {
		return prdList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return prdList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated root is cast straight to TextView below, so item_text_row's root must
			// stay a TextView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView).setText(prdList.get(position).getCat_name());
		return convertView;
	}
}
