/*
 * Fills a list with warehouse entries, showing each entry's name in the first text field and
 * hiding the second. Each row is inflated fresh from the layout on every getView call.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.bean.CangkuBean;

import java.util.List;

public class PrdCangku2Adapter extends BaseAdapter {
	private Context context;
	private List<CangkuBean.Data> prdList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PrdCangku2Adapter(Context context, List<CangkuBean.Data> prdList) {
		this.context = context;
		// Keeps the caller's list reference, so the caller changes this list in place and then
		// notifies the adapter.
		this.prdList = prdList;
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder().cacheInMemory()
				.showStubImage(R.drawable.place_holder)
				.showImageForEmptyUri(R.drawable.place_holder)
				.showImageOnFail(R.drawable.place_holder).cacheInMemory(true)
				.cacheOnDisc(true).build();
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
		// The row id is just the position.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		View view = LayoutInflater.from(context).inflate(R.layout.item_cangku_list, null);

		TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);

		tv_1.setText(prdList.get(position).getName());
		
		TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
		
		// Only the name is shown, so the second field is removed from the layout.
		tv_2.setVisibility(View.GONE);
		return view;
	}

}
