/*
 * Holds the prepay reply: result carries app id, partner id, prepay id, nonce, timestamp, package
 * value and sign, all kept as strings to pass on unchanged.
 */
package com.dorvalin.mobileshop.bean;

/**
 * Reply of /order/wx: the WeChat prepay request.
 */
public class WeiXinPayBean extends BaseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		/**
		 * The field is named package_value because package is a Java keyword and cannot be a field
		 * name.
		 */
		private String package_value;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getPackage_value() {
			return package_value;
		}

		public String getSign() {
			return sign;
		}
	}
}
