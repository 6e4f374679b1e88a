package com.dorvalin.mobileshop.base;

import com.dorvalin.mobileshop.bean.BaseBean;
import java.util.List;

/**
 * Reply of the filter routes (/app/goodsClassList.action, /app/tagList.action); ids are decimal.
 */
public class TypeBean extends BaseBean {
	private List<Type> result;

	public List<Type> getResult() {
		return result;
	}

	public static class Type {
		private String id;
		private String title;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
