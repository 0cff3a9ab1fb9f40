package com.fenlazo.market.presentation.presenter.weixin;

import com.fenlazo.market.appbase.util.HashUtil;

/**
 * MD5签名
 */
public class MD5 {

	private MD5() {
	}

	/**
	 * 32位小写十六进制MD5
	 */
	public final static String getMessageDigest(byte[] buffer) {
		return HashUtil.hash(buffer);
	}
}
