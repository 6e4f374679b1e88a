package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /goods/port: the warehouses the goods ship from.
 */
public class BeanCangKuList extends BaseBean {
	private List<Result> result;

	public List<Result> getResult() {
		return result;
	}

	public static class Result {
		private String cat_id;
		private String cat_name;

		public String getCat_id() {
			return cat_id;
		}

		public String getCat_name() {
			return cat_name;
		}
	}
}
