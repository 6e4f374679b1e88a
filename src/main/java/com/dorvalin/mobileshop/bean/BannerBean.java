/*
 * Each banner entry pairs a goods id with a photo whose thumb is the image. The chain result,
 * player, photo, thumb is null at whatever level the reply omits.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /home/data: one player entry per home banner.
 */
public class BannerBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<Player> player;

		public List<Player> getPlayer() {
			return player;
		}
	}

	public static class Player {
		private String goods_id;
		private Photo photo;

		public String getGoods_id() {
			return goods_id;
		}

		public Photo getPhoto() {
			return photo;
		}
	}

	public static class Photo {
		private String thumb;

		public String getThumb() {
			return thumb;
		}
	}
}
