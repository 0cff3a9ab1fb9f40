/*
 * Pairs a status and paging object with a data value kept as a raw String, so any structure inside
 * data is left unparsed.
 */
package com.fenlazo.market.presentation.entity;

public class PointExchangeEntity {
	private String data;
	private PageEntity page;
	private StatusEntity status;
	
	public String getData() {
		return data;
	}
	
	public PageEntity getPage() {
		return page;
	}

	public StatusEntity getStatus() {
		return status;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	public void setPage(PageEntity page) {
		this.page = page;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}
	
}
