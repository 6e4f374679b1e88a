/*
 * Holds the cart reply: result holds a goods list, one row per cart line, and a total. There are
 * no setters, so values arrive only when the reply is parsed.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /cart/list. goods_price is like "¥1999.00元", goods_img is host-relative.
 */
public class CartListBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<Goods> goods_list;
		private Total total;

		public List<Goods> getGoods_list() {
			return goods_list;
		}

		public Total getTotal() {
			return total;
		}
	}

	public static class Goods {
		private String rec_id;
		private String goods_id;
		private String goods_attr_id;
		private String goods_name;
		private String color;
		private String size;
		private String goods_number;
		/**
		 * Formatted text, not a number: "¥1999.00元" needs its ¥ and 元 removed before it can be
		 * parsed.
		 */
		private String goods_price;
		/**
		 * Host-relative, so it needs the server root prepended before it can be loaded.
		 */
		private String goods_img;

		public String getRec_id() {
			return rec_id;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_attr_id() {
			return goods_attr_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getColor() {
			return color;
		}

		public String getSize() {
			return size;
		}

		public String getGoods_number() {
			return goods_number;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_img() {
			return goods_img;
		}
	}

	public static class Total {
		/**
		 * Unlike the per-row prices, this is a double, so it can be used in arithmetic directly;
		 * it reads 0 when absent.
		 */
		private double goods_amount;

		public double getGoods_amount() {
			return goods_amount;
		}
	}
}
