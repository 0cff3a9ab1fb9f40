package com.fenlazo.libs.base.datainterface.impl.support;

/**
 * 请求结果:code为0表示成功,其他为错误码
 */
public class Result {

	/** 网络错误(连接失败、读写失败) */
	public static final int NETWORK_ERROR = 100081;
	/** 服务器错误(返回非200) */
	public static final int SERVER_ERROR = 100082;

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
