/*
 * Adds page-level analytics and push setup to the shared home list screen, and makes sure a pickup
 * site is stored locally. On creation it checks the saved site and city preferences and the cached
 * site row. If any of these is absent, it starts a location request. The coordinates come back
 * through a monitor callback, which starts a network task and stops location updates. The task's
 * response is searched for the entry whose id equals the stored site_id, and that entry is written
 * to the site database and back into preferences.
 */
package com.fenlazo.market.activity.tab.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.alibaba.fastjson.JSONException;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.libraries.support.baidu.BaiduLBS;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.MzwMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.model.entity.SplashDto;

import java.util.List;
import java.util.Map;

public class MainFragment extends SuperMainFragmentListView {

    /**
     * The same page name goes to onPageStart and onPageEnd, so both calls describe one page.
     */
    private final String mPageName = "MainFragment";

    /**
     * The framework uses this constructor when it recreates the fragment; the parent then has no
     * action bar and fetches one from the host activity in onCreateView.
     */
    public MainFragment() {
    }

    public MainFragment(TabMainFragmentActivity tabMainFragmentActivity, ActionBar actionBar) {
        super(tabMainFragmentActivity, actionBar);
    }

    public void setSelection(final int position) {
        super.setSelection(position);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Kept as a field so the monitor callback can stop location updates after coordinates arrive.
     */
    private BaiduLBS mLbs;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobclickAgent.setDebugMode(true);
        // Automatic activity duration tracking is off, so this fragment reports its own page
        // through onPageStart in onResume and onPageEnd in onPause.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(getActivity());//更新配置

        //push
        PushManager.getInstance().initialize(this.getActivity().getApplicationContext());
        MyAppLication.getInstance().setPush(true);

        initSplash();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName); // 保证onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(getActivity());
    }

    private SplashDb splashDb;

    /**
     * A site is resolved by location unless all five stored strings pass Tools.isNull and the site
     * database holds a row for site_id. For example, if every string is saved but site_id is
     * missing, the id falls back to 0, and a missing row for 0 triggers location().
     */
    public void initSplash() {
        // Kept as a field because the network task's onPostExecute writes the matched site through
        // this same object.
        splashDb = new SplashDb(getActivity());
        boolean boo = true;
        String title = PreferencesUtils.loadPrefString(getActivity(), "site_name");
        int id = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
        String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
        String city_name = PreferencesUtils.loadPrefString(getActivity(), "city_name");
        String city_area = PreferencesUtils.loadPrefString(getActivity(), "city_area");
        String area_id = PreferencesUtils.loadPrefString(getActivity(), "area_id");

        if (Tools.isNull(title)) boo = false;
        if (Tools.isNull(city_id)) boo = false;
        if (Tools.isNull(city_name)) boo = false;
        if (Tools.isNull(city_area)) boo = false;
        if (Tools.isNull(area_id)) boo = false;
        SplashDto splashDto = splashDb.queryOneData(id);
        if (splashDto == null) boo = false;
        if (!boo) {
            location();
        }
    }

    public void location() {
        // The callback is registered before location starts, so it is already in place when
        // coordinates are reported.
        MzwMonitor.getInstance().setMonitorCallback(new SplashMonitorCallback());
        mLbs = BaiduLBS.getInstance();
        mLbs.requestLocation();
        mLbs.startLocation();
    }

    /**
     * Passes longitude then latitude to the network task, then stops location updates.
     */
    private class SplashMonitorCallback implements MzwMonitor.MzwMonitorCallback {

        @Override
        public void AppOperation(String mLng, String mLat) {
            new NetworkAsyncTask(MainFragment.this.getActivity(), null).execute(mLng, mLat);
            mLbs.stopLocation();
        }
    }

    private class NetworkAsyncTask extends AnimAsyncTask<String, Void, Object> {

        public NetworkAsyncTask(Activity context, String loadingText) {
            super(context, loadingText);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Requests the initial site data for the coordinates, with params[0] as longitude and
         * params[1] as latitude. A JSON or HTTP failure is printed and yields null, which
         * onPostExecute ignores.
         */
        @Override
        protected Object doInBackground(String... params) {
            ResultData<SplashDto> data = null;
            try {
                String mLng = params[0];
                String mLat = params[1];
                data = IssNetLib.getInstance(MainFragment.this.getActivity()).getInitial(mLng, mLat);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null) {
                ResultData<SplashDto> resultData = (ResultData<SplashDto>) result;
                if (resultData != null && resultData.getStatus() != null && resultData.getSplashMap() != null) {
                    // Any status code other than 1 is treated as usable; with code 1 nothing is
                    // stored.
                    if (resultData.getStatus().getCode() != 1) {
                        // The stored site id is the match key; with none stored it is 0, so only
                        // an entry with id 0 would match.
                        int mSiteId = PreferencesUtils.loadPrefInt(MainFragment.this.getActivity(), "site_id", 0);
                        Map<String, Map<String, List<SplashDto>>> cityMap = resultData.getSplashMap();
                        // Walks city, then area, then each site list. Every matching entry is
                        // saved and copied into preferences, so when several match, the last one
                        // visited sets the preference values.
                        for (Map.Entry<String, Map<String, List<SplashDto>>> entry : cityMap.entrySet()) {
                            String city_key = entry.getKey();
                            for (Map.Entry<String, List<SplashDto>> entry2 : cityMap.get(city_key).entrySet()) {
                                String city_area_key = entry2.getKey();
                                int length = entry2.getValue().size();
                                for (int i = 0; i < length; i++) {
                                    SplashDto splashDto = entry2.getValue().get(i);
                                    if (splashDto.getId() == mSiteId) {
                                        // isExists decides between updating the existing row and
                                        // inserting a new one for this id.
                                        if (splashDb.isExists(splashDto.getId())) {
                                            splashDb.updateData(splashDto);
                                        } else {
                                            splashDb.saveData(splashDto);
                                        }
                                        // Rewrites the keys initSplash reads, so a later start
                                        // with this site finds them present and skips location.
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
                }
            }
        }
    }
}
