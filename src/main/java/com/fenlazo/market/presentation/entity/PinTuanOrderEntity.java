/*
 * Holds one order record as plain mutable state: flat order, user, delivery and timing values,
 * plus two nested objects for the goods and the order detail. Each accessor reads or writes
 * exactly one field with no check, conversion or default. The object therefore carries whatever
 * its callers set, and it extends BaseEntity for anything shared beyond these fields.
 */
package com.fenlazo.market.presentation.entity;

public class PinTuanOrderEntity extends BaseEntity {
	/**
	 * Pins the serialization version so that, when instances are serialized, Java does not derive
	 * one from the class shape. Adding or removing a field then does not by itself make older
	 * serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both timestamps are primitive longs, so an unset value reads as 0 and cannot be told apart
	 * from an explicit 0. The remaining time at rest_time is a separate String, and nothing here
	 * keeps it consistent with end_time.
	 */
	private long create_time;
	private long end_time;
	/**
	 * Only the reference is stored, so getGoods returns the same instance that was set, and
	 * changes made through it are seen by every holder. The same holds for order.
	 */
	private PinTuanEntity goods;
	private String head_ico;
	/**
	 * Integer fields such as id, pt_count, sort and store_id read null until set. Assigning one to
	 * an int, as in int n = getPt_count() on a fresh entity, throws NullPointerException on
	 * unboxing.
	 */
	private Integer id;
	private String message;
	private String mobile_phone;
	private String openid;
	private OrderInfoEntity order;
	private String order_distribution_company;
	private String order_distribution_status;
	private String order_no;
	private String parent_order_no;
	/**
	 * Unlike the Integer fields, this is a primitive int, so it reads 0 before any set rather than
	 * null.
	 */
	private int peisong_status;
	private Integer pt_count;
	private Integer pt_goods_id;
	private String pt_id;
	private String pt_no;
	/**
	 * Kept as Integer here, while PinTuanOrderInfoEntity keeps pt_status as a primitive int.
	 * Passing a null from this getter to those int setters throws NullPointerException.
	 */
	private Integer pt_status;
	private String rest_time;
	private Integer sort;
	private Integer store_id;
	private String textstatus;
	private String user_id;

	public long getCreate_time() {
		return create_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public PinTuanEntity getGoods() {
		return goods;
	}

	public String getHead_ico() {
		return head_ico;
	}

	public Integer getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getOpenid() {
		return openid;
	}

	public OrderInfoEntity getOrder() {
		return order;
	}

	/**
	 * 获取快递公司
	 */
	public String getOrder_distribution_company() {
		return order_distribution_company;
	}

	public String getOrder_distribution_status() {
		return order_distribution_status;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getParent_order_no() {
		return parent_order_no;
	}

	public int getPeisong_status() {
		return peisong_status;
	}

	public Integer getPt_count() {
		return pt_count;
	}

	public Integer getPt_goods_id() {
		return pt_goods_id;
	}

	public String getPt_id() {
		return pt_id;
	}

	public String getPt_no() {
		return pt_no;
	}

	public Integer getPt_status() {
		return pt_status;
	}

	public String getRest_time() {
		return rest_time;
	}

	public Integer getSort() {
		return sort;
	}

	public Integer getStore_id() {
		return store_id;
	}

	public String getTextstatus() {
		return textstatus;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setGoods(PinTuanEntity goods) {
		this.goods = goods;
	}

	public void setHead_ico(String head_ico) {
		this.head_ico = head_ico;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOrder(OrderInfoEntity order) {
		this.order = order;
	}

	public void setOrder_distribution_company(String order_distribution_company) {
		this.order_distribution_company = order_distribution_company;
	}

	public void setOrder_distribution_status(String order_distribution_status) {
		this.order_distribution_status = order_distribution_status;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setParent_order_no(String parent_order_no) {
		this.parent_order_no = parent_order_no;
	}

	public void setPeisong_status(int peisong_status) {
		this.peisong_status = peisong_status;
	}

	public void setPt_count(Integer pt_count) {
		this.pt_count = pt_count;
	}

	public void setPt_goods_id(Integer pt_goods_id) {
		this.pt_goods_id = pt_goods_id;
	}

	public void setPt_id(String pt_id) {
		this.pt_id = pt_id;
	}

	public void setPt_no(String pt_no) {
		this.pt_no = pt_no;
	}

	public void setPt_status(Integer pt_status) {
		this.pt_status = pt_status;
	}

	public void setRest_time(String rest_time) {
		this.rest_time = rest_time;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setStore_id(Integer store_id) {
		this.store_id = store_id;
	}

	public void setTextstatus(String textstatus) {
		this.textstatus = textstatus;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
