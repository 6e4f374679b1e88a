/*
 * Holds the order-check reply: totals, the consignee, and the shipping, goods and payment lists
 * that the checkout screen chooses from. There are no setters, so all values come from parsing,
 * and any part the reply omits stays null.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /flow/checkOrder. consignee is absent when the user has no address.
 */
public class CheckOrderBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private Total total;
		/**
		 * Null when the user has no address, so callers must check it before reading the name,
		 * phone or region.
		 */
		private Consignee consignee;
		private List<Shipping> shipping_list;
		private List<GoodsList> goods_lists;
		private List<Payment> payment_list;

		public Total getTotal() {
			return total;
		}

		public Consignee getConsignee() {
			return consignee;
		}

		public List<Shipping> getShipping_list() {
			return shipping_list;
		}

		public List<GoodsList> getGoods_lists() {
			return goods_lists;
		}

		public List<Payment> getPayment_list() {
			return payment_list;
		}
	}

	public static class Total {
		/**
		 * A double, so it can be added directly; the two counts below are strings and need
		 * parsing.
		 */
		private double goods_price;
		private String total_goods;
		private String total_number;

		public double getGoods_price() {
			return goods_price;
		}

		public String getTotal_goods() {
			return total_goods;
		}

		public String getTotal_number() {
			return total_number;
		}
	}

	public static class Consignee {
		private String id;
		private String consignee;
		private String tel;
		private String province_name;
		private String city_name;
		private String address;

		public String getId() {
			return id;
		}

		public String getConsignee() {
			return consignee;
		}

		public String getTel() {
			return tel;
		}

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getAddress() {
			return address;
		}
	}

	public static class Shipping {
		private String shipping_id;
		private String shipping_name;
		/**
		 * Two forms of the fee: the plain shipping_fee and format_shipping_fee, both strings, so
		 * any sum must parse shipping_fee first.
		 */
		private String shipping_fee;
		private String format_shipping_fee;

		public String getShipping_id() {
			return shipping_id;
		}

		public String getShipping_name() {
			return shipping_name;
		}

		public String getShipping_fee() {
			return shipping_fee;
		}

		public String getFormat_shipping_fee() {
			return format_shipping_fee;
		}
	}

	public static class GoodsList {
		private String rec_id;
		private String goods_name;
		private String color;
		private String size;
		/**
		 * A string, so totals are not computed from it without parsing; the parsed total is in
		 * Total.
		 */
		private String goods_price;
		private String goods_number;
		private String stor_name;
		private String goods_img;
		/**
		 * Each goods row carries both goods_img and goods_thumb.
		 */
		private String goods_thumb;

		public String getRec_id() {
			return rec_id;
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

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_number() {
			return goods_number;
		}

		public String getStor_name() {
			return stor_name;
		}

		public String getGoods_img() {
			return goods_img;
		}

		public String getGoods_thumb() {
			return goods_thumb;
		}
	}

	public static class Payment {
		private String pay_id;
		/**
		 * Each payment entry carries pay_code besides the id and the display name.
		 */
		private String pay_code;
		private String pay_name;

		public String getPay_id() {
			return pay_id;
		}

		public String getPay_code() {
			return pay_code;
		}

		public String getPay_name() {
			return pay_name;
		}
	}
}
