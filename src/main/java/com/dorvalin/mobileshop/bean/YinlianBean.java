package com.dorvalin.mobileshop.bean;

/**
 * Reply of /app/payAppReturn.action: result is the UnionPay TN.
 */
public class YinlianBean extends BaseBean {
	private String result;

	public String getResult() {
		return result;
	}
}
