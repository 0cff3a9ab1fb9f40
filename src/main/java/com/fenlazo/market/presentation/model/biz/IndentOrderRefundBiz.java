/*
 * Sends one POST request whose URL carries act=delorder, with user id, order id and token as body
 * parameters, and passes the outcome to a BaseBizCallback. The constructor fixes the URL and
 * registers the listener once. Each startData call puts the three parameters on that same dao and
 * starts the asynchronous request. The inner listener turns the prepare, error and complete events
 * into onStart, onError and ResutCallback.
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

public class IndentOrderRefundBiz{
	private Context mContex;
	private BaseBizCallback mCallback;
	private BasicPostDao<PlaceAnOrderDto> mDao;
	private static final String USERID = "userid";
	private static final String ORDERID = "orderid";
	private static final String TOKEN = "token";
	private Map<String, Object> paramsMap;
	public IndentOrderRefundBiz(BaseBizCallback callBack, Context context) {
		this.mCallback = callBack;
		mContex = context;
		
		Map<String, Object> params = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		params.put("act", "delorder");
		String pathParams = null;
		try {
			pathParams = HttpUtil.convertParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If convertParams threw or returned an empty string, the bare prefix is used as the URL,
		// with no query part.
		if(!TextUtils.isEmpty(pathParams)) {
			path = path + "?" + pathParams;
		}
		mDao = new BasicPostDao<PlaceAnOrderDto>(path);
		mDao.registerListener(new PlaceAnOrderListener());
		paramsMap = new HashMap<String, Object>();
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
			// A null Result is dropped without notifying the callback.
			if (rs != null) {
				mCallback.onError(rs.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType rs) {
			mCallback.ResutCallback(mDao.getData(), mDao.getStatus(),
					mDao.getPage());
		}

	}

}
