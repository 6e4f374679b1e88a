/*
 * Holds a paged video list reply. Its result has one page of Vedio rows (id, name, image, video
 * URL) and a Pager. The Pager's int more is the only paging value kept.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /home/category/list_video; pager sits inside result.
 */
public class VedioListBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<Vedio> video;
		private Pager pager;

		public List<Vedio> getVideo() {
			return video;
		}

		public Pager getPager() {
			return pager;
		}
	}

	public static class Vedio {
		private String id;
		private String name;
		private String img;
		private String video_url;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public String getVideo_url() {
			return video_url;
		}
	}

	public static class Pager {
		private int more;

		public int getMore() {
			return more;
		}
	}
}
