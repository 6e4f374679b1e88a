/*
 * Holds a colour list reply: result is a list of Yanse rows, each an id, a title and an image
 * path, all as strings.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /app/sellerGoodsColorList.action; imgUrl is host-relative.
 */
public class YanseBean extends BaseBean {
	private List<Yanse> result;

	public List<Yanse> getResult() {
		return result;
	}

	public static class Yanse {
		private String id;
		private String title;
		private String imgUrl;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
