package com.dorvalin.mobileshop.util;

/**
 * 存放一些共用变量
 */
public interface DataUtils {

    //支付方式代码
    /**货到付款*/
    public static final String Pay_Code_HuoDaoFuKuan = "cod";
    /**余额支付*/
    public static final String Pay_Code_YuE = "balance";
    /**微信支付*/
    public static final String Pay_Code_WinXin = "weixin";
    /**支付宝*/
    public static final String Pay_Code_Zhifubao = "alipay";

}
