/*
 * Shows a selectable list of city names received through the intent extra "list", with a header
 * row showing the device's current city as found by the Baidu location SDK. filledData turns the
 * names into City entries grouped by the uppercase first letter of their pinyin and sorted before
 * they reach CityListAdapter. Location results and the final choice both travel through the
 * CityMonitor singleton. The location listener publishes with isCity false, the callback
 * registered in setListener updates the header, and a chosen city is published with isCity true
 * before the activity finishes.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbCharacterParser;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.support.baidu.BaiduLBSLocation;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.City;
import com.fenlazo.market.presentation.view.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @explain 城市列表界面
 */
public class CityListActivity extends SuperSherlockActivity {
	
	private ListView mListView;
	private TextView tv_location_city;
	private ProgressBar pb_load;
	private CityListAdapter mCityListAdapter = null;
	private List<City> cityList;
	
	private BaiduLBSLocation baiduLBSLocation;
	
	{
		mListView = null;
		mCityListAdapter = null;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		MyAppLication.AddActivity(this);
		initTitleBar();
		setListener();
		initfindViewById();
		init();
	}
	
    @SuppressWarnings("unchecked")
	@Override
    protected void init() {
    	List<String> mListData = (List<String>) getIntent().getSerializableExtra("list");
    	// Location, the progress bar and the adapter are set up only when a non-empty list
    	// arrives; otherwise baiduLBSLocation and cityList stay null.
    	if(mListData != null && !mListData.isEmpty()) {
    		//百度定位SDK
        	baiduLBSLocation = BaiduLBSLocation.getInstance(new BDLocationCityListener());
        	pb_load.setVisibility(View.VISIBLE);
        	baiduLBSLocation.startLocation();
    		
    		if(mListData != null && mListData.size() != 0) {
        		cityList = filledData(mListData);
        	}
        	mCityListAdapter=new CityListAdapter(this);
			mListView.setAdapter(mCityListAdapter);
			mCityListAdapter.setData(cityList);
    	}
    	// The header row reports id -1 because ListView wraps an adapter in a
    	// HeaderViewListAdapter once a header is added, and Window uses that id to tell the header
    	// from city rows.
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Window((int)id);
			}
		});
    }
    
    /**
     * Forwards each location fix as a CityMonitor event with isCity false; the callback in
     * setListener turns it into header text, showing the retry message when Tools.isNull rejects
     * the city.
     */
    class BDLocationCityListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String city_name = location.getCity();
			CityMonitor.getInstance().IssuedMonitor(false, city_name);
		}
	}
    
    /**
     * 转换分类
     */
	private List<City> filledData(List<String> date) {
		// Names that Tools.isNull rejects are skipped. The first letter of the pinyin decides the
		// group: if getSelling returned "beijing", sortString is "B" and the entry keeps "beijing"
		// as its pinyin name, while a first character outside A-Z files the city under "#" with no
		// pinyin name. Any exception, including substring on an empty pinyin, ends the loop and
		// returns the entries built so far, unsorted if it happened before sorting.
		List<City> newList = new ArrayList<City>();
		try {
			AbCharacterParser characterParser = AbCharacterParser.getInstance();
			for (int i = 0; i < date.size(); i++) {
				City city = new City();
				if(!Tools.isNull(date.get(i))) {
					city.setName(date.get(i));
					String pinyin = characterParser.getSelling(date.get(i));
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						city.setFirstLetter(sortString.toUpperCase());
						city.setPinYinName(pinyin.toLowerCase());
					} else {
						city.setFirstLetter("#");
					}
					newList.add(city);
				}
			}
			// The order comes from City's own compareTo.
			Collections.sort(newList);
		} catch (Exception e) { }
		return newList;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void initTitleBar() {
		superSeedActionTitle.setText("选择城市");
		superSeedActionTitle.setTextColor(Color.WHITE);
		superSeedRelativeLayout.setBackgroundResource(R.drawable.main_action_bar_background);
		superSeedActionBarBack.setBackgroundResource(R.drawable.public_back_btn_white);
	}

	@Override
	protected void initfindViewById() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.city_header, null);
		mListView=(ListView)findViewById(R.id.listView);
		tv_location_city = (TextView)headerView.findViewById(R.id.tv_location_city);
		mListView.addHeaderView(headerView);
		pb_load = (ProgressBar)headerView.findViewById(R.id.pb_load);
	}
	
	/**
	 * 监听
	 */
	@Override
	protected void setListener() {
		// Registered under this class's name. Only events with isCity false, which come from the
		// location listener, change the header; the isCity true events this activity publishes on
		// selection are ignored here. Location stops after the first result, so a retry has to
		// start it again.
		CityMonitor.getInstance().register(new CityMonitor.CityMonitorCallback() {
			@Override
			public void AppOperation(boolean isCity, String city) {
				if(!isCity) {
					pb_load.setVisibility(View.GONE);
					if(Tools.isNull(city)) {
						tv_location_city.setText("定位失败,请点击重试");
					} else {
						tv_location_city.setText(city);
					}
					baiduLBSLocation.stopLocation();
				}
			}
		}, CityListActivity.class.getName());
	}
	
	/**
	 * 窗口
	 */
	private void Window(final int position) {
		// id -1 is the header row, and its text decides the action: while it shows "定位中..." the
		// tap is ignored, the failure message restarts location with the progress bar shown, and
		// any other text is taken as the located city and published at once.
		if(position == -1) {
			if(tv_location_city.getText().toString().equals("定位中...")) {
				return;
			} else if(tv_location_city.getText().toString().equals("定位失败,请点击重试")) {
				pb_load.setVisibility(View.VISIBLE);
				baiduLBSLocation.startLocation();
			} else {
				CityMonitor.getInstance().IssuedMonitor(true, tv_location_city.getText().toString());
				getActivity().finish();
			}
		} else {
			if(cityList == null || cityList.size() == 0) { return;}
			// For city rows the item id is used directly as an index into cityList, the list the
			// adapter was given.
			final City city = (City) cityList.get(position);
			// Picking the city that matches the located one needs no confirmation; any other city
			// asks "是否更换城市" first and publishes and finishes only on 确认.
			if(tv_location_city.getText().toString().equals(city.getName())) {
				CityMonitor.getInstance().IssuedMonitor(true, city.getName());
				getActivity().finish();
			} else {
				AlertDialog.Builder builder = AbDialogUtil.initDialog(getActivity(), "是否更换城市");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CityMonitor.getInstance().IssuedMonitor(true, city.getName());
						getActivity().finish();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cityList = null;
	}
}
