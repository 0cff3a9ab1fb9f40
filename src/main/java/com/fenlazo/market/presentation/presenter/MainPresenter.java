/*
 * Receives a map of titled item lists from MainBiz, drops null or empty entries, and regroups each
 * remaining list into rows of at most two items for the view callback. The keys of the kept
 * entries go along as a parallel list in the map's iteration order, so key n names group n. Start
 * and error events are passed on unchanged to the same callback.
 */
package com.fenlazo.market.presentation.presenter;

import android.content.Context;

import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.MainBiz;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.MainDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Main页面数据P
 * 
 *
 */
public class MainPresenter implements BaseBizCallback {

	public MainPresenter(BasePresenterCallback callback) {
		mCallback = callback;
		mOutList = new ArrayList<>();
		mSecondLevelList = new ArrayList<>();
		mWithinListDto = new ArrayList<>();
		mUltimatelyList = new ArrayList<>();
	}
	
	/**
	 * 初始化Service
	 */
	public void startData(Context context,int mSiteId){
		// A new MainBiz is built on each call with this presenter as its callback, so its results
		// arrive in ResutCallback.
		mBiz = new MainBiz(context, this);
		mBiz.startData(mSiteId);
	}

	/**
	 * 重写方法，获得请求结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void ResutCallback(Object obj, Status status, Page page) {
		List<String> intList = new ArrayList<>();
		mOutList.clear();
		// A fresh list rather than clear(), so a list handed to the callback by an earlier call is
		// not changed afterwards.
		mUltimatelyList = new ArrayList<>();
		// Unchecked cast: a result that is not a Map throws ClassCastException, while a null or
		// empty map gives an empty row list and an empty key list.
		Map<String,List<BaseListDto>> map = (Map<String, List<BaseListDto>>) obj;
		if (map == null || map.size() == 0){
			//解析json失败
		}else {
			Set<Map.Entry<String, List<BaseListDto>>> set = map.entrySet();
			Iterator<Map.Entry<String, List<BaseListDto>>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<BaseListDto>> entry = it.next();
				if (entry.getValue() == null || entry.getValue().size() ==0){
					//没有数据
				}else{
					intList.add(entry.getKey());
					mOutList.add(entry.getValue());
				}
			}
		}
		for (int q = 0; q < mOutList.size(); q++) {
			// 外层list中的具体数据
			if(mOutList.get(q).size() > 0){
				// 判断外层list对象中的数据是否有数据
				mSecondLevelList = new ArrayList<>();
				// Pairs items: an empty slot takes one item and is flushed only if that item is
				// the last, and a slot holding one takes a second and is flushed. Example: [a, b,
				// c] gives [[a, b], [c]] and [a] gives [[a]], so the slot is always empty when a
				// group ends.
				for (int i = 0; i < mOutList.get(q).size(); i++) {
					// 获得外层list对象中具体的内层数据。
					if (mWithinListDto.size() == 0) {
						// 判断里层数据size是否为0，如果是0才添加进去
						mWithinListDto.add(mOutList.get(q).get(i));
						if (mOutList.get(q).size() - 1 == i) {
							mSecondLevelList.add(mWithinListDto);
							mWithinListDto = new ArrayList<>();// 里层数据添加到二级list后清空，添加下一个二级list的数据。
						}
					} else if (mWithinListDto.size() == 1) {
						mWithinListDto.add(mOutList.get(q).get(i));
						mSecondLevelList.add(mWithinListDto);
						mWithinListDto = new ArrayList<>();//里层数据添加到二级list后清空，添加下一个二级list的数据。
					}
				}
				mUltimatelyList.add(mSecondLevelList);
			}

		}
		mCallback.ResutCallback(mUltimatelyList, status, page, intList);
	}
	
	/**
	 * 重写方法，开始获取数据
	 * @see com.fenlazo.market.presentation.presenter.BasePresenterCallback#onStart()
	 */
	@Override
	public void onStart() {
		mCallback.onStart();
	}

	@Override
	public void onError(int code) {
		mCallback.onError(code);
	}

	private MainDto mDto;// MainDto实体类的对象
	private List<List<? extends BaseListDto>> mOutList;
	private List<List<BaseListDto>> mSecondLevelList;
	private List<BaseListDto> mWithinListDto;
	private List<List<List<BaseListDto>>> mUltimatelyList;

	private BasePresenterCallback mCallback;// P层的接口
	private MainBiz mBiz;// model层的Biz
}
