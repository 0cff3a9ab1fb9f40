/*
 * Holds the details of one order as plain properties, forty-eight of them, each with a matching
 * getter and setter that store and return the value unchanged. Nothing is validated or converted.
 * Every property except pay_type is a String, so amounts, times, flags and ids arrive and leave as
 * text. An unset String reads back as null, while an unset pay_type reads back as 0. A caller
 * fills an instance through the setters in any order, and a view reads it back through the
 * getters.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 订单详情需要的实体
 * 
 * @ClassName: OrderInfoEntity
 * 
 */
public class OrderInfoEntity extends BaseEntity {

    /**
     * Fixed version id for Java serialization; it matters only if the class is serialized through
     * its parent, and changing it then makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each field name is also the suffix of its getter and setter, so getAccept_name pairs with
     * accept_name; renaming one side alone breaks that property-name pairing.
     */
    private String accept_name;
    private String accept_time;
    private String address;
    private String area;
    private String buy_goods_name;
    private String city;
    private String completion_time;
    private String country;
    private String create_time;
    /**
     * Money-like values such as discount are kept as text, so any sum or comparison must parse
     * them first, and a null or non-numeric string is not caught here.
     */
    private String discount;
    private String distribution;
    private String distribution_status;
    private String exp;
    private String id;
    /**
     * The if_ fields hold their flag values as strings rather than booleans, so a check must
     * compare text, and null means the value was never set.
     */
    private String if_del;
    private String if_insured;
    private String if_print;
    private String insured;
    private String invoice;
    private String invoice_title;
    private String message;
    private String mobile;
    private String note;
    /**
     * order_amount, payable_amount and real_amount are separate strings; nothing in this class
     * keeps them consistent with each other or with discount.
     */
    private String order_amount;
    private String order_no;
    private String order_take;
    private String pay_fee;
    private String pay_status;
    private String pay_time;
    /**
     * The only primitive field: it cannot hold null, so a missing value cannot be told apart from
     * an explicit 0.
     */
    private int pay_type;
    private String payable_amount;
    private String payable_freight;
    private String point;
    private String postcode;
    private String postscript;
    private String promotions;
    private String prop;
    private String province;
    private String real_amount;
    private String real_freight;
    /**
     * Times such as send_time and pay_time are plain strings with no format enforced, so ordering
     * or comparing them depends on whatever format the sender used.
     */
    private String send_time;
    private String store_id;
    private String store_name;
    private String taxes;
    private String telphone;
    private String trade_no;
    private String type;
    private String user_id;

    /**
     * Getters return the stored reference directly; for the String fields the result is null until
     * the matching setter has run.
     */
    public String getAccept_name() {
	return accept_name;
    }

    public String getAccept_time() {
	return accept_time;
    }

    public String getAddress() {
	return address;
    }

    public String getArea() {
	return area;
    }

    public String getBuy_goods_name() {
	return buy_goods_name;
    }

    public String getCity() {
	return city;
    }

    public String getCompletion_time() {
	return completion_time;
    }

    public String getCountry() {
	return country;
    }

    public String getCreate_time() {
	return create_time;
    }

    public String getDiscount() {
	return discount;
    }

    public String getDistribution() {
	return distribution;
    }

    public String getDistribution_status() {
	return distribution_status;
    }

    public String getExp() {
	return exp;
    }

    public String getId() {
	return id;
    }

    public String getIf_del() {
	return if_del;
    }

    public String getIf_insured() {
	return if_insured;
    }

    public String getIf_print() {
	return if_print;
    }

    public String getInsured() {
	return insured;
    }

    public String getInvoice() {
	return invoice;
    }

    public String getInvoice_title() {
	return invoice_title;
    }

    public String getMessage() {
	return message;
    }

    public String getMobile() {
	return mobile;
    }

    public String getNote() {
	return note;
    }

    public String getOrder_amount() {
	return order_amount;
    }

    public String getOrder_no() {
	return order_no;
    }

    public String getOrder_take() {
	return order_take;
    }

    public String getPay_fee() {
	return pay_fee;
    }

    public String getPay_status() {
	return pay_status;
    }

    public String getPay_time() {
	return pay_time;
    }

    /**
     * Returns 0 for an instance whose setPay_type was never called, since int fields default to
     * zero.
     */
    public int getPay_type() {
	return pay_type;
    }

    public String getPayable_amount() {
	return payable_amount;
    }

    public String getPayable_freight() {
	return payable_freight;
    }

    public String getPoint() {
	return point;
    }

    public String getPostcode() {
	return postcode;
    }

    public String getPostscript() {
	return postscript;
    }

    public String getPromotions() {
	return promotions;
    }

    public String getProp() {
	return prop;
    }

    public String getProvince() {
	return province;
    }

    public String getReal_amount() {
	return real_amount;
    }

    public String getReal_freight() {
	return real_freight;
    }

    public String getSend_time() {
	return send_time;
    }

    public String getStore_id() {
	return store_id;
    }

    public String getStore_name() {
	return store_name;
    }

    public String getTaxes() {
	return taxes;
    }

    public String getTelphone() {
	return telphone;
    }

    public String getTrade_no() {
	return trade_no;
    }

    public String getType() {
	return type;
    }

    public String getUser_id() {
	return user_id;
    }

    /**
     * Setters assign the argument as given, accepting null, empty or malformed text; calling one
     * twice keeps only the last value.
     */
    public void setAccept_name(String accept_name) {
	this.accept_name = accept_name;
    }

    public void setAccept_time(String accept_time) {
	this.accept_time = accept_time;
    }

    public void setAddress(String address) {
	this.address = address;
    }

    public void setArea(String area) {
	this.area = area;
    }

    public void setBuy_goods_name(String buy_goods_name) {
	this.buy_goods_name = buy_goods_name;
    }

    public void setCity(String city) {
	this.city = city;
    }

    public void setCompletion_time(String completion_time) {
	this.completion_time = completion_time;
    }

    public void setCountry(String country) {
	this.country = country;
    }

    public void setCreate_time(String create_time) {
	this.create_time = create_time;
    }

    public void setDiscount(String discount) {
	this.discount = discount;
    }

    public void setDistribution(String distribution) {
	this.distribution = distribution;
    }

    public void setDistribution_status(String distribution_status) {
	this.distribution_status = distribution_status;
    }

    public void setExp(String exp) {
	this.exp = exp;
    }

    public void setId(String id) {
	this.id = id;
    }

    public void setIf_del(String if_del) {
	this.if_del = if_del;
    }

    public void setIf_insured(String if_insured) {
	this.if_insured = if_insured;
    }

    public void setIf_print(String if_print) {
	this.if_print = if_print;
    }

    public void setInsured(String insured) {
	this.insured = insured;
    }

    public void setInvoice(String invoice) {
	this.invoice = invoice;
    }

    public void setInvoice_title(String invoice_title) {
	this.invoice_title = invoice_title;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public void setMobile(String mobile) {
	this.mobile = mobile;
    }

    public void setNote(String note) {
	this.note = note;
    }

    /**
     * No parsing happens here, so a value like "12.50" is stored and later returned as the same
     * string.
     */
    public void setOrder_amount(String order_amount) {
	this.order_amount = order_amount;
    }

    public void setOrder_no(String order_no) {
	this.order_no = order_no;
    }

    public void setOrder_take(String order_take) {
	this.order_take = order_take;
    }

    public void setPay_fee(String pay_fee) {
	this.pay_fee = pay_fee;
    }

    public void setPay_status(String pay_status) {
	this.pay_status = pay_status;
    }

    public void setPay_time(String pay_time) {
	this.pay_time = pay_time;
    }

    /**
     * Takes an int, unlike the other setters, so a caller holding the type as text must convert it
     * before calling.
     */
    public void setPay_type(int pay_type) {
	this.pay_type = pay_type;
    }

    public void setPayable_amount(String payable_amount) {
	this.payable_amount = payable_amount;
    }

    public void setPayable_freight(String payable_freight) {
	this.payable_freight = payable_freight;
    }

    public void setPoint(String point) {
	this.point = point;
    }

    public void setPostcode(String postcode) {
	this.postcode = postcode;
    }

    public void setPostscript(String postscript) {
	this.postscript = postscript;
    }

    public void setPromotions(String promotions) {
	this.promotions = promotions;
    }

    public void setProp(String prop) {
	this.prop = prop;
    }

    public void setProvince(String province) {
	this.province = province;
    }

    public void setReal_amount(String real_amount) {
	this.real_amount = real_amount;
    }

    public void setReal_freight(String real_freight) {
	this.real_freight = real_freight;
    }

    public void setSend_time(String send_time) {
	this.send_time = send_time;
    }

    public void setStore_id(String store_id) {
	this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
	this.store_name = store_name;
    }

    public void setTaxes(String taxes) {
	this.taxes = taxes;
    }

    public void setTelphone(String telphone) {
	this.telphone = telphone;
    }

    public void setTrade_no(String trade_no) {
	this.trade_no = trade_no;
    }

    public void setType(String type) {
	this.type = type;
    }

    /**
     * Last setter; like the others it changes nothing beyond this one field.
     */
    public void setUser_id(String user_id) {
	this.user_id = user_id;
    }
}
