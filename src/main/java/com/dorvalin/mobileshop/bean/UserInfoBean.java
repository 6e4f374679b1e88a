/*
 * Holds the user info reply: result carries the phone number and two money amounts, user_money and
 * full_amount, all kept as strings rather than parsed numbers.
 */
package com.dorvalin.mobileshop.bean;

/**
 * Reply of /user/info.
 */
public class UserInfoBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String mobile_phone;
		private String user_money;
		private String full_amount;

		public String getMobile_phone() {
			return mobile_phone;
		}

		public String getUser_money() {
			return user_money;
		}

		public String getFull_amount() {
			return full_amount;
		}
	}
}
