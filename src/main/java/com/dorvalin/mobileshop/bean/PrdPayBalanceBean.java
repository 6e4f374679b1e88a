package com.dorvalin.mobileshop.bean;

/**
 * Reply of /order/payment and /flow/last_done; the callers read only error and message.
 */
public class PrdPayBalanceBean extends BaseBean {
}
