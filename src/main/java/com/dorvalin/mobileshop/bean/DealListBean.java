/*
 * Holds the order list reply. The list sits in result and paging sits beside it at the top level,
 * not inside result.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /order/list (page is top-level) and /order/list_uncomments.
 */
public class DealListBean extends BaseBean {
	private List<Order> result;
	/**
	 * Stays null for replies that carry no page object.
	 */
	private Page page;

	public List<Order> getResult() {
		return result;
	}

	public Page getPage() {
		return page;
	}

	public static class Order {
		private String order_id;
		private String order_sn;
		private String total_fee;
		private OrderInfo order_info;
		/**
		 * Each goods row holds only a count and an image url. The order's subject sits in
		 * order_info.
		 */
		private List<Goods> goods_list;

		public String getOrder_id() {
			return order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public OrderInfo getOrder_info() {
			return order_info;
		}

		public List<Goods> getGoods_list() {
			return goods_list;
		}
	}

	public static class OrderInfo {
		private String subject;

		public String getSubject() {
			return subject;
		}
	}

	public static class Goods {
		private String goods_number;
		private Img img;

		public String getGoods_number() {
			return goods_number;
		}

		public Img getImg() {
			return img;
		}
	}

	public static class Img {
		private String url;

		public String getUrl() {
			return url;
		}
	}

	public static class Page {
		/**
		 * A primitive int, so a missing value reads as 0.
		 */
		private int more;

		public int getMore() {
			return more;
		}
	}
}
