/*
 * Carries paging numbers for a list: total, pagecount and pagenum, set either all at once through
 * the three-argument constructor or one at a time through the setters.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 分页实体类
 * @ClassName: PageEntity
 *
 */
public class PageEntity {

	/**
	 * 所有数据
	 */
	private int total;

	/**
	 * 分页数量
	 */
	private int pagecount;

	/**
	 * 分页页码
	 */
	private int pagenum;

	/**
	 * Leaves all three values at 0 until the setters run.
	 */
	public PageEntity() {

	}

	public PageEntity(int total, int pagecount, int pagenum) {
		this.total = total;
		this.pagecount = pagecount;
		this.pagenum = pagenum;
	}

	public int getPagecount() {
		return pagecount;
	}

	public int getPagenum() {
		return pagenum;
	}

	public int getTotal() {
		return total;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
