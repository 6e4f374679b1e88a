/*
 * Renders the filter chips of SearchFragment's grid as buttons, reading the same list instance the
 * fragment edits, so calling notifyDataSetChanged there is enough to refresh. Each position
 * doubles as the item id.
 */
package com.dorvalin.mobileshop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.SearchType;

import java.util.List;

public class searchBnAdapter extends BaseAdapter {

	private Context context;
	private List<SearchType> typeList;

	public searchBnAdapter(Context context, List<SearchType> typeLis) {
		this.context = context;
		this.typeList = typeLis;
	}

	@Override
	public int getCount() {
		return this.typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call instead of reusing convertView, so the search
		// chip's special styling never carries over to other positions.
		convertView = LayoutInflater.from(context).inflate(R.layout.searchflbn, null);
        Button btn = (Button) convertView.findViewById(R.id.bnsearch1);

        btn.setText(typeList.get(position).getTitle());
        // strId -1 marks the search chip, which loses its compound drawables and gets its own
        // background.
        if(typeList.get(position).getstrId() == -1 ){
        	btn.setCompoundDrawables(null, null, null, null); 
        	btn.setBackgroundResource(R.drawable.searbnback);
        	Log.e("----", typeList.get(position).getstrId()+"--"+typeList.get(position).getTitle());
        }
        return convertView;
	}

}
