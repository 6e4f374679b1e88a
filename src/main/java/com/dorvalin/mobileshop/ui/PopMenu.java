/*
 * A white popup that holds a ListView of strings, 140 dp wide and as tall as its rows. addItems
 * appends to the list behind the ArrayAdapter and then notifies the adapter. Row taps go straight
 * to the ListView's item-click listener, and the popup does not close by itself when a row is
 * tapped.
 */
package com.dorvalin.mobileshop.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup list of text items. Items are added with addItems; a tap on a row goes to the listener
 * given to setOnItemClickListener (which usually dismisses the popup).
 */
public class PopMenu extends PopupWindow {
	/**
	 * Backing list shared with the adapter. It is changed only in addItems, which notifies the
	 * adapter after the change.
	 */
	private final ArrayList<String> items = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	private final ListView listView;

	public PopMenu(Context context) {
		super(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 is a single TextView, so the cast holds. The text is forced
				// to black so it reads on the white background.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(Color.BLACK);
				return row;
			}
		};
		listView = new ListView(context);
		listView.setAdapter(adapter);
		setContentView(listView);
		setWidth((int) (140 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addItems(String[] texts) {
		for (String text : texts) {
			// Items are appended, so a second addItems call keeps the earlier rows, duplicates
			// included.
			items.add(text);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
