/*
 * City picker shown at first start, with two location sources running at once. BaiduLBS reports
 * coordinates through MzwMonitor, which starts a request for the splash map keyed by city name.
 * BaiduLBSLocation reports the current city through CityMonitor, which fills the list header. The
 * map's keys become the sorted city list, and picking the header or a row opens the shop-site
 * screen with that city's map entry. splashMap, cityList and the header text are shared by the
 * load task, the click handler and onDestroy, so a click does nothing until the load has filled
 * them.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbCharacterParser;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.support.baidu.BaiduLBS;
import com.fenlazo.market.libraries.support.baidu.BaiduLBSLocation;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.libraries.util.monitor.MzwMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.City;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.view.adapter.CityListAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirstCityActivity extends SuperSherlockActivity implements AdapterView.OnItemClickListener  {

	/**
	 * Coordinate source; kept so the failure view can restart the whole lookup.
	 */
	private BaiduLBS baiduLBS;

	/**
	 * City-name locator whose listener publishes through CityMonitor; stopped once a city arrives,
	 * when the load fails, or on exit.
	 */
	private BaiduLBSLocation baiduLBSLocation;
	private ListView mListView = null;
	private TextView tv_location_city;
	private ProgressBar pb_load;
	private BaiduLBS mLbs;
	private CityListAdapter mCityListAdapter = null;
	/**
	 * Sorted rows built by filledData; row ids index into it on click.
	 */
	private List<City> cityList;

	/**
	 * 数据接口
	 */
	private Map<String, Map<String, List<SplashDto>>> splashMap;
	private List<String> cList;
	private ActivityStateView emptyview_state;
	
	private NetworkAsyncTask cityAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
		// Runs after setListener so the CityMonitor callback is registered before any location
		// result can arrive.
		initLocation();
	}
	
	
	public void initLocation() {
		baiduLBS=BaiduLBS.getInstance();
		location(baiduLBS);
		baiduLBSLocation=BaiduLBSLocation.getInstance(new BDLocationCityListener());
		baiduLBSLocation.startLocation();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 为ListView填充数据
	 */
	private List<City> filledData(List<String> array) {
		// Each name becomes one City whose index letter is the upper-cased first pinyin letter and
		// whose stored pinyin is lower-cased. Names whose pinyin doesn't start with A–Z get "#"
		// and no pinyin. For pinyin "beijing" the letter is "B". The list is then sorted by City's
		// natural ordering.
		List<City> newList = new ArrayList<City>();
		City city = null;
		final AbCharacterParser characterParser = AbCharacterParser.getInstance();
		for (int i = 0; i < array.size(); i++) {
			city = new City();
			city.setName(array.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(array.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				city.setFirstLetter(sortString.toUpperCase());
				city.setPinYinName(pinyin.toLowerCase());
			} else {
				city.setFirstLetter("#");
			}
			newList.add(city);
		}
		// 根据a-z进行排序源数据
		Collections.sort(newList);
		return newList;

	}

	@Override
	public void initTitleBar() {
		superSeedActionTitle.setText("选择城市");
		superSeedRelativeLayout.setBackgroundResource(R.drawable.main_action_bar_background);
		superSeedActionTitle.setTextColor(Color.WHITE);
	}

	@Override
	protected void initfindViewById() {
		emptyview_state=(ActivityStateView)findViewById(R.id.emptyview_state);
		// The header is added before init sets the adapter, which older Android versions require;
		// as a header it reports row id -1 in onItemClick.
		View headerView=LayoutInflater.from(this).inflate(R.layout.city_header, null);
		mListView = (ListView) findViewById(R.id.listView);
		tv_location_city=(TextView)headerView.findViewById(R.id.tv_location_city);
		pb_load=(ProgressBar)headerView.findViewById(R.id.pb_load);
		mListView.addHeaderView(headerView);
		
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(this);
		CityMonitor.getInstance().register(new CityMonitor.CityMonitorCallback(){
			@Override
			public void AppOperation(boolean status, String results) {
				// Status false closes this screen; status true carries the located city name, or
				// an empty result that leaves the header offering a retry.
				if(status){
					pb_load.setVisibility(View.GONE);
					if(Tools.isNull(results)){
						// onItemClick compares against this exact text to decide on a retry, so
						// both strings must stay identical.
						tv_location_city.setText("定位失败,请点击重试");
					}else{
						tv_location_city.setText(results);
					}
					
					baiduLBSLocation.stopLocation();
				}else{
					getActivity().finish();
				}
			}}, FirstCityActivity.class.getName());
		
	}

	@Override
	protected void init() {
		mCityListAdapter = new CityListAdapter(getActivity());
		mListView.setAdapter(mCityListAdapter);

	}

	/**
	 * keyup事件，点击back键时，触发弹出框
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "确定要退出吗?");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					baiduLBSLocation.stopLocation();
					baiduLBSLocation.unRegisterLocationListener();
					MyAppLication.exit();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row id, not the position, decides the target: -1 means the header, anything else
			// is an index into cityList. Any exception in here just ignores the click.
			int pos = (int) id;
			if (splashMap == null && splashMap.size() == 0) {
				return;
			}
			
			if (pos == -1) {
				// In the failure state the header retries location and shows its spinner again;
				// otherwise its text is the city name used as the splashMap key.
				if(tv_location_city.getText().toString().equals("定位失败,请点击重试")){
					pb_load.setVisibility(View.VISIBLE);
					baiduLBSLocation.requestLocation();
				}else{
					ActivityUtil.startInitShopSiteActivity(getActivity(), splashMap.get(tv_location_city.getText()
							.toString()), tv_location_city.getText().toString());
				}
				
			} else {
				String city = cityList.get(pos).getName();
				ActivityUtil.startInitShopSiteActivity(getActivity(), splashMap.get(city), city);
			}
		} catch (Exception e) {
			return;
		}
	}
	/**
	 * 定位坐标回调
	 */
	private class SplashMonitorCallback implements MzwMonitor.MzwMonitorCallback {

		@Override
		public void AppOperation(String mLng, String mLat) {
			// Each coordinate fix starts a fresh load task with no loading text and then stops the
			// coordinate locator, so one fix gives one request until location runs again.
			cityAsyncTask=new NetworkAsyncTask(getActivity(),null);
			cityAsyncTask.execute(mLng,mLat);
			// 结束定位
			mLbs.stopLocation();
		}
	}

	public void location(BaiduLBS lbs) {
		// Registers the coordinate callback before requesting, so the fix reaches
		// SplashMonitorCallback; the failure view calls this again to retry.
		MzwMonitor.getInstance().setMonitorCallback(new SplashMonitorCallback());
		mLbs = lbs;
		mLbs.requestLocation();
		mLbs.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped in try because the lists are still null if no load succeeded.
		try {
			if(cityAsyncTask!=null)
				cityAsyncTask.cancel(true);
			splashMap.clear();
			cList.clear();
			cityList.clear();
			splashMap = null;
			cList = null;
			cityList = null;
		} catch (Exception e) {
		}
	}
	private class NetworkAsyncTask extends AnimAsyncTask<String, Void, Object> {

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 正在加载
			emptyview_state.setVisibility(View.VISIBLE);
			// State 1 is the loading view, covering the list while the request runs.
			emptyview_state.setState(1);
		}
		@Override
		protected Object doInBackground(String... params) {
			ResultData<SplashDto> data = null;
			try {
				String mLng=params[0];
				String mLat=params[1];
				data = IssNetLib.getInstance(getActivity()).getInitial(mLng,mLat);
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
			boolean loaded = false;
			if (result != null) {
				@SuppressWarnings("unchecked")
				ResultData<SplashDto> resultData = (ResultData<SplashDto>) result;
				// Only a non-empty map with an accepted status counts as loaded; every other
				// outcome falls through to the failure view below.
				if (resultData != null&&resultData.getSplashMap()!=null&&!resultData.getSplashMap().isEmpty()) {				

					if (AbDialogUtil.isStatus(getActivity(), resultData.getStatus())) {
						// 引导数据
						cList=new ArrayList<String>();
						splashMap = resultData.getSplashMap();
						for (Map.Entry<String, Map<String, List<SplashDto>>> entry : splashMap.entrySet()) {
							if (entry == null) {
								continue;
							}
							cList.add(entry.getKey());
						}
						if (cList != null && !cList.isEmpty()) {
							cityList = filledData(cList);
							mCityListAdapter.setData(cityList);
						}
						// 正常显示
						emptyview_state.setVisibility(View.GONE);
						loaded = true;
					}
				}
			}
			// Failure shows state 3 and stops the city locator; tapping the view reruns location,
			// which fetches again when a new fix arrives.
			if (!loaded) {
				baiduLBSLocation.stopLocation();
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				emptyview_state.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(baiduLBS!=null)
							location(baiduLBS);
					}});
			}
		}
	}
	class BDLocationCityListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	// Every fix is forwarded with status true, so this listener never reaches the finish
        	// branch of the CityMonitor callback.
        	CityMonitor.getInstance().IssuedMonitor(true, location.getCity());
     }
	}
}
