/*
 * Claims a coupon code for a user by POST and relays the parsed return status to a
 * BaseBizCallback. The constructor builds the route, fixed as controller and action in the URL
 * query. statrData puts the user id and code and starts the asynchronous call.
 */
package com.fenlazo.market.presentation.model.biz;

import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.ReturnStatus;

import java.util.HashMap;
import java.util.Map;

public class GetCouponPostBiz {
	private BaseBizCallback mCallback;
	private BasicPostDao<ReturnStatus> mDao;
	private String USER_ID = "user_id";
	private String COUPONCODE = "couponcode";

	public GetCouponPostBiz(BaseBizCallback callback) {
		this.mCallback = callback;
		Map<String, Object> map = new HashMap<String, Object>();
		// The base is a fixed absolute address here, not the shared Paths prefix used by the other
		// biz classes.
		String url = "http://www.shop.example/index.php";
		map.put("controller", "simple");
		map.put("action", "getcoupon");

		String params = null;
		try {
			params = HttpUtil.convertParams(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If conversion failed or produced nothing, the URL is posted without its route params.
		if (!TextUtils.isEmpty(params)) {
			url += "?" + params;
		}
		mDao = new BasicPostDao<ReturnStatus>(url, ReturnStatus.class, 2);
		mDao.registerListener(new PlaceAnOrderListener());
	}

	public void statrData(String user_id, String couponcode) {
		mDao.putParams(USER_ID, user_id);
		mDao.putParams(COUPONCODE, couponcode);
		mDao.asyncDoAPI();
	}

	class PlaceAnOrderListener extends BaseLoadListener {

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result error) {
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			// The single data object is passed on, parsed as ReturnStatus.
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}
	}
}
