/*
 * Carries the values returned for a placed order: identifiers, amount, price, postcode and the tn
 * and rsa_order_no strings. Every field is a String set and read unchanged.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;

/**
 * Being Serializable without a declared serialVersionUID, its serialization version is derived
 * from the class shape. Changing fields or methods therefore stops older serialized copies from
 * loading.
 */
public class PlaceAnOrderEntity implements Serializable {
	private String id;
	/**
	 * order_amount and price are Strings, so no numeric parsing or rounding takes place here.
	 */
	private String order_amount;
	private String order_no;
	private String postcode;
	private String price;
	private String pt_no;
	private String rsa_order_no;
	private String tn;
	
	
	public String getId() {
		return id;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	
	public String getOrder_no() {
		return order_no;
	}
	public String getPostcode() {
		return postcode;
	}
	public String getPrice() {
		return price;
	}
	public String getPt_no() {
		return pt_no;
	}
	public String getRsa_order_no() {
		return rsa_order_no;
	}
	public String getTn() {
		return tn;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPt_no(String pt_no) {
		this.pt_no = pt_no;
	}
	public void setRsa_order_no(String rsa_order_no) {
		this.rsa_order_no = rsa_order_no;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	
	
	
}
