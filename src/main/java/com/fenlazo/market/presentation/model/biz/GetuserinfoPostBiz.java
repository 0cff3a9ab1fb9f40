/*
 * Sends a user id and token by POST to the updateuser/getuserinfo route and hands the parsed
 * UserDto to a BaseBizCallback. The constructor fixes act and fun in the URL query and registers
 * the listener. startData puts the two params and starts the asynchronous call, and the listener
 * relays the start, an error code or the single data object.
 */
package com.fenlazo.market.presentation.model.biz;

import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新个人信息
 * 
 * 
 */
public class GetuserinfoPostBiz {

	private BaseBizCallback mCallback;
	private BasicPostDao<UserDto> mDao;
	private String USERID = "userid";
	private String TOKEN = "token";

	public GetuserinfoPostBiz(BaseBizCallback callback) {

		this.mCallback = callback;
		Map<String, Object> map = new HashMap<String, Object>();
		String url = Paths.PATH_PREFIX_GENERAL_NORMAL;
		map.put("act", "updateuser");
		map.put("fun", "getuserinfo");
		String params = null;
		try {
			params = HttpUtil.convertParams(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A thrown conversion leaves params null, so no query is appended.
		if (!TextUtils.isEmpty(params)) {
			url += "?" + params;
		}
		mDao = new BasicPostDao<UserDto>(url, UserDto.class, 0);
		mDao.registerListener(new PlaceAnOrderListener());
	}

	/**
	 * The token is passed through as given; this class computes none.
	 */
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
		public void onError(Result error) {
			// A null error is not reported.
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}
	}

}
