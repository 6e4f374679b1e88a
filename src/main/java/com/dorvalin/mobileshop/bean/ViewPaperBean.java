/*
 * Holds a banner's slider state on top of BannerBean's data: the page views, the dot indicator
 * images, the current index, an image count and the ViewPagerAdapter. Callers can keep everything
 * needed to drive the pager in one object.
 */
package com.dorvalin.mobileshop.bean;

import android.view.View;
import android.widget.ImageView;

import com.dorvalin.mobileshop.fragment.ViewPagerAdapter;

import java.util.ArrayList;

public class ViewPaperBean extends BannerBean {

	private ArrayList<View> views;// 滑动的图片集合
	private ImageView[] points;// 小点的图片集合
	/**
	 * Starts at 0, the first page, until set.
	 */
	private int currentIndex;// 当前图片的索引号
	/**
	 * Starts at 1 rather than 0 until a caller sets it.
	 */
	private int topImageCount = 1;
	private ViewPagerAdapter vpAdapter;

	public ArrayList<View> getViews() {
		return views;
	}

	public void setViews(ArrayList<View> views) {
		this.views = views;
	}

	public ImageView[] getPoints() {
		return points;
	}

	public void setPoints(ImageView[] points) {
		this.points = points;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getTopImageCount() {
		return topImageCount;
	}

	public void setTopImageCount(int topImageCount) {
		this.topImageCount = topImageCount;
	}

	public ViewPagerAdapter getVpAdapter() {
		return vpAdapter;
	}

	public void setVpAdapter(ViewPagerAdapter vpAdapter) {
		this.vpAdapter = vpAdapter;
	}

	
	
}
