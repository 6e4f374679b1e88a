/*
 * Pages through image URLs full screen, one ImageView per page loaded by the inherited
 * imageLoader. An index label is kept in step by the page listener.
 */
package com.dorvalin.mobileshop.product;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;

/**
 * 查看大图：extra "list" 的图片地址逐页显示，从第 "post" 张开始；点图片关闭
 */
public class BigPicActivity extends BaseActivity {
	@ZyInjector(id = R.id.big_pic_pager)
	private ViewPager big_pic_pager;
	@ZyInjector(id = R.id.big_pic_index)
	private TextView big_pic_index;

	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_pic);
		urls = getIntent().getStringArrayListExtra("list");
		// A missing extra becomes an empty list, so getCount and showIndex still work; the pager
		// then shows nothing and the label reads 0/0.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		big_pic_pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built fresh each time and removed in destroyItem, so nothing is kept
				// beyond what the image loader caches.
				ImageView iv = new ImageView(BigPicActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				imageLoader.displayImage(urls.get(position), iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		big_pic_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int post = getIntent().getIntExtra("post", 0);
		// An out-of-range start falls back to the first page: for example, post 5 with 3 URLs
		// shows 1/3.
		if (post < 0 || post >= urls.size()) {
			post = 0;
		}
		big_pic_pager.setCurrentItem(post);
		// For post 0 the current item does not change, so onPageSelected is not fired. This call
		// sets the label in every case.
		showIndex(post);
	}

	private void showIndex(int position) {
		// Shows a 1-based position: for example, position 0 of 3 URLs reads 1/3.
		big_pic_index.setText(urls.isEmpty() ? "0/0" : (position + 1) + "/" + urls.size());
	}
}
