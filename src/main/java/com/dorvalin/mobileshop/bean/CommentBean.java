/*
 * Holds a comment list reply; every field is a string, so callers parse what they compute with.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /comments/list and /comments/ulist. rank is "1" to "5", create is yyyy-MM-dd HH:mm:ss.
 */
public class CommentBean extends BaseBean {
	private List<CommentInfo> result;

	public List<CommentInfo> getResult() {
		return result;
	}

	public static class CommentInfo {
		private String id;
		private String id_target;
		private String id_target_title;
		private String author;
		private String content;
		/**
		 * Text such as "2016-05-03 14:20:00", parsed with the pattern yyyy-MM-dd HH:mm:ss.
		 */
		private String create;
		/**
		 * A string from "1" to "5", so a star bar needs Integer.parseInt first.
		 */
		private String rank;

		public String getId() {
			return id;
		}

		public String getId_target() {
			return id_target;
		}

		public String getId_target_title() {
			return id_target_title;
		}

		public String getAuthor() {
			return author;
		}

		public String getContent() {
			return content;
		}

		public String getCreate() {
			return create;
		}

		public String getRank() {
			return rank;
		}
	}
}
