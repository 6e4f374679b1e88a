/*
 * Binds goods rows to grid cells, setting name and price text. Each thumbnail loads through the
 * image loader singleton with memory and disk caching on.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.bean.PrdListBean;

import java.util.List;

/**
 * Goods grid cells (picture, name, price) over the list the grid screen hands it.
 */
public class PrdGridAdapter extends BaseAdapter {
	private Context context;
	private List<PrdListBean.PrdList> prdList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PrdGridAdapter(Context context, List<PrdListBean.PrdList> prdList) {
		this.context = context;
		this.prdList = prdList;
		// getInstance returns the app-wide loader, which must already be initialised with a
		// configuration before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// The list is the caller's own reference; new rows appear after notifyDataSetChanged.
		return prdList.size();
	}

	@Override
	public Object getItem(int position) {
		return prdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_prd_grid_cell, parent, false);
		}
		PrdListBean.PrdList item = prdList.get(position);
		// Every row needs a non-null img here. The URL is set on every bind, so a recycled cell's
		// image view is pointed at the new row's thumbnail.
		imageLoader.displayImage(item.getImg().getThumb(), (ImageView) convertView.findViewById(R.id.iv_grid_img), options);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_grid_price)).setText(item.getShop_price());
		return convertView;
	}
}
