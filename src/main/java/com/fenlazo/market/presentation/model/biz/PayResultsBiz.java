/*
 * Sends a POST whose URL carries act=coupon and fun=shareorder, with user id, order id and token
 * as body parameters, and passes the parsed PayResultsDto to a BaseBizCallback. The URL and
 * listener are set once in the constructor. Each startData call puts the three parameters on the
 * same dao and starts the asynchronous request. Prepare, error and complete events become onStart,
 * onError and ResutCallback.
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
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.PayResultsDto;

import java.util.HashMap;
import java.util.Map;

public class PayResultsBiz{
	private Context mContex;
	private BaseBizCallback mCallback;
	private BasicPostDao<PayResultsDto> mDao;
	private String USERID = "userid";
	private String ORDERID = "orderid";
	private String TOKEN = "token";
	private Map<String, Object> paramsMap;

	public PayResultsBiz(BaseBizCallback callBack, Context context) {
		this.mCallback = callBack;
		mContex = context;
		
		Map<String, Object> params = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		params.put("act", "coupon");
		params.put("fun", "shareorder");
		String pathParams = null;
		try {
			pathParams = HttpUtil.convertParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the conversion fails or yields nothing, the prefix is used without a query.
		if(!TextUtils.isEmpty(pathParams)) {
			path = path + "?" + pathParams;
		}
		mDao = new BasicPostDao<PayResultsDto>(path,PayResultsDto.class, 0);
		mDao.registerListener(new PlaceAnOrderListener());
		paramsMap = new HashMap<String, Object>();
		new UserDb(context);
	}

	public void startData(String userid, String orderid, String token) {
		mDao.putParams(USERID, userid);
		mDao.putParams(ORDERID, orderid);
		mDao.putParams(TOKEN, token);
		mDao.asyncDoAPI();
	}

	class PlaceAnOrderListener extends BaseLoadListener {

		public PlaceAnOrderListener() {
		}

		@Override
		public void onPrepare() {
			mCallback.onStart();
		}

		@Override
		public void onError(Result rs) {
			if (rs != null) {
				// Only a non-null Result reaches onError; a null one ends the request with no
				// error callback.
				mCallback.onError(rs.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType rs) {
			// Passes the dao's data, status and page in one call after the request finishes.
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}

	}


}
