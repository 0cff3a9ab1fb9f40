/*
 * Coupon record mapped to the Coupon table, with one annotated column per field and id as the
 * primary key, exposed through plain getters and setters. Values such as pay_value, starttime and
 * endtime are kept as strings exactly as set, with no parsing or range checks.
 */
package com.fenlazo.market.presentation.model.dto;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

@Table(name="Coupon")
public class CouponDto extends BaseDto {
	/**
	 * Fixed so that serialized coupons stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The primary key is a String, so ids compare as text, not numbers.
	 */
	@Id
	@Column(name = "id")
	private String id;
	
	@Column(name = "pay_value")
	private String pay_value;
	
	@Column(name = "starttime")
	private String starttime;
	
	@Column(name = "endtime")
	private String endtime;
	
	/**
	 * ctype and use_one are ints, so an unset value reads as 0 rather than null.
	 */
	@Column(name = "ctype")
	private int ctype;
	
	@Column(name = "restrictive")
	private String restrictive;
	
	@Column(name = "cname")
	private String cname;
	
	/**
	 * Unlike every other field this one has no Column annotation, so it has no column mapping.
	 */
	private String limitContent;
	
	@Column(name = "use_one")
	private int use_one;
	
	@Column(name = "showname")
	private String showname;
	
	@Column(name = "typename")
	private String typename;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPay_value() {
		return pay_value;
	}
	public void setPay_value(String pay_value) {
		this.pay_value = pay_value;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public int getCtype() {
		return ctype;
	}
	public void setCtype(int ctype) {
		this.ctype = ctype;
	}
	public String getRestrictive() {
		return restrictive;
	}
	public void setRestrictive(String restrictive) {
		this.restrictive = restrictive;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getLimitContent() {
		return limitContent;
	}
	public void setLimitContent(String limitContent) {
		this.limitContent = limitContent;
	}
	public int getUse_one() {
		return use_one;
	}
	public void setUse_one(int use_one) {
		this.use_one = use_one;
	}
	public String getShowname() {
		return showname;
	}
	public void setShowname(String showname) {
		this.showname = showname;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	
	
	
}
