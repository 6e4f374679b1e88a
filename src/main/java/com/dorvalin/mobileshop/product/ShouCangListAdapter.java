/*
 * Adapter that renders each GoodsList entry as a row with a thumbnail, name, current price and
 * struck-through market price, reading straight from the list it was given.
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
import com.dorvalin.mobileshop.bean.ShoucangListBean.GoodsList;

import java.util.List;

public class ShouCangListAdapter extends BaseAdapter{
	private Context context;
	private List<GoodsList> prdList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
	 * for the rows to refresh.
	 */
	public ShouCangListAdapter(Context context,List<GoodsList> prdList2 ) {
		this.context = context;
		this.prdList = prdList2;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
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
		// A new row is inflated on every call and convertView is not reused, so no state carries
		// over between rows.
		View view = LayoutInflater.from(context).inflate(R.layout.prd_list_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// Clears the image first so the row shows nothing until the asynchronous load finishes.
		image.setImageBitmap(null);
		imageLoader.displayImage(prdList.get(position).getImg().getThumb(), image, options);
		TextView briefName = (TextView) view.findViewById(R.id.briefName);
		briefName.setText(prdList.get(position).getName());
		TextView stitle = (TextView) view.findViewById(R.id.stitle);
		TextView pricetxt = (TextView) view.findViewById(R.id.pricetxt);
		pricetxt.setText(prdList.get(position).getShop_price());
		TextView origPrice = (TextView) view.findViewById(R.id.origPricetxt);
		origPrice.setText(prdList.get(position).getMarket_price());
		// OR-ing the strike-through flag keeps the paint's existing flags while crossing out the
		// market price.
		origPrice.getPaint().setFlags(origPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return view;
	}

}
