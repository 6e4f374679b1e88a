/*
 * Holds the home grid reply: each item has an id, a name and an Img whose thumb is the picture.
 * The img is null when the reply omits it.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /home/category/list_goods as shown in the home grid.
 */
public class HomePdtBean extends BaseBean {
	private List<HomeBeanItem> result;

	public List<HomeBeanItem> getResult() {
		return result;
	}

	public static class HomeBeanItem {
		private String id;
		private String name;
		private Img img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Img getImg() {
			return img;
		}
	}

	public static class Img {
		private String thumb;

		public String getThumb() {
			return thumb;
		}
	}
}
