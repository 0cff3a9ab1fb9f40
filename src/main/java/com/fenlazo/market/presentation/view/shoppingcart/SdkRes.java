/*
 * Serializable response made of a head with a numeric code and a message, plus the signed content
 * and its signature string.
 */
package com.fenlazo.market.presentation.view.shoppingcart;

import java.io.Serializable;

public class SdkRes implements Serializable {

	private static final long serialVersionUID = -3565162952311885118L;

	/**
	 * 报文头
	 */
	public Head head;

	/**
	 * 签名原串
	 */
	public String signContent;

	/**
	 * 签名串
	 */
	public String signature;

	/**
	 * Nested head part; it has its own serial version id, so the head serializes as part of the
	 * outer response.
	 */
	public static class Head implements Serializable {
		private static final long serialVersionUID = 5186059155583656915L;

		/**
		 * 请求应答码
		 */
		public int code;

		/**
		 * 请求应答描述
		 */
		public String msg;
	}
}
