package com.dorvalin.mobileshop.hygli;

import com.dorvalin.mobileshop.bean.CateryBean;

/**
 * One member row of the member screen; HygliAdapter shows its title as the row's name.
 */
public class HygliItem extends CateryBean.Data {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getName() {
		return title;
	}
}
