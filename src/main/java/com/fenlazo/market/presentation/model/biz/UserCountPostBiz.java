/*
 * Requests per-user count data by posting a user id to updateuser with fun userload. The
 * constructor builds the path and registers the listener; startData adds the id and sends
 * asynchronously, and the listener forwards the parsed Count, status and page to the callback.
 */
package com.fenlazo.market.presentation.model.biz;

import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.model.entity.Count;

import java.util.HashMap;
import java.util.Map;

public class UserCountPostBiz {
	
	private BasicPostDao<Count> mDao;
	private BaseBizCallback mCallback;
	
	private String USERID = "userid"; // 用户id
	
	public UserCountPostBiz(BaseBizCallback callback){
		
		mCallback = callback;
		
		Map<String, Object> pathparams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		pathparams.put("act", "updateuser");
		pathparams.put("fun", "userload");
		String query = null;
		// If conversion throws, the path stays the bare prefix and carries neither act nor fun.
		try {
			query = HttpUtil.convertParams(pathparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(query)) {
			path += "?" + query;
		}
		mDao = new BasicPostDao<Count>(path,Count.class);
		mDao.registerListener(new PlaceAnOrderListener());
	}
	

	public void startData(String userid) {
		
		// Each call sets userid again before sending, so one instance can query several users in
		// turn.
		mDao.putParams(USERID, userid);
		mDao.asyncDoAPI();
		
	}
	
	class PlaceAnOrderListener extends BaseLoadListener {
		
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}
		
		@Override
		public void onError(Result result) {
			// A null result ends with no callback after onStart.
			if (result != null) {
				mCallback.onError(result.getCode());
			}
		}
		
		@Override
		public void onComplete(IDao.ResultType resultType) {
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(), mDao.getPage());
		}
		
	}

}
