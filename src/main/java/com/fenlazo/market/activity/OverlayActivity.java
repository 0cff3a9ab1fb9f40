package com.fenlazo.market.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;

/**
 * 门店地图：TITLE 门店名称，AREA 地址，LAT/LNG 坐标，地图上标出门店
 */
public class OverlayActivity extends BaseActivity {

    private MapView mapView;
    private TextView titleText;
    private TextView areaText;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("门店位置");
        setRightIconVisible(false);
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.mv_overlay_map);
        titleText = (TextView) findViewById(R.id.tv_overlay_title);
        areaText = (TextView) findViewById(R.id.tv_overlay_area);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("TITLE");
        titleText.setText(title);
        areaText.setText(getIntent().getStringExtra("AREA"));
        LatLng store = new LatLng(getIntent().getDoubleExtra("LAT", 0), getIntent().getDoubleExtra("LNG", 0));
        mapView.getMap().addMarker(new MarkerOptions().position(store).title(title));
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(store, 16));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        initParams();
        initViews();
        mapView.onCreate(savedInstanceState);
        initListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
