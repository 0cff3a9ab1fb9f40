/*
 * Payment result reply holding a message and an Orderinfo object, both null until set.
 */
package com.fenlazo.market.presentation.model.dto;

public class PayResultsDto {
	private String message;
	private Orderinfo orderinfo;
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Orderinfo getOrderinfo() {
		return orderinfo;
	}
	public void setOrderinfo(Orderinfo orderinfo) {
		this.orderinfo = orderinfo;
	}

}
