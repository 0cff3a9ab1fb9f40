/*
 * Pairs a status object with a single string payload, which is stored and returned unchanged.
 * Nothing here parses that string.
 */
package com.fenlazo.market.presentation.entity;

public class TianYiPayOrderEntity{
	private String data;
	private StatusEntity status;
	public String getData() {
		return data;
	}
	public StatusEntity getStatus() {
		return status;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setStatus(StatusEntity status) {
		this.status = status;
	}


}
