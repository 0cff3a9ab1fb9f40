/*
 * Submits an order by POST to the URL carrying act=suborder and passes the PlaceAnOrderDto result
 * to a BaseBizCallback. The cart, payment type and coupon travel as one JSON string. The
 * constructor fixes the URL, registers the listener and reads the stored user from UserDb once.
 * startData turns each DetailsDto into a goods id and count pair and fills in user id, token and
 * phone when a user was found. It adds pay type, site id and coupon, serialises with fastjson and
 * posts the result under the order key.
 */
package com.fenlazo.market.presentation.model.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenlazo.libs.base.datainterface.BaseLoadListener;
import com.fenlazo.libs.base.datainterface.IDao;
import com.fenlazo.libs.base.datainterface.impl.support.Result;
import com.fenlazo.libs.core.http.HttpUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.module.dal.netword.BasicPostDao;
import com.fenlazo.market.module.dal.netword.Paths;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.dto.GoodsListDto;
import com.fenlazo.market.presentation.model.dto.PlaceAnOrdePostDto;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceAnOrderBiz{
	private Context mContex;
	private BaseBizCallback mCallback;
	private BasicPostDao<PlaceAnOrderDto> mDao;
	private String ORDER = "order";
	private UserDto userDto;

	public PlaceAnOrderBiz(BaseBizCallback callBack, Context context) {
		this.mCallback = callBack;
		mContex = context;
		
		Map<String, Object> params = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		params.put("act", "suborder");
		String pathParams = null;
		try {
			pathParams = HttpUtil.convertParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(pathParams)) {
			path = path + "?" + pathParams;
		}
		mDao = new BasicPostDao<PlaceAnOrderDto>(path,PlaceAnOrderDto.class);
		mDao.registerListener(new PlaceAnOrderListener());
		UserDb userDb = new UserDb(context);
		userDto = userDb.queryData();
	}

	public void startData(List<DetailsDto> lis, int type, String coupon) {
		PlaceAnOrdePostDto params = new PlaceAnOrdePostDto();
		List<GoodsListDto> goodslist = new ArrayList<GoodsListDto>();
		// Each DetailsDto contributes only its id and count; for example, two items with counts 1
		// and 3 become two goodslist entries with goodsnum 1 and 3.
		for (int i = 0; i < lis.size(); i++) {
			GoodsListDto goodsListDto = new GoodsListDto();
			goodsListDto.setGoodsid(lis.get(i).getId());
			goodsListDto.setGoodsnum(lis.get(i).getCount());
			goodslist.add(goodsListDto);
		}
		// Without a stored user the order is still sent, just without user id, token or phone.
		if (userDto != null) {			
			params.setUserid(userDto.getUserid());
			params.setToken(userDto.getToken());
			params.setMobile(userDto.getPhone());
		}
		params.setPay_type(type);
		// Defaults to 0 when no site_id preference has been saved.
		int siteid = PreferencesUtils.loadPrefInt(mContex, "site_id", 0);
		params.setStoreid(siteid);
		params.setCoupon(coupon);
		params.setGoodslist(goodslist);
		String jsonBanner = JSON.toJSONString(params);
		
		mDao.putParams(ORDER, jsonBanner);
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
