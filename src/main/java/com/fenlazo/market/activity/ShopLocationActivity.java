/*
 * Shows pickup sites grouped first by city and then by area, filled from a server lookup keyed by
 * the device's coordinates. onCreate finds the views, registers the city and main-screen
 * callbacks, builds the adapters and calls location(). When SplashMonitorCallback gets longitude
 * and latitude, NetworkAsyncTask fetches a nested city → area → sites map, and setShopLocation
 * fills the lists for the saved city. A city picked elsewhere arrives through cityMonitorCallback
 * and rebuilds the area list. Tapping an area swaps the site list. All of these share cityMap,
 * areaMap, areaList and cityList.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.libraries.support.baidu.BaiduLBS;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.libraries.util.monitor.MzwMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.view.adapter.AreaAdapter;
import com.fenlazo.market.presentation.view.adapter.LaunchShopSiteAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地理位置界面
 *
 */
public class ShopLocationActivity extends SuperSherlockActivity implements View.OnClickListener{

	private ListView lv_shop_site_area;			//显示shop地理位置区域
	
	private ListView shop_site_list;			//显示shop地理位置下的站点
	
	private ActivityStateView emptyview_state;	//加载状态视图
	
	private BaiduLBS mLbs;		//百度api
	
	/**
	 * Stays null until NetworkAsyncTask gets a result whose status passes; cityMonitorCallback
	 * reads it to find a city's areas.
	 */
	private Map<String, Map<String, List<SplashDto>>> cityMap;	//全国的站点数据
	
	private AreaAdapter areaAdapter;		//显示城市区域数据
	
	private LaunchShopSiteAdapter mAdapter;		//显示城市区域下的站点数据
	
	private List<SplashDto> splashList;			//站点数据列表
	
	private TextView tv_shop_name;				//切换站点时,提示信息
	
	private TextView tv_shop_city_name;			//切换站点时,提示信息
	
	/**
	 * areaList holds the area keys of the shown city in areaMap's iteration order, so a row
	 * position maps straight to a key; cityList holds every city key and is built only in
	 * setShopLocation.
	 */
	private List<String> areaList,cityList;			//区域列表与城市列表数据集
	
	/**
	 * The area → sites slice of cityMap for the city now shown.
	 */
	private Map<String, List<SplashDto>> areaMap;
	
	/**
	 * Keeps the latest task so onDestroy can cancel it.
	 */
	private NetworkAsyncTask networkAsyncTask;		//服务器数据加载
	
	private LinearLayout ll_shop_city_name;			//城市选择入口
	
	private SplashDb splashDb;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: setListener and init use the views that initfindViewById looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_location_layout);
        initTitleBar();
        initfindViewById();
		setListener();
		init();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_shop_city_name:
			ActivityUtil.startCityListActivity(getActivity(),cityList);
			break;
		}
		
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("提货点");
		superSeedActionTitle.setTextColor(Color.WHITE);
		superSeedActionBarBack.setBackgroundResource(R.drawable.public_back_btn_white);
		superSeedRelativeLayout.setBackgroundResource(R.drawable.main_action_bar_background);
	}

	@Override
	protected void initfindViewById() {
		lv_shop_site_area = (ListView)findViewById(R.id.lv_shop_site_area);
		shop_site_list = (ListView)findViewById(R.id.shop_site_list);
		emptyview_state = (ActivityStateView)findViewById(R.id.emptyview_state);
		emptyview_state.setVisibility(View.VISIBLE);
		// It stays in this state until onPostExecute hides it on success or switches it to the
		// failed state.
		emptyview_state.setState(1);	//加载中
		
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_shop_city_name = (TextView)findViewById(R.id.tv_shop_city_name);
		ll_shop_city_name = (LinearLayout)findViewById(R.id.ll_shop_city_name);
	}

	@Override
	protected void setListener() {
		// 监控城市更改
		ll_shop_city_name.setOnClickListener(this);
		// Registered under this class's name; city choices come back through cityMonitorCallback.
		CityMonitor.getInstance().register(new cityMonitorCallback(),ShopLocationActivity.class.getName());
		
		MainMonitor.getInstance().register(new MainMonitor.MainMonitorCallback() { 
			  @Override
			  public void AppOperation(boolean isMainFinish) {
				  // Closes this screen whatever isMainFinish holds.
				  getActivity().finish();
			  }
		  }, ShopLocationActivity.class.getName());
	}

	@Override
	protected void init() {
		splashDb = new SplashDb(getActivity());
		mAdapter = new LaunchShopSiteAdapter(getActivity(),1);
		shop_site_list.setAdapter(mAdapter);
		
		areaAdapter = new AreaAdapter(getActivity());
		lv_shop_site_area.setAdapter(areaAdapter);
		// Must exist before location(), because setShopLocation appends area keys to it.
		areaList = new ArrayList<String>();
		
		// Location and download finish later, so the saved site and city names are shown right
		// away meanwhile.
		location();
		String site_name = PreferencesUtils.loadPrefString(getActivity(), "site_name","");
		String city_name = PreferencesUtils.loadPrefString(getActivity(), "city_name","");
		tv_shop_name.setText(site_name);
		tv_shop_city_name.setText(city_name);
	  
		lv_shop_site_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes areaList, the same list given to areaAdapter.setData, so
				// rows and keys line up.
				String area = areaList.get(position);
				// The chosen area is kept only in the adapter for highlighting; it is not written
				// to preferences.
				areaAdapter.setCity_area(area);
				areaAdapter.notifyDataSetChanged();
				
				splashList = areaMap.get(area);
				mAdapter.setData(splashList);
				
			}
		});
		
	}
	
	/**
	 * Runs when a city is chosen; if isCity is true, areaStr is the city name and is used as the
	 * key into cityMap.
	 */
	class cityMonitorCallback implements CityMonitor.CityMonitorCallback{
		
		@Override
		  public void AppOperation(boolean isCity,String areaStr) {
			if(isCity){
				if(areaList != null){
					// Cleared before refilling so areas from the previous city do not pile up; the
					// adapter shares this same list.
					areaList.clear();
				}
				
				tv_shop_city_name.setText(areaStr);
				areaMap = cityMap.get(areaStr);
				// A city with no areas empties both lists and offers to reopen the city picker;
				// "取消" only closes the dialog.
				if(areaMap == null || areaMap.isEmpty()){
					areaAdapter.setData(null);
					mAdapter.setData(null);
					AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "当前城市没有提货点,请选择已有的城市提货点");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ActivityUtil.startCityListActivity(getActivity(),cityList);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					return;
				}
				
				// Keys are added in map order, and the first is shown by default: for areas {A,
				// B}, A's sites fill the site list.
				Iterator<Map.Entry<String, List<SplashDto>>> area = areaMap.entrySet().iterator();
				while(area.hasNext()){
					Map.Entry<String, List<SplashDto>> areaEntry = area.next();
					String key = areaEntry.getKey();
					areaList.add(key);
				}
				areaAdapter.setData(areaList);
				// Index 0 exists because the empty case returned above.
				String selctArea = areaList.get(0);
				splashList = areaMap.get(selctArea);
				mAdapter.setData(splashList);
			}
		}
	}

	@Override
	protected Activity getActivity() {
		return ShopLocationActivity.this;
	}
	
	/**
	 * 定位
	 */
	 public void location(){
       //百度Api定位 
		MzwMonitor.getInstance().setMonitorCallback(new SplashMonitorCallback());
		mLbs=BaiduLBS.getInstance();
		mLbs.requestLocation();
		mLbs.startLocation();
	 }
	 
	 private class SplashMonitorCallback implements MzwMonitor.MzwMonitorCallback{

		@Override
		 public void AppOperation(String mLng,String mLat) {
			// Each coordinate delivery starts a new task with no loading text; location is then
			// stopped so later fixes do not start more downloads.
			networkAsyncTask = new NetworkAsyncTask(getActivity(),null);
			networkAsyncTask.execute(mLng,mLat);
			mLbs.stopLocation();
		}
	}
	 
	private class NetworkAsyncTask extends AnimAsyncTask<String, Void, Object>{

		public NetworkAsyncTask(Activity activity,String loadingText) {
			super(activity,loadingText);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(String... params) {
			// Either exception leaves data null, which onPostExecute handles as a failure with a
			// retry view.
			ResultData<SplashDto> data = null;
			try {
				String mLng = params[0];
				String mLat = params[1];
				data = IssNetLib.getInstance(getActivity()).getInitial(mLng, mLat);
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
			if(result != null){
				ResultData<SplashDto> resultData = (ResultData<SplashDto>)result;
				if(resultData == null || resultData.getSplashMap() == null){
					return;
				}
				// The update goes ahead only if the response status passes AbDialogUtil.isStatus;
				// otherwise the screen is left as it is.
				if(! AbDialogUtil.isStatus(getActivity(), resultData.getStatus())){
					return;
				}
				
				cityMap = resultData.getSplashMap();
				setShopLocation(cityMap);
				emptyview_state.setVisibility(View.GONE);
			}else{
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);	//加载失败
				// A tap on the failed view shows loading again and reruns location(), which leads
				// to a new NetworkAsyncTask.
				emptyview_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						emptyview_state.setVisibility(View.VISIBLE);
						emptyview_state.setState(1);	//加载中
						location();
					}
				});
			}
		}
	}
	
	 /**
	  * 设置 shop城市地理位置
	  */
	 public void setShopLocation(Map<String, Map<String, List<SplashDto>>> cityMap) {
		 // cityList is rebuilt on each call, but area keys are appended to the existing areaList.
		 if(cityMap != null){
			 cityList = new ArrayList<String>();
			 Iterator<Map.Entry<String, Map<String, List<SplashDto>>>> city = cityMap.entrySet().iterator();
			 while(city.hasNext()){
				 Map.Entry<String, Map<String, List<SplashDto>>> entry = city.next();
				 if(entry != null && cityList != null){
					 cityList.add(entry.getKey());
				 }
			 }
			 
			 // The saved city name picks the area map; if it is missing or not in cityMap, both
			 // lists are left unset.
			 String city_name = PreferencesUtils.loadPrefString(getActivity(), "city_name");
			 areaMap = cityMap.get(city_name);
			 if(areaMap != null && !areaMap.isEmpty()){
				 Iterator<Map.Entry<String, List<SplashDto>>> area = areaMap.entrySet().iterator();
				 while(area.hasNext()){
					 Map.Entry<String, List<SplashDto>> areaEntry = area.next();
					 String key = areaEntry.getKey();
					 if(areaEntry != null && areaList != null){
						 areaList.add(key);
					 }
				 }
				 
				 // A saved area is highlighted and its sites are shown; with none saved, the first
				 // area's sites are shown: saved "B" picks areaMap.get("B"), and an empty value
				 // picks areaList.get(0).
				 String city_area = PreferencesUtils.loadPrefString(getActivity(), "city_area");
				 if(!AbStrUtil.isEmpty(city_area)){
					 areaAdapter.setCity_area(city_area);
					 splashList = areaMap.get(city_area);
				 }else{
					 // areaMap is non-empty here, so areaList has at least one key.
					 String firstArea = areaList.get(0);
					 splashList = areaMap.get(firstArea);
				 }
				 
				 areaAdapter.setData(areaList);
				 mAdapter.setData(splashList);
			 }
		 }
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(networkAsyncTask != null){
				// Cancels a download still in flight so its result is not applied after the screen
				// is gone; the data maps are dropped next, and any exception here is ignored.
				networkAsyncTask.cancel(true);
			}
			
			cityMap = null;
			areaMap = null;
			cityList = null;
			areaList = null;
			splashList = null;
		} catch (Exception e) {
		}
	}
}
