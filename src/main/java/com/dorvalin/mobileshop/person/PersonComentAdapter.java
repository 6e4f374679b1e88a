/*
 * Turns a list of comments into rows showing author, content, time and rating, masking the author
 * when it is an 11-digit number. Each getView call inflates a fresh row and looks up its child
 * views by id, whether or not a recycled view is passed in.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonComentAdapter extends BaseAdapter {

	private Context context;
	private List<CommentBean.CommentInfo> prdList;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PersonComentAdapter(Context context, List<CommentBean.CommentInfo> prdList) {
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
		// A new row is inflated for every position; convertView is not reused, so every call pays
		// for inflation and the findViewById lookups below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_coment_list, null);
		TextView tv_commentdata=(TextView) view.findViewById(R.id.tv_commentdata);
                String phone = prdList.get(position).getAuthor();
                // mask the middle digits of an 11-digit phone number
                if(phone.length() == 11){
                    // matches() requires the whole string to fit "[0-9]*", so a single letter
                    // anywhere skips the masking.
                    Pattern p= Pattern.compile("[0-9]*");
                    Matcher ma = p.matcher(phone);
                    if(ma.matches()){
                        phone = phone.substring(0,3)+ "****" + phone.substring(7,phone.length());
                    }
                }
		tv_commentdata.setText(phone);
		TextView tv_comment=(TextView) view.findViewById(R.id.tv_comment);
		tv_comment.setText(prdList.get(position).getContent());
		TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
		tv_time.setText(prdList.get(position).getCreate());
		RatingBar ratebar = (RatingBar) view.findViewById(R.id.app_ratingbar);
		// Rank arrives as text and is parsed here; a non-numeric value throws
		// NumberFormatException and a null one NullPointerException.
		ratebar.setRating(Float.parseFloat(prdList.get(position).getRank()));
		
	

		return view;
	}

}
