package com.fenlazo.market.module.dal.netword;

/**
 * 返回状态 {"code":0,"message":""},code为0表示成功
 */
public class Status {

	private int code;

	private String message;

	/**
	 * 请求类型(本地设置,区分首次加载和加载下一页,不来自服务器)
	 */
	private int requestType;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
}
