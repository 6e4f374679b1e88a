/*
 * Adapts a list of HomePdtBean items into square cells that show each item's name and thumbnail
 * image. The constructor reads the screen size once. getView sizes each newly inflated cell from
 * that width, then caches its two child views in a ViewHolder stored as the view's tag, so
 * recycled cells skip the lookups.
 */
package com.dorvalin.mobileshop.fragment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.bean.HomePdtBean;

import java.util.List;

public class HomePdtAdapter extends BaseAdapter {
	private Context context;
	private List<HomePdtBean.HomeBeanItem> typeList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	//屏幕高度
	private int display_height;
	//屏幕宽度
	private int display_width;
	public HomePdtAdapter(Context context, List<HomePdtBean.HomeBeanItem> typeLis) {
		this.context = context;
		this.typeList = typeLis;
		imageLoader = ImageLoader.getInstance();
		// Images are kept in both the memory and disk caches of the shared ImageLoader, so cells
		// scrolled back into view reuse loaded thumbnails.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		display_height = dm.heightPixels;
		display_width = dm.widthPixels;
	}
	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if(null == convertView){
			view  = LayoutInflater.from(context).inflate(R.layout.item_homeb, null);
			// The row is inflated without a parent, so its size is set here: on a 1080-pixel-wide
			// screen each cell becomes 530 by 530 pixels. Recycled views keep the size set when
			// they were first created.
			view.setLayoutParams(new AbsListView.LayoutParams(display_width / 2 - 10,
					display_width / 2 - 10));
			holder = new ViewHolder();
			holder.iv_homeb = (ImageView) view.findViewById(R.id.iv_homeb);
			holder.tv_homeb = (TextView) view.findViewById(R.id.tv_homeb);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_homeb.setText(typeList.get(position).getName());
		imageLoader.displayImage(typeList.get(position).getImg().getThumb(), holder.iv_homeb, options);
		return view;
	}

	private class ViewHolder{
		private ImageView iv_homeb;
		private TextView tv_homeb;
	}

}
