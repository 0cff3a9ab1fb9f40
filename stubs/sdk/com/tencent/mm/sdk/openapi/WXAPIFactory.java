// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: hands out the app's line to WeChat,
// which here is the stand-in host WeChatHost.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WeChatHost.Api(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WeChatHost.Api(context, appId);
	}
}
