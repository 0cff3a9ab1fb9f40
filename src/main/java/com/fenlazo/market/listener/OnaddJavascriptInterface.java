/*
 * Bridges JavaScript running in a ProgressWebView to native code. Page scripts call the three
 * annotated methods with JSON strings. One stores a share link that getShareUrl later returns. One
 * turns a message payload into a goods entity and hands both to the hosting
 * MessageWebViewActivity. One forwards a banner type, message and source id to ClickRouter.
 */
package com.fenlazo.market.listener;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.MessageWebViewActivity;
import com.fenlazo.market.appbase.util.JsonUtils;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.presentation.router.ClickRouter;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.JSCallBackEntity;
import com.fenlazo.market.presentation.entity.TransferDetailEntity;
import com.fenlazo.market.presentation.view.widgets.webview.ProgressWebView;

public class OnaddJavascriptInterface {
	private Context context;
	private ProgressWebView webView;
	/**
	 * Set by the three-argument constructor and replaced whenever the page calls assign_share_url
	 * with a data.url field; it stays null if neither happens.
	 */
	private String shareUrl;

	public OnaddJavascriptInterface(Context context,ProgressWebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public OnaddJavascriptInterface(Context context, ProgressWebView webView,String shareUrl) {
		this.context = context;
		this.webView = webView;
		this.shareUrl = shareUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 *
	 * 获取分享链接并设置
	 */
	@JavascriptInterface
	public void assign_share_url(String result) {
		// Expects a payload shaped like {"data":{"url":"..."}}. A missing key leaves the current
		// link unchanged, and a parse error is caught and only printed.
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject jsonObject = JSON.parseObject(result);
				if (jsonObject.containsKey("data")) {
					jsonObject = jsonObject.getJSONObject("data");
					if (jsonObject.containsKey("url")) {
						shareUrl = jsonObject.getString("url");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 *
	 * 消息点击js调用入口
	 */
	@JavascriptInterface
	public void clickmessage(String result) {
		// A null entity or a message without an id makes the call do nothing.
		JSCallBackEntity entity = JsonUtils.fromJson(result, JSCallBackEntity.class);
		if (entity != null) {
			JSCallBackEntity.MessageEntity messge = entity.getMessage();
			if (messge != null && !TextUtils.isEmpty(messge.getId())) {
				// The context must be a MessageWebViewActivity, because the entity and the built
				// goods are passed to its onMessageClick.
				GoodsListEntity goods = new GoodsListEntity();
				// Integer.valueOf needs a numeric id; any other text throws NumberFormatException
				// out of this call.
				goods.setId(Integer.valueOf(messge.getId()));
				goods.setCount(messge.getCount());
				((MessageWebViewActivity)context).onMessageClick(entity,goods);
			}
		}
	}

	/**
	 *
	 * js调用入口，按bannertype跳转
	 */
	@JavascriptInterface
	public void toastMessage(String json) {
		// Empty input and JSON that JsonUtils maps to null are ignored. Otherwise the page's
		// bannertype, message and fromId pick the native destination through ClickRouter.
		if (!TextUtils.isEmpty(json)) {
			TransferDetailEntity entity = JsonUtils.fromJson(json,
                    TransferDetailEntity.class);
			if (entity != null) {
				ClickRouter.route(context, entity.bannertype, entity.message,
                        entity.fromId);
			}
		}
	}
}
