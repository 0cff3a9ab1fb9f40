/*
 * Posts the cart's goods ids, signed with an MD5 token, to the order-operation endpoint and relays
 * the result to a BaseBizCallback. The constructor fixes act and fun in the URL query. startData
 * reads the city and site ids from preferences and the user from the local database, puts them as
 * params, signs those same values and starts the asynchronous call.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;
import android.text.TextUtils;

import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.presenter.weixin.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车 提交 获取商品
 * 
 * 
 */

public class CarGoodsPostBiz {

	private UserDto userDto;
	private BaseBizCallback mCallback;
	private BasicPostDao<DetailsDto> mDao;
	private String CITY_ID = "city_id";
	private String GOODS = "goods";
	private String STORE_ID = "store_id";
	private String USER_ID = "user_id";
	private String TOKEN = "token";
	private Context mContex;

	public CarGoodsPostBiz(BaseBizCallback callback, Context context) {
		this.mCallback = callback;
		mContex = context;
		// act and fun go into the URL query string; if conversion throws, params stays null and
		// the URL is left without a query.
		Map<String, Object> map = new HashMap<String, Object>();
		String url = Paths.PATH_PREFIX_GENERAL_NORMAL;
		map.put("act", "orderoperate");
		map.put("fun", "cartgoods");
		String params = null;
		try {
			params = HttpUtil.convertParams(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(params)) {
			url += "?" + params;
		}
		mDao = new BasicPostDao<DetailsDto>(url, DetailsDto.class, 1);
		mDao.registerListener(new PlaceAnOrderListener());
	}

	public void startData(List<DetailsDto> lis) {
		StringBuffer stringBuffer = new StringBuffer();
		// Each id is followed by a comma, so ids 5 and 7 give "5,7," and an empty list gives an
		// empty string.
		for (int i = 0; i < lis.size(); i++) {
			stringBuffer.append(lis.get(i).getId() + ",");
		}

		int siteid = PreferencesUtils
				.loadPrefInt(mContex, "site_id", 0);

		String city_id = PreferencesUtils.loadPrefString(mContex,
				"city_id");

		UserDb userDb = new UserDb(mContex);
		userDto = userDb.queryData();
		String user_id = null;

		mDao.putParams(CITY_ID, city_id);
		mDao.putParams(GOODS, stringBuffer.toString());
		mDao.putParams(STORE_ID, siteid);
		// With no stored user, no user_id param is put and user_id stays null, which the token
		// string then holds as the text null.
		if (userDto != null) {
			user_id = userDto.getUserid();
			mDao.putParams(USER_ID, userDto.getUserid());
		}

		// 拼token
		String userToken = CITY_ID + "=" + city_id + "&" + GOODS + "="
				+ stringBuffer.toString() + "&" + STORE_ID + "=" + siteid + "&"
				+ USER_ID + "=" + user_id + "&key=SU9TX09T";

		// The digest covers city_id, goods, store_id and user_id in that order, then the fixed key
		// pair, all joined by &. For example, city 3, goods "5,7,", store 2 and user 9 give
		// "city_id=3&goods=5,7,&store_id=2&user_id=9&key=" plus the key. Changing any value, its
		// order or its format changes the token.
		String token = MD5.getMessageDigest(userToken.getBytes());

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
			if (error != null) {
				mCallback.onError(error.getCode());
			}
		}

		@Override
		public void onComplete(IDao.ResultType type) {
			mCallback.ResutCallback(mDao.getList(), mDao.getStatus(),
					mDao.getPage());
		}
	}

}
