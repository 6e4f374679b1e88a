package com.dorvalin.mobileshop.bean;

/**
 * Warehouse rows of the second list of the warehouse screen.
 */
public class CangkuBean {
	public static class Data {
		private String name;

		public String getName() {
			return name;
		}
	}
}
