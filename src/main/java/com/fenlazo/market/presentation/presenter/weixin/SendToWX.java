package com.fenlazo.market.presentation.presenter.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * 微信分享: 分享给好友(scene 0) / 朋友圈(scene 1)
 */
public class SendToWX {

	public static final String APP_ID = "YOUR_WX_APP_ID";

	private static final int THUMB_SIZE = 150;

	private SendToWX() {
	}

	private static IWXAPI getApi() {
		Context context = MyAppLication.getAppContext();
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
		return api;
	}

	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private static byte[] thumb(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		WXMediaMessage msg = new WXMediaMessage();
		msg.setThumbImage(thumbBmp);
		return msg.thumbData;
	}

	private static void send(WXMediaMessage msg, String type, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(type);
		req.message = msg;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		getApi().sendReq(req);
	}

	/**
	 * 分享App数据(商品), 好友点开后由WXEntryActivity打开商品详情
	 * 
	 * @param path
	 *            商品图片的本地文件
	 * @param extInfo
	 *            商品数据(json)
	 */
	public static void sendAppData(int scene, String path, String title, String extInfo) {
		WXAppExtendObject appdata = new WXAppExtendObject();
		appdata.filePath = path;
		appdata.extInfo = extInfo;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = appdata;
		msg.title = title;
		msg.description = title;
		msg.thumbData = thumb(BitmapFactory.decodeFile(path));
		send(msg, "appdata", scene);
	}

	/**
	 * 分享网页到朋友圈, 缩略图为本地图片文件
	 */
	public static void sendWXSceneTimeline(int scene, String path, String title, String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = title;
		msg.thumbData = thumb(BitmapFactory.decodeFile(path));
		send(msg, "webpage", scene);
	}

	/**
	 * 分享网页, 缩略图为资源图片
	 */
	public static void sendWebPage(String title, int scene, String description, int drawable, String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.thumbData = thumb(BitmapFactory.decodeResource(MyAppLication.getAppContext().getResources(), drawable));
		send(msg, "webpage", scene);
	}
}
