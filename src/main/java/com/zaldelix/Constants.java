/*
 * WeChat pay settings; in these files only APP_ID is read, for WeChat registration.
 */
package com.zaldelix;

/**
 * 微信支付相关信息
 */

public class Constants {
	public static final String API_KEY = "YOUR_API_KEY";	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MCH_ID  = "YOUR_MCH_ID";
	public static final String Pay_Url  = "url=/order/wx";
}
