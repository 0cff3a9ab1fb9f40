/*
 * Pairs a status block with a paging block, both reached only through getters and setters and null
 * until set.
 */
package com.fenlazo.market.presentation.entity;

public class StatusAndPageEntity {
	private StatusEntity status;
	private PageEntity page;

	public PageEntity getPage() {
		return page;
	}

	public StatusEntity getStatus() {
		return status;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

}
