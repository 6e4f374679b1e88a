/*
 * Renders product rows from a list it shares with its caller, so changes the caller makes appear
 * once notifyDataSetChanged is called. Each row shows a thumbnail loaded through Universal Image
 * Loader, then the name, brief, shop price and a struck-through market price.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.graphics.Paint;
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

public class PrdListAdapter extends BaseAdapter {

	private Context context;
	private List<PrdListBean.PrdList> prdList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Keeps the caller's list reference rather than copying it; images are cached in memory and on
	 * disc.
	 */
	public PrdListAdapter(Context context, List<PrdListBean.PrdList> prdList) {
		this.context = context;
		this.prdList = prdList;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheInMemory(true).cacheOnDisc(true).build();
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
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A fresh row is inflated on every call, replacing convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.prd_list_item, null);

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// Every item needs a non-null getImg(), because its thumb URL is read directly.
		imageLoader.displayImage(prdList.get(position).getImg().getThumb(), image, options);
		TextView briefName = (TextView) convertView.findViewById(R.id.briefName);
		briefName.setText(prdList.get(position).getName());
		TextView stitle = (TextView) convertView.findViewById(R.id.stitle);
		stitle.setText(prdList.get(position).getBrief());
		TextView pricetxt = (TextView) convertView.findViewById(R.id.pricetxt);
		pricetxt.setText(prdList.get(position).getShop_price());
		TextView origPrice = (TextView) convertView.findViewById(R.id.origPricetxt);
		// The market price is drawn struck through by OR-ing the strike flag into the paint's
		// existing flags, which keeps the other flags.
		origPrice.setText(prdList.get(position).getMarket_price());
		//中划线
		origPrice.getPaint().setFlags(origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		return convertView;
	}

}
