/*
 * Shows the stores of one city on an AMap map and in two linked lists: areas, and the stores of
 * the selected area. onCreateView wires the views, map, location listener and adapters, then asks
 * the host activity for location permission. A location fix, a failed fix or a denied permission
 * each end in loadStores; the latter two send 0.0 coordinates. The response callback fills the
 * area list, selects the saved area or the first one, fills the store list and places markers.
 * Tapping an area, a store or a marker's info window re-renders markers or opens an enter-store
 * dialog, whose choices are forwarded to the host activity, cast to ChooseStoreOrFreightActivity.
 */
package com.fenlazo.market.fragment.store;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jalvazo.customerview.event.EventCenter;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.ChooseStoreOrFreightActivity;
import com.fenlazo.market.activity.CityListActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.EnterStoreListener;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.presenter.FreightPresenter;
import com.fenlazo.market.presentation.dialog.StoreDialogManager;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.GetStoreEntity;
import com.fenlazo.market.presentation.entity.NewStoteEntity;
import com.fenlazo.market.presentation.entity.StoreEntity;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.view.adapter.AreaAdapter;
import com.fenlazo.market.presentation.view.adapter.StoreListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the map callbacks implemented here, onMarkerClick (bounce) and getInfoWindow do work; the
 * loaded, info-window-click and drag callbacks are empty, and getInfoContents returns null.
 */
public class StoreFragment extends BaseFragment implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    private ListView areaListView;      //区域列表
    private ListView storeListView;     //门店列表
    /**
     * Area groups from the last successful response. The same list is handed to areaAdapter, so an
     * area list position indexes straight into it.
     */
    private List<GetStoreEntity.DataEntity.StoreInfoEntity> storeInfos; //所有分级门店信息
    private FreightPresenter siteManager;
    private ShoppingCartDao2 shopManager;
    /**
     * Set only when a location fix succeeds and kept across later failed fixes; while non-null,
     * addMarkers draws the animated user-location marker.
     */
    private LatLng userLatLng;       //用户定位坐标
    private LinearLayout mapContainer;
    private AreaAdapter areaAdapter;
    private StoreListAdapter storeListAdapter;
    private GetStoreEntity storeData;  //所有门店信息
    private MapView mapView;
    private AMap aMap;


    private LinearLayout chooseStoreLayout;

    /**
     * Sent with every store request. initData fills it from the arguments or from preferences, and
     * changeCity replaces it; the choose-store click does nothing while it is empty.
     */
    private String cityId = "";

    private View mapBottomLine;                     //地图底部的分割线
    private View storeTopLine;                             //挑选门店上的分割线
    /**
     * Last fix coordinates; they stay 0 until a fix succeeds and are passed as-is to the
     * choose-store screen.
     */
    private double latitude = 0;
    private double longitude = 0;
    private GaoDeLocation gaoDeLocation;


    /**
     * MapView.onCreate must receive savedInstanceState before getMap is used; onResume, onPause,
     * onSaveInstanceState and onDestroy forward the rest of the lifecycle. Every map callback is
     * routed to this fragment.
     */
    private void initMap(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(true);   //设置比例 尺
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }

    /**
     * Fixed 1000 ms camera animation; addMarkers passes a null callback.
     */
    private void animateCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 1000, callback);
    }

    /**
     * Takes longitude first but hands the builder (latitude, longitude, cityId). StartToParse
     * shows the loading state, a failure shows the network error view, and success goes through
     * handleStoreData.
     */
    private void loadStores(String longitude, String latitude) {
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).getStoreParams(latitude, longitude, cityId);
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.GET_STORE_URL, params, GetStoreEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {

            }

            @Override
            public void FailedParseBean(String errMsg) {
                showNetworkError();
                // Retry restarts from the permission request, so a fresh location fix is taken
                // rather than reusing the old coordinates.
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLocationPermission();
                    }
                });
            }

            @Override
            public void StartToParse() {
                showLoading();
            }

            @Override
            public void SucceedParseBean(Object bean) {
                handleStoreData((GetStoreEntity) bean);
            }

            /**
             * 处理门店数据和界面
             */
            public void handleStoreData(GetStoreEntity response) {
                hideState();
                storeData = response;

                // Shown before the data is checked; the empty branch below hides them again
                // through hideContent.
                chooseStoreLayout.setVisibility(View.VISIBLE);
                mapBottomLine.setVisibility(View.VISIBLE);
                storeTopLine.setVisibility(View.VISIBLE);

                if (storeData != null) {
                    GetStoreEntity.DataEntity data = response.getData();
                    // Content is shown only when store_info is present and non-empty; any other
                    // response goes to the no-data branch.
                    if (data != null && data.getStore_info() != null && !data.getStore_info().isEmpty()) {
                        showContent();
                        // Broadcasts the response's new_store value under "new_store_key" before
                        // the lists are filled.
                        EventCenter.getInstance().send("new_store_key", new NewStoteEntity("new_store_ziti", data.getNew_store()));
                        storeInfos = response.getData().getStore_info();
                        if (storeInfos != null && !storeInfos.isEmpty()) {
                            areaAdapter.setData(storeInfos);
                            // Picks the area whose name equals the saved "city_area" preference.
                            // The break keeps the first match, e.g. areas [A, B, C] with saved "B"
                            // select position 1 and show B's stores.
                            String currentArea = PreferenceUtil.getString(getActivity(), "city_area", "");
                            int size = storeInfos.size();
                            boolean isFindCurrentArea = false;
                            List<StoreEntity> currentStoreList = null;
                            for (int i = 0; i < size; i++) {
                                if (currentArea.equals(storeInfos.get(i).getArea_name())) {//如果存在，位置保存地区
                                    currentStoreList = storeInfos.get(i).getStore_list();
                                    isFindCurrentArea = true;
                                    areaAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                            // Falls back to index 0, which exists because the list was checked
                            // non-empty above.
                            if (!isFindCurrentArea) {//没有找到，定位在第一个
                                areaAdapter.setSelectedPosition(0);
                                currentStoreList = storeInfos.get(0).getStore_list();
                            }
                            storeListAdapter.setData(currentStoreList);
                            // false makes the camera jump without animation on this first render.
                            addMarkers(false, currentStoreList);
                        }
                    } else {
                        // Hides the map and lists and shows the response's status message. The
                        // adapters are cleared only when a status object exists, and any exception
                        // here is swallowed.
                        try {
                            hideContent();
                            if (response.getStatus() != null) {
                                showNoData(response.getStatus().getMessage());
                                areaAdapter.setData(null);
                                storeListAdapter.setData(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes the map, the choose-store row and both divider lines visible together.
     */
    private void showContent() {
        mapContainer.setVisibility(View.VISIBLE);
        chooseStoreLayout.setVisibility(View.VISIBLE);
        mapBottomLine.setVisibility(View.VISIBLE);
        storeTopLine.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the four views' layout space, so the screen does not reflow while data
     * reloads.
     */
    private void hideContent() {
        mapContainer.setVisibility(View.INVISIBLE);
        chooseStoreLayout.setVisibility(View.INVISIBLE);
        mapBottomLine.setVisibility(View.INVISIBLE);
        storeTopLine.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initViews(View view) {
        areaListView = (ListView) view.findViewById(R.id.lv_shop_site_area);
        storeListView = (ListView) view.findViewById(R.id.shop_site_list);
        mapContainer = (LinearLayout) view.findViewById(R.id.ll_storeFragment_map);
        chooseStoreLayout = (LinearLayout) view.findViewById(R.id.ll_choose_store);
        mapBottomLine = view.findViewById(R.id.view_mapview_bottom_line);
        storeTopLine = view.findViewById(R.id.view_store_top_line);
        // Map and lists stay hidden until a response with stores arrives.
        hideContent();
    }

    /**
     * Drops the marker from 100 screen pixels above its real spot and bounces it into place over
     * 1500 ms, redrawing about every 16 ms on the main thread's Handler.
     */
    public void bounceMarker(Marker marker) {

        final StoreEntity storeEntity = (StoreEntity) marker.getObject();
        // Markers without a StoreEntity, such as the user-location marker, are not animated.
        if (storeEntity == null) {
            return;
        }

        final LatLng markerLatLng = new LatLng(storeEntity.getLat(), storeEntity.getLng());
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();

        // The projection reflects the current camera, so the 100 px offset is in screen pixels at
        // the current zoom.
        final Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(markerLatLng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // Elapsed time over duration gives the interpolator's input, e.g. 375 ms / 1500 ms
                // = 0.25. Each frame places the marker at t × real position + (1 − t) × start
                // position.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * markerLatLng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatLng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Reschedules while t is below 1.0; 16 ms is roughly one frame at 60 frames per
                // second.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Fills the inflated info window with the marker title. Its detail button opens the store
     * detail screen, and its enter button opens the enter-store dialog for the StoreEntity stored
     * on the marker.
     */
    public void renderInfoWindow(Marker marker, View view) {
        final String title = marker.getTitle();
        final StoreEntity storeEntity = (StoreEntity) marker.getObject();

        TextView tvShopName = (TextView) view.findViewById(R.id.shop_overlay_name);
        tvShopName.setText(title);

        LinearLayout ll_enter_shop = (LinearLayout) view.findViewById(R.id.ll_enter_shop); //点击进店

        LinearLayout ll_enter_shop_detail = (LinearLayout) view.findViewById(R.id.ll_enter_shop_detail); //进店详情
        ll_enter_shop_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openStoreDetail(getActivity(), storeEntity);
            }
        });

        ll_enter_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDialogManager.getInstance().showEnterStoreDialog(getActivity(), storeEntity, new EnterStoreListener() {
                    @Override
                    public void onEnterStore() { //旧门店进店
                        // getActivity() is null once the fragment is detached, so the host is only
                        // called while attached.
                        if ((ChooseStoreOrFreightActivity) getActivity() != null) {
                            ((ChooseStoreOrFreightActivity) getActivity()).putSiteEntity(null);
                        }
                    }

                    @Override
                    public void onStoreSelected(String shopName) {

                    }

                    @Override
                    public void onEnterByDelivery() { //配送进店

                        if ((ChooseStoreOrFreightActivity) getActivity() != null) {
                            ((ChooseStoreOrFreightActivity) getActivity()).enterByFreight();
                        }
                    }

                    // Finishes CityListActivity through the activity stack and then the host,
                    // stepping back past the city list; the store-list path only finishes the
                    // host.
                    @Override
                    public void onChangeStore() { //更换门店

                        ActivityStack.getInstance().finishActivity(CityListActivity.class);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * 往地图上添加Markers
     */
    public void addMarkers(boolean isAnimateCamera, List<StoreEntity> storeList) {
        // A null or empty list returns before clear, leaving the previous markers on the map; all
        // exceptions in this method are swallowed.
        try {

            if (storeList == null || storeList.isEmpty()) {
                return;
            }
            // clear removes every marker, including the user-location one, which is why that
            // marker is re-added below.
            aMap.clear();

            // Reads the saved "site_id" (default 0) and resolves it through FreightPresenter. Its
            // title, not its id, picks which store marker opens its info window.
            int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);

            StoreEntity currentSite = siteManager.getStoreById(siteId);

            String currentSiteName = "";
            if (currentSite != null) {
                currentSiteName = currentSite.getTitle();
            }

            // The user marker cycles three default-marker hues (240, 0, 60) every 50 ms through
            // icons and period, anchored at its centre.
            if (userLatLng != null) {
                ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
                giflist.add(BitmapDescriptorFactory
                        .defaultMarker(240.0f));
                giflist.add(BitmapDescriptorFactory
                        .defaultMarker(0.0f));
                giflist.add(BitmapDescriptorFactory
                        .defaultMarker(60.0f));

                MarkerOptions markOptions = new MarkerOptions().anchor(0.5f, 0.5f).
                        position(userLatLng).title("我的位置").icons(giflist).draggable(false).period(50);
                aMap.addMarker(markOptions);
            }

            // Each marker carries its StoreEntity via setObject; getInfoWindow, renderInfoWindow
            // and bounceMarker read it back. The icon bitmap is decoded once per store.
            for (StoreEntity store : storeList) {
                Double latitude = store.getLat();// 获取纬度
                Double longitude = store.getLng();// 获取经度
                LatLng ll = new LatLng(latitude, longitude);
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .title(store.getTitle())
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(
                                        getResources(), R.drawable.icon_gcoding_overlay)))
                        .draggable(true).position(ll).period(50));

                marker.setObject(store);
                if (currentSiteName.equals(store.getTitle())) {
                    marker.showInfoWindow();
                }
            }

            // Centres on the first store at zoom 15. The animated path also tilts the camera 30
            // degrees with bearing 0, over animateCamera's 1000 ms.
            if (storeList.size() > 0) {
                Double latitude = storeList.get(0).getLat();// 获取纬度
                Double longitude = storeList.get(0).getLng();// 获取经度

                if (!isAnimateCamera) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            latitude, longitude), 15));
                } else {

                    animateCamera(
                            CameraUpdateFactory
                                    .newCameraPosition(new CameraPosition(
                                                    new LatLng(latitude, longitude), 15, 30,
                                                    0)),
                            null);

                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * 切换城市后清空列表并重新加载门店数据
     */
    public void changeCity(String cityId) {
        // Adapters are null-checked because this can be called before initData creates them.
        hideContent();
        if (areaAdapter != null && storeListAdapter != null) {
            areaAdapter.setData(null);
            storeListAdapter.setData(null);
        }
        this.cityId = cityId;
        // Restarts the permission and location flow, so loadStores sends the new cityId.
        requestLocationPermission();
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initListeners() {
        // Location client built on the application context; it must exist before initData calls
        // requestLocationPermission, or the grant path starts nothing.
        gaoDeLocation = new GaoDeLocation(MyAppLication.getInstance(), true);
        gaoDeLocation.setOnGaoDeLocationListener(new GaoDeLocationListener() {
            @Override
            public void onLocationStart() {
                //定位启动时接口
                showLoading();
            }

            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    userLatLng = new LatLng(latitude, longitude);
                    // Longitude goes first, matching loadStores' parameter order.
                    loadStores(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()));
                }
            }

            @Override
            public void onLocationFailed(String errMsg) {
                ToastUtil.show(getActivity(), "定位失败");
                // Stores still load for the city with 0.0 coordinates; userLatLng keeps any
                // earlier fix.
                loadStores(String.valueOf(0.0d), String.valueOf(0.0d));
            }

            @Override
            public void onLocationStop() {
                //定位停止时接口
                hideState();
            }
        });

        chooseStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(cityId)) {
                    // Passes the last fix, which is 0, 0 if no fix has succeeded.
                    Navigator.openChooseStore(getActivity(), latitude, longitude, cityId);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Assumes arguments were set; "cityInfo" decides the city, otherwise the saved "city_id"
        // preference does.
        CityEntity.DataEntity.CityInfoEntity entity = (CityEntity.DataEntity.CityInfoEntity) arguments.getSerializable("cityInfo");

        if (entity != null) {
            cityId = entity.getCity_id();
        } else {
            cityId = PreferenceUtil.getString(MyAppLication.getInstance(), "city_id", "");
        }

        siteManager = new FreightPresenter(getActivity());
        shopManager = new ShoppingCartDao2(getActivity());

        //初始化站点列表
        storeListAdapter = new StoreListAdapter(getActivity());
        storeListView.setAdapter(storeListAdapter);

        //区域列表初始化
        areaAdapter = new AreaAdapter(getActivity());
        areaListView.setAdapter(areaAdapter);


        // 门店列表点击事件
        storeListAdapter.setOnStoreClickListener(new StoreListAdapter.OnStoreClickListener() {

            @Override
            public void onStoreClick(StoreEntity storeEntity) {
                // Same dialog as the info window's enter button, except onChangeStore only
                // finishes the host.
                StoreDialogManager.getInstance().showEnterStoreDialog(getActivity(), storeEntity, new EnterStoreListener() {
                    @Override
                    public void onEnterStore() {
                        if ((ChooseStoreOrFreightActivity) getActivity() != null) {
                            ((ChooseStoreOrFreightActivity) getActivity()).putSiteEntity(null);
                        }
                    }

                    @Override
                    public void onStoreSelected(String shopName) {

                    }

                    @Override
                    public void onEnterByDelivery() {
                        if ((ChooseStoreOrFreightActivity) getActivity() != null) {
                            ((ChooseStoreOrFreightActivity) getActivity()).enterByFreight();
                        }
                    }

                    @Override
                    public void onChangeStore() {
                        getActivity().finish();
                    }
                });
            }
        });


        // 地区列表点击事件
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes storeInfos directly because areaAdapter was given that same
                // list; true animates the camera to the new area.
                areaAdapter.setSelectedPosition(position);
                if (storeInfos != null && !storeInfos.isEmpty()) {
                    List<StoreEntity> storeList = storeInfos.get(position).getStore_list();
                    storeListAdapter.setData(storeList);
                    addMarkers(true, storeList);
                }
            }
        });
        // Starts the first load: permission, then location, then loadStores.
        requestLocationPermission();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow supplies the whole window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call. Markers without a StoreEntity, such as the user
        // marker, get null.
        View infoWindow = View.inflate(getActivity(), R.layout.pop_shop_overlay_layout, null);
        StoreEntity storeEntity = (StoreEntity) marker.getObject();
        if (storeEntity == null) {
            return null;
        }
        renderInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Request code 2 for coarse location. On a grant, location starts and its listener loads the
     * stores; on a denial, stores load at 0.0 coordinates and a toast explains how to change the
     * setting. The host is assumed to be a ChooseStoreOrFreightActivity.
     */
    public void requestLocationPermission() {
        ((ChooseStoreOrFreightActivity) getActivity()).requestPermission(2, "申请定位权限,筛选离您最近的店面", "android.permission.ACCESS_COARSE_LOCATION",

                new Runnable() {
                    @Override
                    public void run() {

                        if (gaoDeLocation != null) {
                            gaoDeLocation.startLocation();
                        }

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                        loadStores(String.valueOf(0.0d), String.valueOf(0.0d));
                        ToastUtil.show(MyAppLication.getInstance(), "定位权限被禁止,可以在“设置-应用-许鲜-权限管理”中修改");
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: initViews finds the views that initListeners uses, and initListeners
        // creates gaoDeLocation before initData requests permission.
        View view = createContentView(R.layout.fragment_store, inflater, container, savedInstanceState);
        initParams();
        initViews(view);
        initMap(view, savedInstanceState);
        initListeners();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the map, stops the location client and releases the shared dialog manager.
        mapView.onDestroy();
        if (gaoDeLocation != null) {
            gaoDeLocation.onDestroy();
        }
        StoreDialogManager.getInstance().release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // No extra work on hide or show; the data is not reloaded.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        bounceMarker(marker);
        // Returning false lets the map's default marker-click handling run alongside the bounce.
        return false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs pause and resume forwarded from the fragment.
        mapView.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes map rendering paused in onPause.
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves map state into the bundle that initMap later passes to MapView.onCreate.
        mapView.onSaveInstanceState(bundle);
    }
}
