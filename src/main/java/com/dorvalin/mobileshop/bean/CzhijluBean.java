/*
 * Holds the account log reply as a list of entries with a time, a description, an amount and a
 * paid flag, all strings.
 */
package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /user/account/log, newest first. user_money is signed, is_paid "0" means pending.
 */
public class CzhijluBean extends BaseBean {
	private List<Data> result;

	public List<Data> getResult() {
		return result;
	}

	public static class Data {
		private String change_time;
		private String change_desc;
		/**
		 * Signed text, for example "-50.00" for money out, so parse it before comparing it with
		 * zero.
		 */
		private String user_money;
		private String is_paid;

		public String getChange_time() {
			return change_time;
		}

		public String getChange_desc() {
			return change_desc;
		}

		public String getUser_money() {
			return user_money;
		}

		public String getIs_paid() {
			return is_paid;
		}
	}
}
