package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /user/collect/list: the user's favourites, goods rows with the favourite's rec_id.
 */
public class ShoucangListBean extends BaseBean {
	private List<GoodsList> result;

	public List<GoodsList> getResult() {
		return result;
	}

	public static class GoodsList extends PrdListBean.PrdList {
		private String rec_id;
		private String goods_id;

		public String getRec_id() {
			return rec_id;
		}

		public String getGoods_id() {
			return goods_id;
		}
	}
}
