package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /user/collect/list: the user's favourites.
 */
public class ShoucangListBean extends BaseBean {
	private List<GoodsList> result;

	public List<GoodsList> getResult() {
		return result;
	}

	public static class GoodsList {
		private String rec_id;
		private String goods_id;
		private String name;
		private String brief;
		private String shop_price;
		private String market_price;
		private Img img;

		public String getRec_id() {
			return rec_id;
		}

		public String getGoods_id() {
			return goods_id;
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

	public static class Img {
		private String thumb;

		public String getThumb() {
			return thumb;
		}
	}
}
