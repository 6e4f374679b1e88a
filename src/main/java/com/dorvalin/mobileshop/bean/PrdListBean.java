/*
 * Holds a goods list reply: result is a list of PrdList rows, each with id, name, brief, shop and
 * market price as strings and one thumbnail. ShoucangListBean.GoodsList extends PrdList to reuse
 * these fields.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of the goods-list routes (list_goods, goods_spy, new_goods, search, goodsList.action).
 */
public class PrdListBean extends BaseBean {
	private List<PrdList> result;

	public List<PrdList> getResult() {
		return result;
	}

	public static class PrdList {
		private String id;
		private String name;
		private String brief;
		private String shop_price;
		private String market_price;
		private Img img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getBrief() {
			return brief;
		}

		public String getShop_price() {
			return shop_price;
		}

		public String getMarket_price() {
			return market_price;
		}

		public Img getImg() {
			return img;
		}
	}

	/**
	 * This Img differs from PrdDetailBean.Img: it has only thumb and is not Serializable.
	 */
	public static class Img {
		private String thumb;

		public String getThumb() {
			return thumb;
		}
	}
}
