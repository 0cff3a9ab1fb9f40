/*
 * Sets up analytics and push messaging when the home fragment is created, then checks whether the
 * stored site and location preferences are complete. If any of the five values is missing, it
 * starts a SplashBiz request, passing the BaiduLBS instance. The callback walks the returned
 * nested city map and writes each SplashDto into SplashDb. When an entry's id matches the stored
 * site_id, that entry's values are written back into the preferences. onResume and onPause make
 * paired page start and end calls under one page name.
 */
package com.fenlazo.market.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.activity.menu.MenuActivity;
import com.fenlazo.market.activity.supers.SuperMainFragment;
import com.fenlazo.market.libraries.support.baidu.BaiduLBS;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.SplashBiz;
import com.fenlazo.market.presentation.model.entity.SplashDto;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <b>功能描述：</b>首页<br>
 */
public class MainFragment extends SuperMainFragment {
	/**
	 * Created in initSplash before the request starts, so the callback can always use it.
	 */
	private SplashDb splashDb;

	/**
	 * Passed to both onPageStart and onPageEnd, so the start and end of each visit are recorded
	 * under the same name.
	 */
	private final String mPageName = "MainFragment";

	/**
	 * Public no-argument constructor, which Android needs to recreate the fragment from saved
	 * state.
	 */
	public MainFragment(){

	}


	public MainFragment(
			MenuActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		// Automatic activity duration tracking is turned off, so page time comes only from the
		// manual onPageStart and onPageEnd calls below.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(getActivity());
		//获取个推clientId，建立连接
		PushManager.getInstance().initialize(getActivity()
				.getApplicationContext());
		// Runs on every onCreate, after push setup, so the preference check repeats each time the
		// fragment is created.
		initSplash();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // [统计页面]
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}

	public void initSplash(){
		splashDb = new SplashDb(getActivity());
		String title = PreferencesUtils
				.loadPrefString(getActivity(), "site_name");
		String city_id = PreferencesUtils.loadPrefString(getActivity(),
				"city_id");
		String city_name = PreferencesUtils.loadPrefString(getActivity(),
				"city_name");
		String city_area = PreferencesUtils.loadPrefString(getActivity(),
				"city_area");
		String area_id = PreferencesUtils.loadPrefString(getActivity(),
				"area_id");
		// Stays true only when Tools.isNull rejects none of the five keys; a single missing value
		// triggers a refresh.
		boolean boo = true;
		if (Tools.isNull(title))
			boo = false;
		if (Tools.isNull(city_id))
			boo = false;
		if (Tools.isNull(city_name))
			boo = false;
		if (Tools.isNull(city_area))
			boo = false;
		if (Tools.isNull(area_id))
			boo = false;

		if (!boo) {
			BaiduLBS lbs = BaiduLBS.getInstance();

			new SplashBiz(new BaseBizCallback() {
				@Override
				public void onStart() {

				}
				@Override
				public void onError(int code) {

				}
				@Override
				public void ResutCallback(Object obj, Status status, Page page) {
					// Defaults to 0 when no site_id was stored, so then only a DTO whose id is 0
					// would update the preferences.
					int mSiteId = PreferencesUtils.loadPrefInt(
							MainFragment.this.getActivity(), "site_id", 0);
					@SuppressWarnings("unchecked")
					Map<String, Map<String, List<SplashDto>>> cityMap = (Map<String, Map<String, List<SplashDto>>>) obj;
					for (Entry<String, Map<String, List<SplashDto>>> entry : cityMap.entrySet()) {
						String city_key = entry.getKey();
						for (Entry<String, List<SplashDto>> entry2 : cityMap.get(city_key).entrySet()) {
							String key = entry2.getKey();
							int length = entry2.getValue().size();
							for (int i = 0; i < length; i++) {
								SplashDto splashDto = entry2.getValue().get(i);
								// Whether isExists finds the id decides between update and save,
								// so the same DTO can be sent again on a later refresh.
								if (splashDb.isExists(splashDto.getId()))
									splashDb.updateData(splashDto);
								else
									splashDb.saveData(splashDto);
								// If no entry matches, the preferences stay incomplete and the
								// next onCreate requests the data again.
								if (splashDto.getId() == mSiteId) {
									PreferencesUtils.savePrefString(MainFragment.this.getActivity(), "site_name", splashDto.getTitle());
									PreferencesUtils.savePrefInt(MainFragment.this.getActivity(), "site_id", splashDto.getId());
									PreferencesUtils.savePrefString(MainFragment.this.getActivity(), "city_id", splashDto.getCity_id());
									PreferencesUtils.savePrefString(MainFragment.this.getActivity(), "city_name", splashDto.getCity_name());
									PreferencesUtils.savePrefString(MainFragment.this.getActivity(), "city_area", splashDto.getCity_area());
									PreferencesUtils.savePrefString(MainFragment.this.getActivity(), "area_id", splashDto.getArea_id());
								}
							}
						}
					}
				}
			}, lbs);
		}
	}
}
