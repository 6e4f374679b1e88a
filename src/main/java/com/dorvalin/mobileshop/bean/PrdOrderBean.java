/*
 * Holds the order-creation reply: result gives the new order's id and its order_sn, both as
 * strings.
 */
package com.dorvalin.mobileshop.bean;

/**
 * Reply of /flow/done: the new order.
 */
public class PrdOrderBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String order_id;
		private String order_sn;

		public String getOrder_id() {
			return order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}
	}
}
