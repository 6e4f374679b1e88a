package com.dorvalin.mobileshop.bean;

/**
 * Reply of /goods/desc: result is the description HTML.
 */
public class PrdtuwenBean extends BaseBean {
	private String result;

	public String getResult() {
		return result;
	}
}
