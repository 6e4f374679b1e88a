/*
 * Holds a region reply: result wraps a list of id and name pairs. AreaResult and Region are inner,
 * not static, classes, so creating one needs an enclosing AreaListBean.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /region: the child regions of one parent.
 */
public class AreaListBean extends BaseBean {
	private AreaResult result;

	public AreaResult getResult() {
		return result;
	}

	public class AreaResult {
		private List<Region> regions;

		public List<Region> getRegions() {
			return regions;
		}
	}

	public class Region {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
