/*
 * Receives a flat item list from PublicListBiz and regroups it into rows of two for the view
 * callback, passing start and error events on unchanged.
 */
package com.fenlazo.market.presentation.presenter;

import android.content.Context;

import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.PublicListBiz;
import com.fenlazo.market.presentation.model.entity.BaseListDto;

import java.util.ArrayList;
import java.util.List;

public class PublicListPresenter implements BaseBizCallback {

	public PublicListPresenter(BasePresenterCallback callback) {
		mCallback = callback;
		mSecondLevelList = new ArrayList<>();
		mWithinListDto = new ArrayList<>();
		mUltimatelyList = new ArrayList<>();
	}
	
	/**
	 * 初始化Service
	 */
	public void startData(Context context,String mSiteId){
		mBiz = new PublicListBiz(this, context);
		mBiz.startData(mSiteId);
	}
	/**
	 * 重写方法，获得请求结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void ResutCallback(Object obj, Status status, Page page) {
		mDto = (List<BaseListDto>) obj;
		if (mDto != null) {
			// Rows are appended to mUltimatelyList, which is not reset here, so each call adds to
			// the same list passed on by earlier calls. Example: [a, b, c] adds [a, b] and then
			// [c], because an odd final item is flushed as a one-item row.
			for (int i = 0; i < mDto.size(); i++) {
				if (mWithinListDto.size() == 0) {
					mWithinListDto.add(mDto.get(i));
					if (mDto.size() - 1 == i) {
						mUltimatelyList.add(mWithinListDto);
						mWithinListDto = new ArrayList<>();
					}
				} else if (mWithinListDto.size() == 1) {
					mWithinListDto.add(mDto.get(i));
					mUltimatelyList.add(mWithinListDto);
					mWithinListDto = new ArrayList<>();
				}
			}
			// An empty key list is passed, since the items here are not grouped under keys.
			List<String> list = new ArrayList<>();
			mCallback.ResutCallback(mUltimatelyList, status, page, list);
		} else {
			// A null result reaches the view as null data and a null key list, not as empty lists.
			mCallback.ResutCallback(null, status, page, null);
		}
	}

	@Override
	public void onStart() {
		mCallback.onStart();
	}

	@Override
	public void onError(int code) {
		mCallback.onError(code);
	}
	
	private List<BaseListDto> mDto;
	private List<List<BaseListDto>> mSecondLevelList;
	private List<BaseListDto> mWithinListDto;
	private List<List<BaseListDto>> mUltimatelyList;
	
	private BasePresenterCallback mCallback;
	private PublicListBiz mBiz;

	/**
	 * The context argument is not stored, and state is set up as in the one-argument constructor.
	 */
	public PublicListPresenter(BasePresenterCallback callback,Context context) {
		mCallback = callback;
		mSecondLevelList = new ArrayList<>();
		mWithinListDto = new ArrayList<>();
		mUltimatelyList = new ArrayList<>();
	}

}
