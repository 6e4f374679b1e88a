/*
 * Adapter for the yanse grid in PrdSelectActivity. It renders each entry's title and highlights
 * exactly one position. The selection is a single index starting at 0: setSelection stores it and
 * redraws the grid, and PrdSelectActivity reads getSelection when the user confirms.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.YanseBean;

import java.util.List;

public class YanseAdapter extends BaseAdapter{

	Context context;
	private List<YanseBean.Yanse> yanseList;
	/**
	 * Not bounds-checked and stays 0 even when the list is empty, so callers check the list size
	 * before indexing with it.
	 */
	private int selection=0;
	public YanseAdapter(Context context,List<YanseBean.Yanse> yanseList) {
		this.context = context;
		this.yanseList = yanseList;
	}
	@Override
	public int getCount() {
		return yanseList.size();
	}

	@Override
	public Object getItem(int position) {
		return yanseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=LayoutInflater.from(context).inflate(R.layout.item_prd_select, null);
		TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		// The selected cell gets the highlighted background with white text; every other cell gets
		// the alternate background with gray text.
		if (position==selection) {
	    tv_name.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d_night);
		tv_name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
	    tv_name.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night);
		tv_name.setTextColor(context.getResources().getColor(R.color.TextColorGray));
		}
		tv_name.setText(yanseList.get(position).getTitle());
		return itemView;
	}
	public void setSelection(int position) {
		selection = position;
		// Redrawing the whole grid is what returns the previously highlighted cell to the
		// unselected style.
		notifyDataSetChanged();
	}
	
	public int getSelection() {
		return selection;
	}

}
