/*
 * A mutable holder for one cart line, filled through setters and read by the cart screen. It keeps
 * the cart row id, goods id, colour and size both as ids and as display names, title, price, count
 * and image URL.
 */
package com.dorvalin.mobileshop.cart;

/**
 * One cart line as the cart screen shows it; price is the unit price without "¥" and "元".
 */
public class CartItem {
	private String cartId;
	private String goodsId;
	/**
	 * colorId and sizeId have setters only; nothing in this class reads them back.
	 */
	private String colorId;
	private String sizeId;
	private String title;
	private String color;
	private String size;
	private String price;
	/**
	 * count is a string, so any line total needs both values parsed: for example, price "12.50"
	 * and count "3" give 37.5.
	 */
	private String count;
	private String imageUrl;
	/**
	 * Defaults to false, so a newly built item stays unchecked until setSelected(true).
	 */
	private boolean selected;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public void setSizeId(String sizeId) {
		this.sizeId = sizeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
