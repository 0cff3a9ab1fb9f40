/*
 * Posts a user id and phone number to the phone-registration endpoint, with fun set to suremobile
 * in the URL query. The constructor builds that path once and registers a listener that forwards
 * start, error and completion to the callback; each startData call adds the two form fields and
 * sends them asynchronously.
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

public class SuremobilePostBiz {
	
	private BasicPostDao mDao;
	private BaseBizCallback mCallback;
	
	private String USERID = "userid";
	private String PHONE = "phone";
	
	public SuremobilePostBiz(BaseBizCallback callback){
		
		mCallback = callback;
		
		Map<String, Object> pathparams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		pathparams.put("act", "phoneregister");
		pathparams.put("fun", "suremobile");
		// Stays null if conversion fails, which leaves the path as the bare prefix.
		String query = null;
		try {
			query = HttpUtil.convertParams(pathparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(query)) {
			path += "?" + query;
		}
		// Built from the path alone, with no entity class, unlike the typed DAOs, so completion
		// forwards whatever the raw DAO's getData returns.
		mDao = new BasicPostDao(path);
		mDao.registerListener(new PlaceAnOrderListener());
	}
	
	
	public void startData(String userid,String phone) {
		mDao.putParams(USERID, userid);
		mDao.putParams(PHONE, phone);
		mDao.asyncDoAPI();
	}
	
	class PlaceAnOrderListener extends BaseLoadListener {
		
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}
		
		@Override
		public void onError(Result result) {
			// A null result produces no callback at all.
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
