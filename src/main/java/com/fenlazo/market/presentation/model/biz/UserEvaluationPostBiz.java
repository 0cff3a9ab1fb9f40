/*
 * Posts an order postscript with invoice details to the general endpoint, selected by act
 * orderoperate and fun postscript. The constructor fixes the path and listener. startData sends
 * the user, token, order and text fields and starts an async call. Completion forwards the untyped
 * data, status and page to the BaseBizCallback.
 */
package com.fenlazo.market.presentation.model.biz;

import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;

import java.util.HashMap;
import java.util.Map;

public class UserEvaluationPostBiz {
	private BaseBizCallback mCallback;
	private BasicPostDao mDao;

	private String USERID = "userid";
	private String TOKEN = "token";
	private String ORDERID = "orderid";
	private String INVOICE = "invoice";
	private String POSTSCRIPT = "postscript";

	public UserEvaluationPostBiz(BaseBizCallback callback) {
		mCallback = callback;

		Map<String, Object> arrayParams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;

		arrayParams.put("act", "orderoperate");
		arrayParams.put("fun", "postscript");
		String paramString = null;
		try {
			paramString = HttpUtil.convertParams(arrayParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(paramString))
			path += "?" + paramString;

		// Built from the path alone, unlike the typed coupon request, so completion reads the
		// result through getData rather than a typed list.
		mDao = new BasicPostDao<>(path);
		mDao.registerListener(new PlaceAnOrderListener());
	}

	/**
	 * The five values go into the POST body under the field names above. The listener was
	 * registered in the constructor, so callbacks fire on every call.
	 */
	public void startData(String userid, String token, String orderid,
			String invoice, String postscript) {
		mDao.putParams(USERID, userid);
		mDao.putParams(TOKEN, token);
		mDao.putParams(ORDERID, orderid);
		mDao.putParams(INVOICE, invoice);
		mDao.putParams(POSTSCRIPT, postscript);
		mDao.asyncDoAPI();
	}

	class PlaceAnOrderListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result result) {
			// With a null Result the caller receives no error callback.
			if (result != null) mCallback.onError(result.getCode());
		}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}
