/*
 * Sends the user's id and token as a POST to the general endpoint with act updateuser and fun
 * usercoupon, and parses the reply as a list of CouponDto. The constructor builds the path and
 * registers the listener once. Each startData call adds both fields and starts an async request.
 * The inner listener relays the start, the error code, and the parsed list, status and page to the
 * BaseBizCallback.
 */
package com.fenlazo.market.presentation.model.biz;

import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.CouponDto;

import java.util.HashMap;
import java.util.Map;

public class UserCouponPostBiz {
	private BaseBizCallback mCallback;
	private BasicPostDao<CouponDto> mDao;

	private String USERID = "userid";
	private String TOKEN = "token";

	public UserCouponPostBiz(BaseBizCallback callback) {
		mCallback = callback;

		Map<String, Object> arrayParams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;

		arrayParams.put("act", "updateuser");
		arrayParams.put("fun", "usercoupon");
		String paramString = null;
		try {
			paramString = HttpUtil.convertParams(arrayParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If conversion throws or returns nothing, the request goes to the bare prefix without act
		// or fun.
		if (!TextUtils.isEmpty(paramString))
			path += "?" + paramString;

		mDao = new BasicPostDao<CouponDto>(path, CouponDto.class, 1);
		mDao.registerListener(new PlaceAnOrderListener());
	}

	public void startData(String userid, String token) {
		mDao.putParams(USERID, userid);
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
			// A null Result triggers no callback, so the caller's onError is skipped.
			if (result != null) mCallback.onError(result.getCode());
		}

		@Override
		public void onComplete(IDao.ResultType resultType) {
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}
