/*
 * Holds a region reply: the children of one region, as id and name strings. It matches
 * AreaListBean's shape, but its nested classes are static, so they can be created without an outer
 * instance.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /region: the children of one region.
 */
public class CityBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<ItemRegion> regions;

		public List<ItemRegion> getRegions() {
			return regions;
		}
	}

	public static class ItemRegion {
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
