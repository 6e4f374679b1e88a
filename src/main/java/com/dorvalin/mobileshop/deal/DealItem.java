/*
 * A mutable holder for one order row, filled through setters: id and ordersNo identify the order,
 * title and imgUrl show its goods, and goodsNums is its item count.
 */
package com.dorvalin.mobileshop.deal;

/**
 * One order row of the order list; zmoney is the order total, selected its check box.
 */
public class DealItem {
	private String id;
	private String ordersNo;
	private String title;
	private String imgUrl;
	private String goodsNums;
	/**
	 * Kept as a string as received, so summing several selected orders needs each one parsed
	 * first.
	 */
	private String zmoney;
	/**
	 * False until set, so new rows start unchecked.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrdersNo() {
		return ordersNo;
	}

	public void setOrdersNo(String ordersNo) {
		this.ordersNo = ordersNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getGoodsNums() {
		return goodsNums;
	}

	public void setGoodsNums(String goodsNums) {
		this.goodsNums = goodsNums;
	}

	public String getZmoney() {
		return zmoney;
	}

	public void setZmoney(String zmoney) {
		this.zmoney = zmoney;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
