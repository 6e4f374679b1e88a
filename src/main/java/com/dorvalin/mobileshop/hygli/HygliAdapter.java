/*
 * Adapts a list of category data items to a list view. Each row shows the item's name in a text
 * view and loads the image named by its additional field through the shared Universal Image Loader
 * instance. The list is held by reference, so changes made to it by the caller appear in getCount
 * and getView on the next redraw.
 */
package com.dorvalin.mobileshop.hygli;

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
import com.dorvalin.mobileshop.bean.CateryBean;

import java.util.List;

public class HygliAdapter extends BaseAdapter {

	private Context context;
	private List<? extends CateryBean.Data> List;
	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	public HygliAdapter(Context context, List<? extends CateryBean.Data> dealList) {
		this.context = context;
		this.List = dealList;
		imageLoader = ImageLoader.getInstance();
		// These options cache loaded images in memory and on disk, so rows scrolled back into view
		// do not fetch them again.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it stays tied to an item only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row from item_hygli and does not use convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_hygli, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dji);

		ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);

		tv_title.setText(List.get(position).getName());
		// The additional field is passed as the image URI.
		imageLoader.displayImage(List.get(position).getAdditional(), iv_img, options);

		return view;
	}

}
