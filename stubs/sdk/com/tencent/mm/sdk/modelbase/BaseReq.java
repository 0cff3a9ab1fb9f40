// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request between the app and WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** ConstantsAPI.COMMAND_* */
	public abstract int getType();
}
