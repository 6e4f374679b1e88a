package com.dorvalin.mobileshop.hygli;

/**
 * One member row of the member screen.
 */
public class HygliItem {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
