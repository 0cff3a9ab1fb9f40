/*
 * Shows a saved delivery address as a draggable marker on an AMap map and saves the moved
 * coordinates back to the server. onCreate runs initParams, initViews, the MapView lifecycle call,
 * initListeners and then initData, which reads the address and user id from the launching Intent
 * and places the marker. Dropping the marker overwrites the latitude and longitude fields and the
 * address object. The save button posts those fields to the address-edit endpoint. On an accepted
 * reply, the callback may refresh the cached delivery address and the local address table, posts
 * refresh events, and closes the screen.
 */
package com.fenlazo.market.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;

/**
 * @ClassName: MapLocationConfirmationActivity
 * @Function: 地图位置确认页面
 */
public class MapLocationConfirmationActivity extends BaseActivity implements AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
		AMap.OnMarkerClickListener, View.OnClickListener {

	/** 地图View */
	private MapView mapView;

	/** 地图控制器 */
	private AMap aMap;

	/** 地图UI设置 */
	private UiSettings uiSettings;

	/** 保存修改的的地址位置 */
	private Button saveButton;
	
	/** 纬度 */
	private double latitude;

	/** 经度 */
	private double longitude;

	/**
	 * Title shown in the marker's info window; it stays empty when no address was passed in.
	 */
	private String addressTitle = "";

	/** 从收货地址管理界面获取的地址对象 */
	private AddressEntity address;

	/**
	 * Read from the Intent bundle in initData and sent unchanged with the edit request.
	 */
	private String userId;

	private AddressDao addressDao;

	/** 动画切换 */
	private void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Animation lasts 1000 ms; a null callback, as passed from showLocation, means nothing
		// runs when it ends.
		aMap.animateCamera(update, 1000, callback);
	}

	@Override
	protected void initParams() {
		setCenterTitle("地图位置确认");
	}

	@Override
	protected void initViews() {
		mapView = (MapView) findViewById(R.id.mv_map_location_confirmation);
		saveButton = (Button) findViewById(R.id.btn_save_shipping_address);

		// aMap must be set here because registerMessageListener and showLocation both use it,
		// which is why onCreate calls initViews before initListeners and initData.
		aMap = mapView.getMap();
		uiSettings = aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(true);
	}

	/** 在地图上显示位置 */
	private void showLocation(LatLng latlng) {
		//地图显示状态设置
		CameraPosition cameraPosition = new CameraPosition(latlng, 15, 30, 0);
		// The camera move animates over one second, while the marker below is added at once.
		animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);

		MarkerOptions options = new MarkerOptions();
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gcoding_overlay);

		options.icon(BitmapDescriptorFactory.fromBitmap(bmp));
		
		options.title(addressTitle);

		options.position(latlng);
		options.visible(true);
		// Dragging is what fires onMarkerDragEnd, the only way the saved coordinates can change on
		// this screen.
		options.draggable(true);
		// getInfoWindow and getInfoContents both return null, so the map draws its default info
		// window with addressTitle in it.
		aMap.addMarker(options).showInfoWindow();
	}

	@Override
	protected void initData() {
		//地址数据操作对象
		addressDao = new AddressDao(getCurrentActivity());

		// The caller must put a Bundle under "intent_bundle"; if it is missing, bundle is null and
		// the next line throws a NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("intent_bundle");
		//要修改地址的位置
		address = (AddressEntity) bundle.getSerializable("intent_object");
		//用户Id
		userId = bundle.getString("user_id");

		// With no address the map gets no marker, and the save button sends nothing.
		if (address != null) {

			latitude = address.getLat();
			longitude = address.getLng();
			// The two address parts are joined with no separator to form the marker title.
			addressTitle = address.getL_address() + address.getD_address();
			//把地址坐标取出来在地图上显示出来 
			showLocation(new LatLng(latitude, longitude));
		}
	}

	@Override
	protected void initListeners() {
		saveButton.setOnClickListener(this);
		registerMessageListener();
	}

	/** 注册地图相关的事件 */
	private void registerMessageListener() {
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location_confirmation_layout);

		initParams();
		initViews();
		//地图 View 生命周期方法
		mapView.onCreate(savedInstanceState);
		initListeners();
		initData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//地图 View 生命周期方法
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//地图 View 生命周期方法
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//地图 View 生命周期方法
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 地图 View 生命周期方法
		mapView.onDestroy();
	}

	/**
	 * 地图加载完成事件
	 */
	@Override
	public void onMapLoaded() {
	}
	
	/**
	 * 监听拖动地图标记
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	
	/**
	 * 监听拖动地图标记开始
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * 监听拖动地图标记结束
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		// 标记显示最新位置坐标
		latitude = marker.getPosition().latitude;
		// The fields are updated even without an address, but onClick only sends a request when
		// address is non-null.
		longitude = marker.getPosition().longitude;
		
		//把修改的位置坐标赋给对象
		if (address != null) {
			// Writing the new position into the entity lets addressDao.update store the moved
			// coordinates after a successful save.
			address.setLat(latitude);
			address.setLng(longitude);
		}
	}
	
	/**
	 * 自定义Marker显示信息的部分
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 监听点击地图标记
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	/**
	 * 监听点击地图标记窗口
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_shipping_address:		//保存修改后的地址位置信息
			// The request sends the latitude and longitude fields, so an undragged marker saves
			// the original coordinates.
			if (address != null) {
				//更新地址
				AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildEditAddressParams(
						address.getId(), address.getCity_id(), address.getArea_id(), latitude, longitude,
						address.getMobile(), userId, address.getAccept_name(), 1, address.getL_address(),
						address.getD_address());
				
				AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.EDIT_ADDRESS, params,
						StatusAndPageEntity.class, responseCallback);
			}
			break;
		}
	}

	/**
	 * 收货地址位置修改请求数据返回处理
	 */
	private IHttpResponseCallBack<StatusAndPageEntity> responseCallback = new IHttpResponseCallBack<StatusAndPageEntity>() {
		@Override
		public void FailedParseBean(String result) {
			// A failed request only shows a toast and hides the loading dialog; the screen stays
			// open so the user can retry.
			ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
			dismissLoading();
		}

		@Override
		public void SucceedParseBean(StatusAndPageEntity result) {
			handleResult(result);
		}

		private void handleResult(StatusAndPageEntity result) {
			
			// The loading dialog opened in StartToParse is closed here before the reply is
			// checked, so it never stays on screen.
			dismissLoading();
			if (result != null) {
				// If the status check fails or no address exists, the screen stays open and
				// nothing local changes.
				if (StatusChecker.checkStatus(getCurrentActivity(), true, false, result.getStatus()) && address != null) {
					//判断是否修改的是该用户在选择配送方式后，设定的配送地址，若是，则更新选定的配送地址
					if ("配送".equals(PreferenceUtil.getString(getCurrentActivity(), "store_type", "自提"))) {
						int userid = PreferenceUtil.getInt(getCurrentActivity(), "address_id", 0);
						// An unset "address_id" reads as 0, which fails the > 0 test, so nothing
						// is updated unless an id was stored earlier.
						if (userid > 0 && userid == address.getId()) {
							//更新用户选定的配送地址
							PreferenceUtil.putString(getCurrentActivity(), "site_name",
									address.getL_address() + address.getD_address());
							// The local row is only updated if it already exists; a missing row is
							// not inserted.
							if (addressDao.exists(address.getId())) {
								//修改该收货地址信息
								addressDao.update(address);
							}
							//通过事件机制，更新商品列表的该地址配送信息
							EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_data");
						}
					}
					//获取所有地址信息，通过事件机制，更新收获地址管理的地址列表
					AddressEventBus.getInstance().post(Monitor.AddressCartEnum.QUERY_ALL_ADDRESSES, address);
					//结束该界面
					getCurrentActivity().finish();
				}
			}
		}

		@Override
		public void StartToParse() {
			// Shows the loading dialog when the request starts.
			showLoading2(null);
		}

		@Override
		public void EndToParse() {
		}
	};
}
