/*
 * Binds balance log entries to item_czhi_log rows. Description, time and money are set on every
 * bind, so a recycled row never keeps an older entry's values.
 */
package com.dorvalin.mobileshop.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.CzhijluBean;

import java.util.List;

/**
 * Balance log rows: description, time, the signed amount and, for a recharge not yet paid,
 * "待支付".
 */
public class CzhijiluAdapter extends BaseAdapter {
	private Context context;
	private List<CzhijluBean.Data> logList;

	public CzhijiluAdapter(Context context, List<CzhijluBean.Data> logList) {
		this.context = context;
		this.logList = logList;
	}

	@Override
	public int getCount() {
		// Read live from the caller's list; a changed list shows after notifyDataSetChanged.
		return logList.size();
	}

	@Override
	public Object getItem(int position) {
		return logList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_czhi_log, parent, false);
		}
		CzhijluBean.Data item = logList.get(position);
		((TextView) convertView.findViewById(R.id.tv_czhi_desc)).setText(item.getChange_desc());
		((TextView) convertView.findViewById(R.id.tv_czhi_time)).setText(item.getChange_time());
		((TextView) convertView.findViewById(R.id.tv_czhi_money)).setText(item.getUser_money());
		// Only the exact string "0" in is_paid shows the unpaid tag, and "1", null or any other
		// value hides it. Visibility is set on every bind because a recycled row keeps its last
		// visibility.
		convertView.findViewById(R.id.tv_czhi_state).setVisibility("0".equals(item.getIs_paid()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
