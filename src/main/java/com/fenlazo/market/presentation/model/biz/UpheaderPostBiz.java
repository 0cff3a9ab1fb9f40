/*
 * Posts a user's new header image choice to the updateuser endpoint with fun upheader. The
 * constructor builds that path, registers the forwarding listener and reads the stored user once
 * for its token. startData uses htype to decide whether to send an img or an simg field, adds the
 * token when a user exists, and sends asynchronously.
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
import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.HashMap;
import java.util.Map;

public class UpheaderPostBiz {
	
	/**
	 * A raw BasicPostDao with no entity class, so completion forwards whatever getData returns,
	 * untyped.
	 */
	private BasicPostDao mDao;
	private BaseBizCallback mCallback;
	private UserDb userDb;
	private UserDto userDto;
	
	private String USERID = "userid";
	private String HTYPE = "htype";
	private String IMG = "img";
	private String SIMG = "simg";
	private String TOKEN = "token";
	
	public UpheaderPostBiz(Context context,BaseBizCallback callback){
		
		mCallback = callback;
		
		Map<String, Object> pathparams = new HashMap<String, Object>();
		String path = Paths.PATH_PREFIX_GENERAL_NORMAL;
		pathparams.put("act", "updateuser");
		pathparams.put("fun", "upheader");
		String query = null;
		try {
			query = HttpUtil.convertParams(pathparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(query)) {
			path += "?" + query;
		}
		mDao = new BasicPostDao(path);
		mDao.registerListener(new PlaceAnOrderListener());
		userDb = new UserDb(context);
		// Read once, so this instance does not see a login made after it was created.
		userDto = userDb.queryData();
	}
	
	
	public void startData(String userid,String htype,String img,String simg) {
		
		mDao.putParams(USERID, userid);
		mDao.putParams(HTYPE, htype);
		// Only the exact string "1" sends img; any other value, such as "2", sends simg and
		// ignores img. A null htype throws here before anything is sent.
		if(htype.equals("1")){
			mDao.putParams(IMG, img);
		}else{
			mDao.putParams(SIMG, simg);
		}
		// Without a stored user the request goes out with no token.
		if(userDto != null){
			mDao.putParams(TOKEN, userDto.getToken());
		}
		mDao.asyncDoAPI();
	}
	
	class PlaceAnOrderListener extends BaseLoadListener {
		
		@Override
		public void onPrepare() {
			mCallback.onStart();
		}
		
		@Override
		public void onError(Result result) {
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
