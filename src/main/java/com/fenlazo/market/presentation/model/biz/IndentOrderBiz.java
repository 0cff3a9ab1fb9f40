/*
 * Posts a user id, order id and token to the secondorder route and hands the parsed
 * PlaceAnOrderDto data, status and page to a BaseBizCallback. The constructor fixes the route in
 * the URL query. Each startData call puts the three params and starts an asynchronous request.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;
import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;

import java.util.HashMap;
import java.util.Map;

public class IndentOrderBiz {
	private BaseBizCallback mCallback;
	private Context mContex;
	private BasicPostDao<PlaceAnOrderDto> mDao;
	private Map<String, Object> paramsMap;
	private static final String USERID = "userid";
	private static final String ORDERID = "orderid";
	private static final String TOKEN = "token";

	public IndentOrderBiz(BaseBizCallback callback, Context contex) {
		this.mCallback = callback;
		this.mContex = contex;
		Map<String, Object> map = new HashMap<String, Object>();
		String url = Paths.PATH_PREFIX_GENERAL_NORMAL;
		map.put("act", "secondorder");
		String params = null;
		try {
			params = HttpUtil.convertParams(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If HttpUtil.convertParams throws, the error is only printed and the bare prefix is used
		// as the URL.
		if (!TextUtils.isEmpty(params)) {
			url += "?" + params;
		}
		mDao = new BasicPostDao<PlaceAnOrderDto>(url);
		mDao.registerListener(new PlaceAnOrderListener());
		paramsMap = new HashMap<String, Object>();
	}

	/**
	 * Callers pass the token last, after the order id.
	 */
	public void startData(String userid, String orderid, String token) {
		mDao.putParams(USERID, userid);
		mDao.putParams(ORDERID, orderid);
		mDao.putParams(TOKEN, token);
		mDao.asyncDoAPI();
	}

	class PlaceAnOrderListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result error) {
			// A null error ends the request with no callback at all.
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			// onComplete ignores its type argument and forwards the single data object.
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}
