package com.dorvalin.mobileshop.bean;

import java.util.List;

/**
 * Reply of /user/account/money_detail: an array whose first entry holds the balance.
 */
public class MyaccountBean extends BaseBean {
	private List<Money> result;

	public List<Money> getResult() {
		return result;
	}

	public static class Money {
		private String user_money;

		public String getUser_money() {
			return user_money;
		}
	}
}
