/*
 * Holds one order's details: status fields, consignee, fees, time, payment name and a goods list.
 * There are no setters, so values come only from parsing, and absent fields stay null.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /order/info. province and city are names; goods_thumb is host-relative.
 */
public class DealDetailBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String order_id;
		private String order_sn;
		private String order_status;
		private String shipping_status;
		private String pay_status;
		private String consignee;
		private String tel;
		/**
		 * A name, not an id, so it can be shown without looking it up.
		 */
		private String province;
		private String city;
		private String address;
		private String inv_content;
		/**
		 * Fees are strings and need parsing before any arithmetic.
		 */
		private String total_fee;
		private String shipping_fee;
		private String formated_add_time;
		private String pay_name;
		/**
		 * Null when the reply has no goods list, so guard it before iterating.
		 */
		private List<Goods> goodslist;

		public String getOrder_id() {
			return order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getOrder_status() {
			return order_status;
		}

		public String getShipping_status() {
			return shipping_status;
		}

		public String getPay_status() {
			return pay_status;
		}

		public String getConsignee() {
			return consignee;
		}

		public String getTel() {
			return tel;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getAddress() {
			return address;
		}

		public String getInv_content() {
			return inv_content;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getShipping_fee() {
			return shipping_fee;
		}

		public String getFormated_add_time() {
			return formated_add_time;
		}

		public String getPay_name() {
			return pay_name;
		}

		public List<Goods> getGoodslist() {
			return goodslist;
		}
	}

	public static class Goods {
		private String goods_id;
		private String goods_name;
		/**
		 * Host-relative, like the cart images, so it needs the server root prepended.
		 */
		private String goods_thumb;
		private String color;
		private String size;
		private String goods_number;
		private String goods_price;
		/**
		 * The stor_name of the row, a plain string shown as given.
		 */
		private String stor_name;

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_thumb() {
			return goods_thumb;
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

		public String getStor_name() {
			return stor_name;
		}
	}
}
