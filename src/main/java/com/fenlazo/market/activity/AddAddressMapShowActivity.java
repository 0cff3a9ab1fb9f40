/*
 * Lets the user pick an address by moving an AMap map: each time the camera stops, the map center
 * becomes centerPoint, and a paged POI search around it refills the list. The starting camera
 * comes from the address passed in the intent. When that address has no coordinates, the camera
 * comes from a device location lookup instead, and camera moves made by locating also end in a
 * search. Tapping a POI posts a new AddressEntity on AddressEventBus, and this screen finishes on
 * that same event. The state codes 111, 333 and 222 tag a search as a new center, a pull refresh
 * or a load-more, and they decide how results enter the list.
 */
package com.fenlazo.market.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.adapter.PoiAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;

/**
 * 高德定位
 *
 */

public class AddAddressMapShowActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, XRefreshLayout.RefreshDelegate {
    ///////////////////////////////////////////////////////////////////////////
    // View Define
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 输入框
     */
    private EditText searchEditText;
    /***
     * 返回上一页
     */
    private LinearLayout titleBarLeftLayout;
    /**
     * 定位按钮
     */
    private ImageView locationButton;
    /**
     * 地图控件
     */
    private MapView mapView;
    /**
     * Map controller taken from mapView in initViews; every camera move on this screen goes
     * through it.
     */
    private AMap aMap;
    private XRefreshLayout refreshLayout;
    private ListView poiListView;

    /**
     * 中心点
     */
    private ImageView markerImage;
    ///////////////////////////////////////////////////////////////////////////
    // Data Define
    ///////////////////////////////////////////////////////////////////////////

    private LatLonPoint centerPoint = null;
    /**
     * City and area come from the intent address. city limits the POI search, and both form the
     * geocode query when the device is in another city.
     */
    private String city = "";
    private String area = "";
    private AddressEntity address;

    /**
     * 定位模式：1 进入页面时定位，2 点击定位按钮定位
     */
    private int locateMode = 1;
    /**
     * Created on the main thread together with the activity, so runnables that animateMarker posts
     * to it run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Replaced with a new query and search object on each searchPoi call.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    /**
     * 分页
     */
    private int pageIndex = 0;

    /**
     * Created in initListeners, which runs before initData first asks for a location; released in
     * onDestroy.
     */
    private GaoDeLocation gaoDeLocation;

    private void animateCamera(CameraUpdate update, AMap.CancelableCallback listener) {
        // Each camera move animates over 1000 ms. A finished move fires onCameraChangeFinish,
        // which starts a new POI search.
        aMap.animateCamera(update, 1000L, listener);
    }
    ///////////////////////////////////////////////////////////////////////////
    // UI Handler
    ///////////////////////////////////////////////////////////////////////////


    private void registerMessageListener() {
        // Stops both the pull-refresh and load-more indicators; called whenever a POI search
        // returns, whatever its result.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    private void clearUserInfo() {
        // Asks for coarse location permission. Once it is granted, a location lookup starts, and
        // the listener set in initListeners handles the result according to locateMode; on denial
        // only a toast is shown.
        requestPermissionWithCallback(2,
                "申请定位权限,方便查找离您最近的店面",
                Manifest.permission.ACCESS_COARSE_LOCATION,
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
                        ToastUtil.show(MyAppLication.getInstance(), "定位权限被禁止,可以在“设置-应用-许鲜-权限管理”中修改");
                    }
                }
        );
    }

    protected void searchPoi(int currentPage, int state) {
        // The state is stored before the null check, so it changes even when no search runs
        // because centerPoint is still unset. onPoiSearched reads it back through getState, so a
        // reply is handled by the mode of the latest call.
        setState(state);
        if (centerPoint != null) {
            // Only a new center shows the full loading view; refresh and load-more rely on the
            // list's own indicators.
            if (state == 111) {
                showDefaultLoading();
            }
            // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            poiQuery = new PoiSearch.Query("", "", city);
            // 设置每页最多返回多少条poiItem
            poiQuery.setPageSize(10);
            // 设置查询页码
            poiQuery.setPageNum(currentPage);
            poiQuery.setLimitDiscount(false);
            poiQuery.setLimitGroupbuy(false);
            poiSearch = new PoiSearch(this, poiQuery);
            // Limits results to a 2000 m circle around the map center, sorted by distance. With a
            // page size of 10, page 2 covers results 21 to 30.
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 2000, true));
            poiSearch.setOnPoiSearchListener(this);
            // The reply arrives in onPoiSearched.
            poiSearch.searchPOIAsyn();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Refresh Layout init
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) {
        // A pull refresh reloads the first page for the same center and replaces the list.
        pageIndex = 0;
        searchPoi(pageIndex, 333);
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // Each load-more asks for the next page and appends it. For example, after a new center
        // loads page 0, two load-mores request pages 1 and 2.
        pageIndex++;
        searchPoi(pageIndex, 222);
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Base Fun init
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        // The standard title bar is hidden. This layout supplies its own back area and search
        // field, which are found here rather than in initViews.
        hideTitleBar();
        TextView searchButton = (TextView) findViewById(R.id.tv_address_map_show_search);
        searchButton.setVisibility(View.GONE);
        titleBarLeftLayout = (LinearLayout) findViewById(R.id.ll_address_title_bar_left_click);

        searchEditText = (EditText) findViewById(R.id.et_address_map_show_find);
        // Not focusable, so a tap opens the address search screen instead of letting the user
        // type.
        searchEditText.setFocusable(false);
        titleBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentActivity().finish();
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no address came with the intent; without a city the user is
                // asked to pick one first.
                if (address != null) {
                    if (!StringUtil.isEmpty(address.getCity())) {
                        // An l_address holding a comma is split: the first part becomes l_address
                        // and the second becomes d_address. For example, "A,B" gives "A" and "B",
                        // "A,B,C" keeps only "A" and "B", and "A," gives "A" and an empty
                        // d_address. This changes the stored address itself.
                        if (!StringUtil.isEmpty(address.getL_address()) && address.getL_address().contains(",")) {
                            String[] arr = address.getL_address().split(",", -1);
                            address.setL_address(arr[0]);
                            address.setD_address(arr[1]);
                        }
                        Navigator.openAddressSearch(getCurrentActivity(), address.getCity(), address.getL_address());
                    } else {
                        ToastUtil.show(getCurrentActivity(), "请选择城市");
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        refreshLayout = (XRefreshLayout) findViewById(R.id.bla_add_address_map_shows_detailed_address);
        poiListView = (ListView) findViewById(R.id.lv_add_address_map_shows_detailed_address);
        mapView = (MapView) findViewById(R.id.mv_add_address_map_shows_map);
        locationButton = (ImageView) findViewById(R.id.iv_mv_add_address_map_location);
        markerImage = (ImageView) findViewById(R.id.iv_relative_marker);
        aMap = mapView.getMap();
        aMap.setMyLocationRotateAngle(180);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        // Raises the marker by half its measured height; for example, an 80 px tall marker gets a
        // bottom margin of 40 px. The params object is changed in place.
        int size = ViewUtil.measureHeight(markerImage) / 2;
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) markerImage.getLayoutParams();
        imageParams.bottomMargin = size;
    }

    @Override
    protected void initListeners() {
        aMap.setOnCameraChangeListener(this);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getCurrentActivity(), true));
        //控件监听
        locationButton.setOnClickListener(this);
        //条目监听
        poiListView.setOnItemClickListener(this);
        //地址监听
        AddressEventBus.getInstance().register(new AddressEventBus.AddressEventListener() {
            // Any CHOOSE_TO_RETRIEVE_THE_ADDRESS event closes this screen, including the one
            // onItemClick posts. The listener is stored under this class name, the same key
            // onDestroy uses to remove it.
            @Override
            public void onAddressEvent(Monitor.AddressCartEnum addressCartEnum, AddressEntity _address) {
                switch (addressCartEnum) {
                    case CHOOSE_TO_RETRIEVE_THE_ADDRESS:
                        getCurrentActivity().finish();
                        break;
                }
            }
        }, AddAddressMapShowActivity.class.getName());
        //高德定位
        gaoDeLocation = new GaoDeLocation(MyAppLication.getInstance(), true);
        // The callbacks are set here, before initData can start the first lookup.
        gaoDeLocation.setOnGaoDeLocationListener(new GaoDeLocationListener() {
            @Override
            public void onLocationStart() {

            }

            @Override
            public void onLocationFailed(String error) {
                ToastUtil.show(getCurrentActivity(), "定位当前位置失败");
            }

            @Override
            public void onLocationSuccess(AMapLocation location) {
                // A result without a city is ignored.
                if (location != null && !StringUtil.isEmpty(location.getCity())) {
                    // Mode 1 means the intent gave no coordinates. If the device is in the
                    // address's city, the camera centers on the device; otherwise the city plus
                    // area name is geocoded and the camera centers on the first match.
                    if (locateMode == 1) {
                        if (TextUtils.equals(city, location.getCity())) {
                            LatLng lng = new LatLng(location.getLatitude(), location.getLongitude());
                            // Zoom 17, tilt 30, bearing 0; every camera move on this screen uses
                            // the same values.
                            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(lng, 17, 30, 0));
                            animateCamera(update, null);
                        } else {
                            GeocodeSearch geocodeSearch = new GeocodeSearch(AddAddressMapShowActivity.this);
                            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                                }

                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                                    // An empty or missing geocode result leaves the camera where
                                    // it is.
                                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                                            !geocodeResult.getGeocodeAddressList().isEmpty() && geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint() != null) {
                                        LatLng lng = new LatLng(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(), geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
                                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(lng, 17, 30, 0));
                                        animateCamera(update, null);
                                    }
                                }
                            });
                            // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
                            GeocodeQuery query = new GeocodeQuery(city + area, city);
                            // The query name is city followed by area, searched within city.
                            geocodeSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
                        }
                    } else {
                        // Mode 2 comes from the locate button and always centers on the device,
                        // whatever the city.
                        LatLng lng = new LatLng(location.getLatitude(), location.getLongitude());
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(lng, 17, 30, 0));
                        animateCamera(update, null);
                    }
                }
            }

            @Override
            public void onLocationFinish() {
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter must exist before any camera move, since onPoiSearched writes to it.
        poiAdapter = new PoiAdapter(getCurrentActivity());
        poiListView.setAdapter(poiAdapter);
        Bundle bundle = this.getIntent().getBundleExtra("intent_bundle");
        // The address passed in by the caller; it seeds city, area and the starting camera.
        address = (AddressEntity) bundle.getSerializable("intent_object");
        if (address != null) {
            city = address.getCity();
            area = address.getArea();
            // Coordinates count only when both are above zero; otherwise the screen falls back to
            // a location lookup in mode 1.
            if (address.getLat() > 0 && address.getLng() > 0) {
                LatLng lng = new LatLng(address.getLat(), address.getLng());
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(lng, 17, 30, 0));
                animateCamera(update, null);
            } else {
                //没有经纬度的时候  先去做定位
                locateMode = 1;
                clearUserInfo();
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Logic Fun
    ///////////////////////////////////////////////////////////////////////////
    public void animateMarker() {
        // The thread only posts to the main-thread handler, so the animation itself runs on the UI
        // thread.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Lifts the marker 50 px over 500 ms, once; without fill-after it snaps
                        // back when done.
                        TranslateAnimation ani = new TranslateAnimation(0, 0, 0, -50);
                        ani.setDuration(500);
                        ani.setRepeatCount(0);
                        ani.setRepeatMode(TranslateAnimation.RESTART);
                        markerImage.startAnimation(ani);
                    }
                });
            }
        }).start();
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI Fun
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (poiAdapter != null) {
            // The list is cleared at once so results from the old center don't stay on screen
            // while the new search runs.
            poiAdapter.setData(null);
        }
        animateMarker();
        // The camera target becomes the search center, and paging restarts at page 0.
        centerPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // 新的中心点从第一页开始查询
        pageIndex = 0;
        searchPoi(pageIndex, 111);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mv_add_address_map_location:
                // Mode 2 makes the location result move the camera to the device even when the
                // device lies outside the address's city.
                locateMode = 2;
                clearUserInfo();
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override Fun
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_map_show);
        initParams();
        initViews();
        // MapView needs its onCreate with the saved state. It comes after initViews, where mapView
        // is found, and before initData, which may start a camera animation.
        mapView.onCreate(savedInstanceState);
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Uses the same class-name key the listener was registered with in initListeners.
        AddressEventBus.getInstance().unregister(AddAddressMapShowActivity.class.getName());
        if (gaoDeLocation != null) {
            gaoDeLocation.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The local area and address shadow the fields, which stay unchanged. The new address
        // carries the POI title as l_address, its district name as area and its coordinates, but
        // no city.
        PoiItem poi = (PoiItem) adapterView.getAdapter().getItem(i);
        if (poi != null) {
            String title = poi.getTitle();
            String area = poi.getAdName();
            AddressEntity address = new AddressEntity();
            address.setL_address(title);
            address.setArea(area);
            address.setLat(poi.getLatLonPoint().getLatitude());
            address.setLng(poi.getLatLonPoint().getLongitude());
            AddressEventBus.getInstance().post(Monitor.AddressCartEnum.CHOOSE_TO_RETRIEVE_THE_ADDRESS, address);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView lifecycle calls are forwarded from each matching activity callback.
        mapView.onPause();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Loading states and both list indicators are cleared first, for success and error alike.
        hideAllStates();
        registerMessageListener();
        if (code == 0) {
            if (result != null && result.getQuery() != null && result.getPois() != null && !result.getPois().isEmpty()) {
                // New-center (111) and refresh (333) replies replace the list; load-more (222)
                // replies append to it.
                if (getState() == 111) {
                    poiAdapter.setData(result.getPois());
                } else if (getState() == 333) {
                    poiAdapter.setData(result.getPois());
                } else if (getState() == 222) {
                    poiAdapter.addData(result.getPois());
                }
            } else {
                // An empty reply clears the list and shows a message only for a new center; an
                // empty refresh or load-more leaves the list as it is.
                if (getState() == 111) {
                    showNoData("当前地址不在您所选择的城市内");
                    poiAdapter.setData(null);
                }
            }
        } else if (code == 27) {
            // Code 27 shows the network error text and 32 shows the key error text; any other
            // non-zero code is appended to the general error text.
            ToastUtil.show(getCurrentActivity(), R.string.error_network);
        } else if (code == 32) {
            ToastUtil.show(getCurrentActivity(), R.string.error_key);
        } else {
            ToastUtil.show(getCurrentActivity(), getString(R.string.error_other) + code);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its state together with the activity's.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
