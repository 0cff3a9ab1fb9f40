package com.fenlazo.market.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.fragment.store.FreightFragment;
import com.fenlazo.market.fragment.store.StoreFragment;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.ProvinceAndCityEntity;
import com.fenlazo.market.presentation.entity.StoreEntity;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自提门店或配送地址
 * <p>
 * 自提(type 0)为 {@link StoreFragment}：地图和列表中的门店；配送(type 1)为 {@link FreightFragment}：用户的收货地址。
 * 顶部可切换城市(城市列表 CityListActivity)，选定的城市保存为 city_id / city_name。
 */
public class ChooseStoreOrFreightActivity extends BaseActivity implements View.OnClickListener {

    private TextView pickupTab;
    private TextView freightTab;
    private TextView cityText;

    private StoreFragment storeFragment;
    private FreightFragment freightFragment;
    private int type;

    /**
     * 所有城市(省下的城市)
     */
    private final List<ProvinceAndCityEntity.DataEntity.CitysEntity> cities = new ArrayList<>();
    private GaoDeLocation gaoDeLocation;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("选择门店");
    }

    @Override
    protected void initViews() {
        pickupTab = (TextView) findViewById(R.id.tv_choose_store_pickup);
        freightTab = (TextView) findViewById(R.id.tv_choose_store_freight);
        cityText = (TextView) findViewById(R.id.tv_choose_store_city);
    }

    @Override
    protected void initListeners() {
        pickupTab.setOnClickListener(this);
        freightTab.setOnClickListener(this);
        cityText.setOnClickListener(this);
        // 城市列表选中城市
        CityMonitor.getInstance().register(new CityMonitor.CityMonitorCallback() {
            @Override
            public void AppOperation(boolean isCity, String city) {
                if (isCity) {
                    changeCity(city);
                }
            }
        }, ChooseStoreOrFreightActivity.class.getName());
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        CityEntity.DataEntity.CityInfoEntity cityInfo =
                (CityEntity.DataEntity.CityInfoEntity) getIntent().getSerializableExtra("cityInfo");
        if (cityInfo != null && !StringUtil.isEmpty(cityInfo.getCity_id())) {
            PreferenceUtil.putString(this, "city_id", cityInfo.getCity_id());
        }
        loadCities();
    }

    /**
     * 取城市列表，没有当前城市时按定位选择城市，然后显示自提或配送
     */
    private void loadCities() {
        String userId = PreferenceUtil.getString(this, "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getCitiesParams("", userId);
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.PROVINCES_AND_CITIES, params, ProvinceAndCityEntity.class,
                new IHttpResponseCallBack<ProvinceAndCityEntity>() {
                    @Override
                    public void StartToParse() {
                        showDefaultLoading();
                    }

                    @Override
                    public void SucceedParseBean(ProvinceAndCityEntity entity) {
                        hideAllStates();
                        cities.clear();
                        if (entity != null && entity.getData() != null) {
                            for (ProvinceAndCityEntity.DataEntity province : entity.getData()) {
                                if (province.getCitys() != null) {
                                    cities.addAll(province.getCitys());
                                }
                            }
                        }
                        ProvinceAndCityEntity.DataEntity.CitysEntity current =
                                findCity(PreferenceUtil.getString(getCurrentActivity(), "city_id", ""), null);
                        if (current != null) {
                            saveCity(current);
                            showTab(type);
                        } else {
                            locateCity();
                        }
                    }

                    @Override
                    public void FailedParseBean(String msg) {
                        showNetworkError();
                        getRetryButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCities();
                            }
                        });
                    }

                    @Override
                    public void EndToParse() {
                    }
                });
    }

    /**
     * 按定位所在城市选择城市，定位不到时用第一个城市
     */
    private void locateCity() {
        gaoDeLocation = new GaoDeLocation(MyAppLication.getInstance(), true);
        gaoDeLocation.setOnGaoDeLocationListener(new GaoDeLocationListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                onCityLocated(location.getCity());
            }

            @Override
            public void onLocationFailed(String error) {
                onCityLocated(null);
            }
        });
        requestPermissionWithCallback(3, "申请定位权限,筛选离您最近的店面", Manifest.permission.ACCESS_COARSE_LOCATION,
                new Runnable() {
                    @Override
                    public void run() {
                        gaoDeLocation.startLocation();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        onCityLocated(null);
                    }
                });
    }

    private void onCityLocated(String locationCity) {
        ProvinceAndCityEntity.DataEntity.CitysEntity city = findCity(null, locationCity);
        if (city == null && !cities.isEmpty()) {
            city = cities.get(0);
        }
        if (city != null) {
            saveCity(city);
        }
        showTab(type);
    }

    /**
     * 按城市id或城市名(定位得到的城市名带“市”)查找城市
     */
    private ProvinceAndCityEntity.DataEntity.CitysEntity findCity(String cityId, String cityName) {
        for (ProvinceAndCityEntity.DataEntity.CitysEntity city : cities) {
            if (!StringUtil.isEmpty(cityId) && cityId.equals(city.getArea_id())) {
                return city;
            }
            if (!StringUtil.isEmpty(cityName) && cityName.startsWith(city.getArea_name())) {
                return city;
            }
        }
        return null;
    }

    private void saveCity(ProvinceAndCityEntity.DataEntity.CitysEntity city) {
        PreferenceUtil.putString(this, "city_id", city.getArea_id());
        PreferenceUtil.putString(this, "city_name", city.getArea_name());
        cityText.setText(city.getArea_name());
    }

    /**
     * 城市列表中选了城市：门店和地址按新城市重新加载
     */
    private void changeCity(String cityName) {
        ProvinceAndCityEntity.DataEntity.CitysEntity city = findCity(null, cityName);
        if (city == null) {
            return;
        }
        saveCity(city);
        if (storeFragment != null) {
            storeFragment.changeCity(city.getArea_id());
        }
        if (freightFragment != null) {
            freightFragment.loadAddresses();
        }
    }

    /**
     * 显示自提(0)或配送(1)
     */
    private void showTab(int type) {
        this.type = type;
        pickupTab.setSelected(type == 0);
        freightTab.setSelected(type == 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (type == 0) {
            if (storeFragment == null) {
                storeFragment = new StoreFragment();
                storeFragment.setArguments(cityArguments());
                transaction.add(R.id.fl_choose_store_container, storeFragment);
            }
            show(transaction, storeFragment, freightFragment);
        } else {
            if (freightFragment == null) {
                freightFragment = new FreightFragment();
                freightFragment.setArguments(cityArguments());
                transaction.add(R.id.fl_choose_store_container, freightFragment);
            }
            show(transaction, freightFragment, storeFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void show(FragmentTransaction transaction, Fragment shown, Fragment hidden) {
        transaction.show(shown);
        if (hidden != null) {
            transaction.hide(hidden);
        }
    }

    private Bundle cityArguments() {
        CityEntity.DataEntity.CityInfoEntity cityInfo = new CityEntity.DataEntity.CityInfoEntity();
        cityInfo.setCity_id(PreferenceUtil.getString(this, "city_id", ""));
        Bundle arguments = new Bundle();
        arguments.putSerializable("cityInfo", cityInfo);
        return arguments;
    }

    /**
     * 进入门店：门店已保存为当前门店，关闭选择页面
     */
    public void putSiteEntity(StoreEntity store) {
        ActivityStack.getInstance().finishActivity(CityListActivity.class);
        finish();
    }

    /**
     * 门店不能自提时改为配送
     */
    public void enterByFreight() {
        showTab(1);
    }

    public void requestPermission(int requestCode, String description, String permission, Runnable allowed,
                                  Runnable denied) {
        requestPermissionWithCallback(requestCode, description, permission, allowed, denied);
    }

    public void showProgressDialog(String msg) {
        showLoading2(msg);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_store_pickup:
                showTab(0);
                break;
            case R.id.tv_choose_store_freight:
                showTab(1);
                break;
            case R.id.tv_choose_store_city:
                ArrayList<String> names = new ArrayList<>();
                for (ProvinceAndCityEntity.DataEntity.CitysEntity city : cities) {
                    names.add(city.getArea_name());
                }
                if (!names.isEmpty()) {
                    Navigator.openCityList(this, names);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_store_or_freight);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gaoDeLocation != null) {
            gaoDeLocation.onDestroy();
        }
    }
}
