/*
 * Binds each favourited goods entry to a row view showing its name, price and brief text, plus a
 * thumbnail loaded asynchronously. It keeps the list instance handed in by its creator rather than
 * a copy, so changes the owner makes appear after notifyDataSetChanged. Rows are recycled through
 * a ViewHolder stored as the view's tag.
 */
package com.dorvalin.mobileshop.person;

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
import com.dorvalin.mobileshop.bean.ShoucangListBean;

import java.util.List;

public class ShoucangListAdapter extends BaseAdapter{
	private Context context;
	private DisplayImageOptions options ;
	private ImageLoader imageLoader;
    private List<ShoucangListBean.GoodsList> prdList;
	public ShoucangListAdapter(Context context,List<ShoucangListBean.GoodsList> prdList) {
		super();
		this.context = context;
		this.prdList = prdList;
		// Uses the process-wide ImageLoader, and images are cached both in memory and on disc.
		imageLoader=ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder().cacheInMemory()
				.cacheInMemory(true).cacheOnDisc(true).build();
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
		// The row position serves as the id, so ids shift whenever items are added or removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// A new row is inflated and its child views are looked up once; recycled rows reuse
			// the holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_scang,
						null);
				holder = new ViewHolder();
				holder.img2cart = (ImageView) convertView
						.findViewById(R.id.add2cart);
				holder.img = (ImageView) convertView
						.findViewById(R.id.image);
				holder.title = (TextView) convertView
						.findViewById(R.id.briefName);
				holder.price = (TextView) convertView
						.findViewById(R.id.pricetxt);
				holder.des = (TextView) convertView.findViewById(R.id.stitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(prdList.get(position).getName());
			holder.price.setText(prdList.get(position).getShop_price());
			// Clears a recycled row's old picture before the asynchronous load starts, so another
			// item's thumbnail is not shown while the new one arrives.
			holder.img.setImageBitmap(null);
			holder.des.setText(prdList.get(position).getBrief());
			imageLoader.displayImage(prdList.get(position).getImg()
					.getThumb(), holder.img, options);
		return convertView;
	}

	private class ViewHolder {
		private ImageView img2cart;
		private ImageView img;
		private TextView title;
		private TextView price;
		private TextView des;
	}
}
