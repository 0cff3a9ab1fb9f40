package com.fenlazo.market.presentation.pay.weixin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 把网页链接分享到微信：scene 0 好友，1 朋友圈；缩略图取自图片文件、Bitmap或资源图片
 */
public class WeixinShareHelper {

    private static final int THUMB_SIZE = 150;

    private WeixinShareHelper() {
    }

    /**
     * 分享网页，缩略图为本地图片文件
     */
    public static void share(int scene, String title, String description, String imagePath, String url) {
        shareWithBitmap(scene, title, description, BitmapFactory.decodeFile(imagePath), url);
    }

    public static void shareWebPage(int scene, String title, String description, String imagePath, String url) {
        share(scene, title, description, imagePath, url);
    }

    public static void shareWithImagePath(int scene, String title, String description, String imagePath, String url) {
        share(scene, title, description, imagePath, url);
    }

    /**
     * 分享到朋友圈，缩略图为本地图片文件
     */
    public static void shareImage(String description, String imagePath, String url) {
        share(1, description, description, imagePath, url);
    }

    /**
     * 分享网页，缩略图为资源图片
     */
    public static void shareWithResource(int scene, String title, String description, int resId, String url) {
        shareWithBitmap(scene, title, description,
                BitmapFactory.decodeResource(MyAppLication.getAppContext().getResources(), resId), url);
    }

    /**
     * 分享网页，缩略图为Bitmap
     */
    public static void shareWithBitmap(int scene, String title, String description, Bitmap bitmap, String url) {
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(MyAppLication.getAppContext(), SendToWX.APP_ID);
        api.registerApp(SendToWX.APP_ID);
        api.sendReq(req);
    }
}
