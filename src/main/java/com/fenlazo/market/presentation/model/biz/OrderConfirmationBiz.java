/*
 * Posts a cart to the URL carrying act=orderoperate and fun=sureorder and passes the parsed
 * OrderConfirmation to a BaseBizCallback. The constructor fixes that URL, registers the listener
 * and reads the stored user from UserDb once. startData turns the DetailsDto list into goods id
 * and count pairs and adds that user's id, token and phone plus the saved site id. It then
 * serialises everything to JSON with fastjson and sends it as the single order parameter.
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
import com.fenlazo.market.presentation.model.entity.OrderConfirmation;
import com.fenlazo.market.presentation.model.dto.PlaceAnOrdePostDto;
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderConfirmationBiz{
	private Context mContex;
	private BaseBizCallback mCallback;
	private BasicPostDao<OrderConfirmation> mDao;
	private Map<String, Object> paramsMap;
	private UserDto loginDto;

	public OrderConfirmationBiz(BaseBizCallback callBack, Context context) {
		this.mCallback = callBack;
		mContex = context;
		
		Map<String, Object> params = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		params.put("act", "orderoperate");
		params.put("fun", "sureorder");
		String pathParams = null;
		try {
			pathParams = HttpUtil.convertParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(pathParams)) {
			path = path + "?" + pathParams;
		}
		mDao = new BasicPostDao<OrderConfirmation>(path,OrderConfirmation.class, 0);
		mDao.registerListener(new PlaceAnOrderListener());
		paramsMap = new HashMap<String, Object>();
		UserDb userDb = new UserDb(context);
		// The user is read only here, so a later change in the stored user is not seen until a new
		// instance is made. startData calls methods on this value, so a user must be stored before
		// construction.
		loginDto = userDb.queryData();
	}

	public void startData(List<DetailsDto> lis) {
		PlaceAnOrdePostDto params = new PlaceAnOrdePostDto();
		List<GoodsListDto> goodslist = new ArrayList<GoodsListDto>();
		// An empty list still sends an order, with an empty goodslist.
		for (int i = 0; i < lis.size(); i++) {
			GoodsListDto goodsListDto = new GoodsListDto();
			goodsListDto.setGoodsid(lis.get(i).getId());
			goodsListDto.setGoodsnum(lis.get(i).getCount());
			goodslist.add(goodsListDto);
		}
		params.setUserid(loginDto.getUserid());
		params.setToken(loginDto.getToken());
		params.setMobile(loginDto.getPhone());
		// Falls back to 0 when no site_id preference has been saved.
		int siteid = PreferencesUtils.loadPrefInt(mContex, "site_id", 0);
		params.setStoreid(siteid);
		params.setGoodslist(goodslist);
		String jsonBanner = JSON.toJSONString(params);
		
		// The whole payload goes as one JSON string under the order key, not as separate fields.
		mDao.putParams("order", jsonBanner);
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
