/*
 * Binds a list of review entries to rows that each show a star rating, a creation text and the
 * review content.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.CommentBean;

import java.util.List;

public class
		CommentAdapter extends BaseAdapter {
	private List<CommentBean.CommentInfo> commentList;
	private Context context;

    /**
     * The list is held by reference, not copied, so changes made to it by the owner appear once
     * the owner calls notifyDataSetChanged.
     */
    public CommentAdapter(Context context,List<CommentBean.CommentInfo> ctList){
    	commentList=ctList;
        this.context=context;

    }

	@Override
	public int getCount() {
		Log.v("-0---------", "aaaadddddddddddddddddddddddddddddddd" + commentList.size());
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("-0---------","3333333333333333333333333333ddddddd");
		// A row is inflated only when the list has no recycled one to offer. Every field is
		// rewritten below, so no old text or rating survives reuse.
		if(convertView==null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coment_list,null);
		}
		RatingBar ratebar= (RatingBar) convertView.findViewById(R.id.app_ratingbar);

		TextView tvdata= (TextView) convertView.findViewById(R.id.tv_commentdata);
		TextView tvcomment= (TextView) convertView.findViewById(R.id.tv_comment);
		// getRank must be a numeric string, because Float.parseFloat throws on null or non-numeric
		// text. For example, "4.5" shows four and a half stars.
		ratebar.setRating((Float.parseFloat(commentList.get(position).getRank())));
		tvdata.setText(commentList.get(position).getCreate());
		tvcomment.setText(commentList.get(position).getContent());

	return convertView;

	}
}
