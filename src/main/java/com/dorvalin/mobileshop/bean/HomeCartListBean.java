/*
 * Holds the category tree reply: each top-level Catery carries its children in the list named
 * cat_id.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /home/category/list: the top-level categories, their children in cat_id.
 */
public class HomeCartListBean extends BaseBean {
	private List<Catery> result;

	public List<Catery> getResult() {
		return result;
	}

	public static class Catery {
		private String id;
		private String name;
		private String cat_img;
		private String cat_desc;
		/**
		 * Despite its name, this is a list of Child entries, not an id.
		 */
		private List<Child> cat_id;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCat_img() {
			return cat_img;
		}

		public String getCat_desc() {
			return cat_desc;
		}

		public List<Child> getCat_id() {
			return cat_id;
		}
	}

	/**
	 * Child mirrors Catery without a description or deeper nesting, so the tree has two levels.
	 */
	public static class Child {
		private String id;
		private String name;
		private String cat_img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCat_img() {
			return cat_img;
		}
	}
}
