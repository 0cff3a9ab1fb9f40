/*
 * Posts a WeChat Pay order request to a fixed payment URL and parses the reply into
 * WeiXinPayOrder. startData sends the order body, number, amount and id with postmobile set to
 * app, plus an MD5 token that signs those fields, then starts the async call. The listener
 * forwards the start, the error code and the parsed data to the callback.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;
import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;
import com.fenlazo.market.presentation.presenter.weixin.MD5;

import java.util.HashMap;
import java.util.Map;

public class WeiXinPostBiz {

	private Context mContex;
	private Map<String, Object> paramsMap;
	private BaseBizCallback mCallback;
	private BasicPostDao<WeiXinPayOrder> mDao;

	private String BODY = "body";
	private String ORDER_NO = "order_no";
	private String PAY_AMOUNT = "pay_amount";
	private String ORDER_ID = "order_id";
	private String POSTMOBILE = "postmobile";
	private String TOKEN = "token";

	public WeiXinPostBiz(BaseBizCallback callback, Context contex) {

		mCallback = callback;
		
		mContex = contex;
		
		Map<String, Object> arrayParams = new HashMap<String, Object>();
		String path = "http://mobile.shop.example/payment/weixin2/example/native.php";
	
		String paramString = null;
		try {
			paramString = HttpUtil.convertParams(arrayParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Converted text is appended after a question mark. If conversion throws or returns
		// nothing, the fixed URL is used unchanged.
		if (!TextUtils.isEmpty(paramString))
			path += "?" + paramString;

		mDao = new BasicPostDao<WeiXinPayOrder>(path, WeiXinPayOrder.class, 2);
		mDao.registerListener(new PlaceAnOrderListener());

		paramsMap = new HashMap<String, Object>();
	}

	public void startData(String body, String order_no, String pay_amount,
			String order_id) {
		mDao.putParams(BODY, body);
		mDao.putParams(ORDER_NO, order_no);
		mDao.putParams(PAY_AMOUNT, pay_amount);
		mDao.putParams(ORDER_ID, order_id);
		mDao.putParams(POSTMOBILE, "app");
		// Signature: MD5 over the order fields plus the shared key
		String str = "order_id=" + order_id + "&order_no=" + order_no
				+ "&pay_amount=" + pay_amount + "&postmobile=app&key=YOUR_SIGN_KEY";
		// getBytes uses the platform default charset. The fields are hashed in alphabetical name
		// order. For order_id 7, order_no A1 and pay_amount 9.90 the input begins
		// order_id=7&order_no=A1&pay_amount=9.90&postmobile=app. Changing any value or the field
		// order changes the token the server must match.
		String token = MD5.getMessageDigest(str.getBytes());
		mDao.putParams(TOKEN, token);
		mDao.asyncDoAPI();
	}

	class PlaceAnOrderListener extends BaseLoadListener {
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result result) {
			// A null Result produces no error callback.
			if (result != null) mCallback.onError(result.getCode());
		}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}

	}
}
