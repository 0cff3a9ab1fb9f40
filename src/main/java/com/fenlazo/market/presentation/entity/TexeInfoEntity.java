/*
 * Stores a text_type and text_info pair as raw strings, exposed through plain getters and setters.
 */
package com.fenlazo.market.presentation.entity;

public class TexeInfoEntity extends BaseEntity {

	/**
	 * Pins the serialization version number so that it is not computed from the shape of the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String text_type;
	private String text_info;
	public String getText_info() {
		return text_info;
	}
	public String getText_type() {
		return text_type;
	}
	public void setText_info(String text_info) {
		this.text_info = text_info;
	}
	public void setText_type(String text_type) {
		this.text_type = text_type;
	}

}
