/*
 * Holds the size list reply: each entry has an id, a title, a price1 and a kuNums, all strings.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /app/sellerGoodsSizeList.action.
 */
public class GuigeBean extends BaseBean {
	private List<Guige> result;

	public List<Guige> getResult() {
		return result;
	}

	public static class Guige {
		private String id;
		private String title;
		private String price1;
		/**
		 * Text, so stock checks must parse kuNums before comparing it.
		 */
		private String kuNums;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice1() {
			return price1;
		}

		public String getKuNums() {
			return kuNums;
		}
	}
}
