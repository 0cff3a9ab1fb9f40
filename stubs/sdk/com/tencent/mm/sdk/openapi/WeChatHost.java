// The stand-in's WeChat app (the host the WeChat SDK talks to; no part of the real SDK). sendReq keeps the last
// request it was sent (lastRequest(), for tests) and returns true. A PayReq is answered as WeChat does, by
// starting the app's <package>.wxapi.WXPayEntryActivity with the answer, which that activity reads back through
// handleIntent (onResp): ERR_USER_CANCEL (unpaid) unless a test has called setPaid(true), then ERR_OK.
// A share (SendMessageToWX.Req) is answered when the user, in WeChat, sends it or goes back: a test calls
// answerShare(sent), which starts the app's <package>.wxapi.WXEntryActivity with ERR_OK or ERR_USER_CANCEL.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WeChatHost {

	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static volatile BaseReq lastRequest;
	private static volatile boolean paid;
	private static volatile Context appContext;

	private WeChatHost() {
	}

	/** 最近一次发给微信的请求 */
	public static BaseReq lastRequest() {
		return lastRequest;
	}

	/** 测试自己决定: 之后的微信支付是否付成 */
	public static void setPaid(boolean paid) {
		WeChatHost.paid = paid;
	}

	/** 用户在微信里发出(sent)或取消了最近的分享: 微信带着结果回到应用的 WXEntryActivity */
	public static void answerShare(boolean sent) {
		if (!(lastRequest instanceof SendMessageToWX.Req)) {
			throw new IllegalStateException("no share was sent to WeChat");
		}
		Intent intent = new Intent();
		intent.setClassName(appContext, appContext.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
		intent.putExtra(EXTRA_ERR_CODE, sent ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
		appContext.startActivity(intent);
	}

	/** 清掉最近的请求, 支付回到未付 */
	public static void reset() {
		lastRequest = null;
		paid = false;
	}

	static final class Api implements IWXAPI {

		private final Context context;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		Api(Context context, String appId) {
			this.context = context.getApplicationContext();
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastRequest = req;
			appContext = context;
			if (req instanceof PayReq) {
				final int errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
						intent.putExtra(EXTRA_ERR_CODE, errCode);
						context.startActivity(intent);
					}
				});
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			int command = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
			if (command != ConstantsAPI.COMMAND_PAY_BY_WX && command != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				return false;
			}
			BaseResp resp = command == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
