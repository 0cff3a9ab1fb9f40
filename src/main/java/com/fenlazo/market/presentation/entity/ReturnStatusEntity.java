/*
 * Pairs a boolean outcome flag with a message; the no-argument constructor leaves the flag false
 * and the message null.
 */
package com.fenlazo.market.presentation.entity;

public class ReturnStatusEntity {
	private boolean code;
	private String message;
	public ReturnStatusEntity() {}
	public ReturnStatusEntity(boolean code, String message) {
		super();
		this.code = code;
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public boolean isCode() {
		return code;
	}
	public void setCode(boolean code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
