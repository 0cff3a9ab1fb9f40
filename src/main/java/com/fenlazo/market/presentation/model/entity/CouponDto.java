/*
 * Describes one coupon as a bean mapped to the Coupon table through the app's ORM annotations,
 * with id as the key column. The type and single-use flags are int codes, while the restriction
 * code and the amount are strings.
 */
package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

/**优惠券信息
 */
@Table(name="Coupon")
public class CouponDto extends BaseDto{
	
	private static final long serialVersionUID = 1L;
	@Column(name = "id")
	@Id
	private String id;
	/**优惠券金额*/
	@Column(name = "pay_value")
    private String pay_value;
	/**优惠券开始时间*/
	@Column(name = "starttime")
    private String starttime;
	/**优惠券结束时间*/
	@Column(name = "endtime")
	private String endtime;
//	优惠券类型(2:订单减免，1:运费减免)
	@Column(name = "ctype")
	private int ctype;
//	优惠券类型(3:满可用，0:立即用)
	@Column(name = "restrictive")
	private String restrictive;
//	优惠券名称
	@Column(name = "cname")
	private String cname;
//	限制说明(当优惠券类型为2:订单减免时，才有限制说明)
	private String limitContent;
//	是否单张(0:一次可用多张，1:一次仅可用一张)
	@Column(name = "use_one")
	private int use_one;
//	优惠券说明
	@Column(name = "showname")
	private String showname;
//	优惠券简称
	@Column(name = "typename")
	private String typename;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The amount comes back as a string, so callers doing arithmetic must parse it.
	 */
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
	/**
	 * An unset ctype reads as 0, which matches neither documented type code.
	 */
	public int getCtype() {
		return ctype;
	}
	public void setCtype(int ctype) {
		this.ctype = ctype;
	}
	/**
	 * Because this is a string, the codes compare as "3" and "0", not as ints.
	 */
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
	
	/**
	 * limitContent is the one field here without a Column annotation.
	 */
	public String getLimitContent() {
		return limitContent;
	}
	public void setLimitContent(String limitContent) {
		this.limitContent = limitContent;
	}
	/**
	 * Defaults to 0, the several-at-once value, when never set.
	 */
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
