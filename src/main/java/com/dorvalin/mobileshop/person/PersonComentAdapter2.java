/*
 * Turns a list of comments into rows showing author, product title, content, time and rating,
 * reusing recycled row views through a ViewHolder stored in each view's tag. Unlike
 * PersonComentAdapter it shows id_target_title, trims the time text and leaves the author
 * unmasked.
 */
package com.dorvalin.mobileshop.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.bean.CommentBean;

import java.util.List;

public class PersonComentAdapter2 extends BaseAdapter {

	private Context context;
	private List<CommentBean.CommentInfo> prdList;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PersonComentAdapter2(Context context, List<CommentBean.CommentInfo> prdList) {
		this.context = context;
		this.prdList = prdList;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory()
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
	public Object getItem(int position) {
		return prdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; its child views are looked up
		// once and kept in a ViewHolder set as the view's tag, and a recycled row gets that holder
		// back from getTag without new lookups.
		if (convertView == null) {
		view = LayoutInflater.from(context).inflate(
				R.layout.item_coment_list2, null);
		holder=new ViewHolder();
		holder.ratebar = (RatingBar) view.findViewById(R.id.app_ratingbar);
		holder.tv_commentdata=(TextView) view.findViewById(R.id.tv_commentdata);
		holder.tv_prd=(TextView) view.findViewById(R.id.tv_prd);
		holder.tv_comment=(TextView) view.findViewById(R.id.tv_comment);
		holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
		view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}	
		// Every field is set on each call, so values left from a recycled row's previous item are
		// always overwritten.
		holder.tv_commentdata.setText(prdList.get(position).getAuthor());
		holder.tv_comment.setText(prdList.get(position).getContent());
		holder.tv_prd.setText(prdList.get(position).getId_target_title());
		// Only the first 19 characters of the create time are shown; a value shorter than 19
		// characters makes substring throw StringIndexOutOfBoundsException.
		holder.tv_time.setText(prdList.get(position).getCreate().substring(0, 19));
		// Rank arrives as text; a non-numeric value throws NumberFormatException while the row is
		// built.
		holder.ratebar.setRating(Float.parseFloat(prdList.get(position).getRank()));				
		return view;
	}
	/**
	 * Holds one row's child views so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		private TextView tv_commentdata;
		private TextView tv_prd;
		private TextView tv_time;
		private TextView tv_comment;
		private RatingBar ratebar;
    }

}
