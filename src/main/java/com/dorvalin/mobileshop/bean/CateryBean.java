/*
 * Holds the child-category reply as a list of id, name and additional entries, all strings. A
 * missing list leaves result null.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /home/category/children; additional is the category image.
 */
public class CateryBean extends BaseBean {
	private List<Data> result;

	public List<Data> getResult() {
		return result;
	}

	public static class Data {
		private String id;
		private String name;
		private String additional;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAdditional() {
			return additional;
		}
	}
}
