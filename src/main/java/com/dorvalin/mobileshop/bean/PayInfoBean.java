/*
 * Holds the order-submit reply: order number, amounts, balance and goods, all kept as strings.
 * Amounts need parsing before they are compared or summed.
 */
package com.dorvalin.mobileshop.bean;

/**
 * Reply of /flow/push_last. user_monry (spelled so by the server) is the balance.
 */
public class PayInfoBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String order_sn;
		private String goods_amount;
		private String shipping_fee;
		private String order_amount;
		/**
		 * The field name must keep this spelling to match the reply.
		 */
		private String user_monry;
		/**
		 * A single string rather than a list.
		 */
		private String goods;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getGoods_amount() {
			return goods_amount;
		}

		public String getShipping_fee() {
			return shipping_fee;
		}

		public String getOrder_amount() {
			return order_amount;
		}

		public String getUser_monry() {
			return user_monry;
		}

		public String getGoods() {
			return goods;
		}
	}
}
