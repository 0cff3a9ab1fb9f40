/*
 * Lets the user choose a pickup site from a SerializableMap passed in the Intent, which maps an
 * area name to that area's SplashDto sites. init shows the area names in one list and the first
 * area's sites in the other, and tapping an area swaps in that area's sites and clears the
 * selection. The confirm button saves the selected site to preferences, notifies CityMonitor and
 * opens the main tab activity before finishing. setListener must run before init, because init
 * fills the adapters that setListener creates.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.model.entity.SerializableMap;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.view.adapter.AreaAdapter;
import com.fenlazo.market.presentation.view.adapter.LaunchShopSiteAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择提货点
 * 
 */
public class InitShopSiteActivity extends SuperSherlockActivity {
	/**
	 * These keys are written to preferences on confirm; CITY_NAME is also the Intent extra read in
	 * init.
	 */
	public static final String SITE_NAME = "site_name";
	public static final String SITE_ID = "site_id";
	public static final String CITY_ID = "city_id";
	public static final String CITY_NAME = "city_name";
	public static final String CITY_AREA = "city_area";
	public static final String AREA_ID = "area_id";
	public static final String SHOPMAP = "ShopMap";
	private Button btn_xuanze;
	private LaunchShopSiteAdapter adapter;
	private ListView lv_launch_shop_site_area;
	private ListView lv_launch_shop_site_list;
	/**
	 * Area names in the map's iteration order, so a position in the area list indexes back to its
	 * key in the map.
	 */
	private List<String> areaList;
	private String city_name;
	private AreaAdapter areaAdapter;
	private SplashDb splashDb;
	/**
	 * Sites of the area now shown; it stays null unless init finds a non-empty map, and while null
	 * the confirm button does nothing.
	 */
	private List<SplashDto> splashList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_shop_site_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	/**
	 * 返回当前Activity
	 */
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 描述：设置头部标题
	 */
	@Override
	public void initTitleBar() {
		superSeedActionTitle.setText("选择提货点");
		superSeedActionTitle.setTextColor(Color.WHITE);
		superSeedActionBarBack.setBackgroundResource(R.drawable.public_back_btn_white);
		superSeedRelativeLayout.setBackgroundResource(R.drawable.main_action_bar_background);
	}

	/**
	 * 描述：初始化ui
	 */
	@Override
	protected void initfindViewById() {
		btn_xuanze = (Button) findViewById(R.id.btn_xuanze);
		lv_launch_shop_site_area = (ListView) findViewById(R.id.lv_launch_shop_site_area);
		lv_launch_shop_site_list = (ListView) findViewById(R.id.lv_launch_shop_site_list);
		btn_xuanze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (splashList != null) {
					// Any exception during saving or navigation is caught and dropped, so the
					// screen stays open and shows no message.
					try {
						// -1 means no site is selected; it is also reset to -1 whenever another
						// area is tapped.
						if (adapter.getInitPosition() == -1) {
							AbToastUtil.showToast(getActivity(), "请选择提货点");
						} else {
							SplashDto splashDto = adapter.getItem(adapter.getInitPosition());
							// Every field of the chosen site is stored so later screens can read
							// the pickup site from preferences, and START_ID is set to 1 in the
							// same step.
							PreferencesUtils.savePrefString(getActivity(), SITE_NAME, splashDto.getTitle());
							PreferencesUtils.savePrefInt(getActivity(), SITE_ID, splashDto.getId());
							PreferencesUtils.savePrefString(getActivity(), CITY_ID, splashDto.getCity_id());
							PreferencesUtils.savePrefString(getActivity(), CITY_NAME, splashDto.getCity_name());
							PreferencesUtils.savePrefString(getActivity(), CITY_AREA, splashDto.getCity_area());
							PreferencesUtils.savePrefString(getActivity(), AREA_ID, splashDto.getArea_id());
							PreferencesUtils.savePrefInt(getApplicationContext(), "START_ID", 1);
							// The city name passed here is the one from the Intent, not the
							// city_name of the chosen site.
							CityMonitor.getInstance().IssuedMonitor(false, city_name);
							ActivityUtil.startTabMainActivity(getActivity());
							getActivity().finish();
						}
					} catch (Exception e) {

					}
				}
			}
		});
	}

	/**
	 * 描述：设置监听
	 */
	@Override
	protected void setListener() {
		// Both adapters are created here, ahead of init, because init calls setData on them.
		adapter = new LaunchShopSiteAdapter(this, 0);
		lv_launch_shop_site_list.setAdapter(adapter);
		areaAdapter = new AreaAdapter(getActivity());
		lv_launch_shop_site_area.setAdapter(areaAdapter);
	}

	/**
	 * 描述：初始化逻辑运算
	 */
	@Override
	protected void init() {
		splashDb = new SplashDb(getActivity());
		// The caller must supply extras; this name is used only for the CityMonitor call on
		// confirm.
		city_name = getIntent().getExtras().getString(InitShopSiteActivity.CITY_NAME);
		final SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get(SHOPMAP);
		// A null map shows nothing and no dialog, while an empty map shows the dialog and leaves
		// both lists empty.
		if (serializableMap != null) {
			if (serializableMap.getMap() != null && !serializableMap.getMap().isEmpty()) {
				areaList = new ArrayList<String>();
				for (Map.Entry<String, List<SplashDto>> splashMap : serializableMap.getMap().entrySet()) {
					String city_area = splashMap.getKey();
					areaList.add(city_area);
				}
				// The first key becomes the default area, e.g. keys [A, B] highlight A and list
				// A's sites.
				String area = areaList.get(0);
				splashList = serializableMap.getMap().get(area);
				areaAdapter.setCity_area(area);
				areaAdapter.setData(areaList);
				adapter.setData(splashList);
			} else {
				// 错误
				AbDialogUtil.showDialog(getActivity(), "当前城市没有提货点,请选择已有的城市提货点", false);
			}
		}

		// This listener is set even when no map arrived; position indexes areaList, which only
		// exists once the map was non-empty.
		lv_launch_shop_site_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the selection first keeps an index chosen in the old area from pointing
				// into the new area's list.
				adapter.setInitPosition(-1);
				String area = areaList.get(position);
				areaAdapter.setCity_area(area);
				areaAdapter.notifyDataSetChanged();
				// splashList is reassigned so the confirm button reads from the area now shown.
				splashList = serializableMap.getMap().get(area);
				adapter.setData(splashList);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The catch covers the case where init never created the lists and they are still null.
		try {
			areaList.clear();
			splashList.clear();
			splashList = null;
			areaList = null;
		} catch (Exception ex) {
		}
	}
}
