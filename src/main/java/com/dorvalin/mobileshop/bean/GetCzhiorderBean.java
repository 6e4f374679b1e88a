/*
 * Response bean for an order call: it adds to BaseBean a result holding the order number, log id
 * and amount.
 */
package com.dorvalin.mobileshop.bean;

public class GetCzhiorderBean extends BaseBean {
	private GetCzhiorderresuylt result;

	
	public GetCzhiorderresuylt getResult() {
		return result;
	}


	public void setResult(GetCzhiorderresuylt result) {
		this.result = result;
	}


	/**
	 * A non-static inner class, so each instance is tied to an enclosing GetCzhiorderBean.
	 */
	public class GetCzhiorderresuylt {
       private String order_sn;
       private String log_id;
       /**
        * The amount is kept as a string, so any arithmetic requires parsing by the caller.
        */
       private String order_amount;
		public String getOrder_sn() {
			return order_sn;
		}
		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}
		public String getLog_id() {
			return log_id;
		}
		public void setLog_id(String log_id) {
			this.log_id = log_id;
		}
		public String getOrder_amount() {
			return order_amount;
		}
		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}
       
	}
}
