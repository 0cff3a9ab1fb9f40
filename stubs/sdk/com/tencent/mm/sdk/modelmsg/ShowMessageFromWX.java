// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.ShowMessageFromWX: WeChat asking the app to show a
// message (as a Req handed to IWXAPIEventHandler.onReq).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

	private ShowMessageFromWX() {
	}

	public static class Req extends BaseReq {

		public WXMediaMessage message;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
		}
	}
}
