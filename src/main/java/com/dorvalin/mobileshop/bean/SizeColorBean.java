package com.dorvalin.mobileshop.bean;

import java.io.Serializable;

/**
 * One size of one colour with its stock; selectNumber is the count the user picked.
 */
public class SizeColorBean implements Serializable {
	private String goods_attr_id;
	private String color_name;
	private String size_name;
	private int goods_store;
	private int selectNumber;

	public String getColor_name() {
		return color_name;
	}

	public String getSize_name() {
		return size_name;
	}

	public int getGoods_store() {
		return goods_store;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}
}
