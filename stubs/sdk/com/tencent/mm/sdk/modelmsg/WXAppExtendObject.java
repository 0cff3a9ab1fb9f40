// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXAppExtendObject: app data carried by a message
// (extInfo, a file path).
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
	public String filePath;
}
