/*
 * Screen that creates a new shipping address or edits one passed in through the intent bundle,
 * then saves it to the server. onCreate runs initParams, initViews, initListeners and initData in
 * that order; the listeners and the prefill need the views to be found first. City and area come
 * from two pickers filled by network requests, and the located street address with its coordinates
 * comes back from the map screen through AddressEventBus. The fields cityId, areaId, gender,
 * latitude, longitude and address hold the form state shared by the pickers, the map hand-off and
 * the save request. A successful save may update the local copy and preferences, broadcasts
 * QUERY_ALL_ADDRESSES and finishes the screen.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.rollerpicker.model.AreaItem;
import com.jalvazo.customerview.rollerpicker.model.CityItem;
import com.jalvazo.customerview.rollerpicker.model.ProvinceItem;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.entity.GetAreasEntity;
import com.fenlazo.market.presentation.entity.ProvinceAndCityEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.view.picker.AreaPicker;
import com.fenlazo.market.presentation.view.picker.CityPickerListener;
import com.fenlazo.market.presentation.view.picker.ProvincePicker;

/**
 * 新建收货地址
 */
public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener, CityPickerListener {

    /*************
     * Views
     *************/
    private RelativeLayout addressLayout;
    /**
     * The gender radio group and its two buttons are read only to map the checked button to the
     * gender code.
     */
    private RadioGroup genderGroup;
    private RadioButton maleRadio, femaleRadio;
    private EditText acceptNameInput, mobileInput, detailAddressInput;
    private LinearLayout acceptNameLayout;
    private TextView cityView, areaView, shippingAddressView;

    /*************
     * 选择器
     *************/
    private ProvincePicker provincePicker;
    /**
     * Both pickers are created in initListeners and report back through this activity's
     * CityPickerListener methods.
     */
    private AreaPicker areaPicker;

    /*************
     * Data
     *************/
    private AddressDao addressRepository;
    /**
     * Null when creating a new address, the passed entity when editing; it is mutated in place
     * when opening the map and again after a successful save.
     */
    private AddressEntity address;
    /**
     * Both ids start empty; onClick loads areas only when cityId is non-empty, and picking a new
     * city resets areaId to empty.
     */
    private String cityId = "";
    private String areaId = "";
    /**
     * Gender code sent to the server: 1 for male, 2 for female, as set by the radio listener and
     * read back from getSex() when editing.
     */
    private int gender = 1;
    /**
     * Coordinates stay 0 until an edited address or the map's CHOOSE_TO_RETRIEVE_THE_ADDRESS event
     * fills them; onClick treats both above 0 as a known location.
     */
    private double latitude;
    private double longitude;
    /**
     * 整体初始化视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address_layout);

        // 初始化
        initParams();
        initViews();
        initListeners();
        initData();
        setDefaultStatusBar();
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initParams() {
        // These are the defaults for a new address; initData replaces the title when an entity is
        // being edited.
        setCenterTitle("新建收货地址");
        setRightText("保存");
        // The back button in the title bar asks before discarding, like the hardware back key in
        // onKeyUp.
        getLeftClickLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscard();
            }
        });

        // The save button checks fields in a fixed order and stops at the first missing one,
        // showing only that toast; name, mobile and detailed address are trimmed for the check,
        // city, area and located address are not.
        getRightClickLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断收货人姓名是否为空
                if (TextUtils.isEmpty(acceptNameInput.getText().toString().trim())) {
                    ToastUtil.show(getCurrentActivity(), "请输入收货人姓名");
                    return;
                }

                // 判断电话号码是否为空
                if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
                    ToastUtil.show(getCurrentActivity(), "请输入联系电话");
                    return;
                }

                // 判断城市是否为空
                if (StringUtil.isEmpty(cityView.getText().toString())) {
                    ToastUtil.show(getCurrentActivity(), "请选择城市");
                    return;
                }

                // 判断商圈是否为空
                if (StringUtil.isEmpty(areaView.getText().toString())) {
                    ToastUtil.show(getCurrentActivity(), "请选择区域");
                    return;
                }

                // 判断地址是否为空
                if (TextUtils.isEmpty(shippingAddressView.getText().toString())) {
                    ToastUtil.show(getCurrentActivity(), "请输入地址");
                    return;
                }

                // 判断详细地址是否为空
                if (TextUtils.isEmpty(detailAddressInput.getText().toString().trim())) {
                    ToastUtil.show(getCurrentActivity(), "请输入详细地址");
                    return;
                }

                // Falls back to "0" when no USER_ID preference is stored.
                String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
                // 0 for a new address, the entity's id when editing; the same value is handed to
                // AddressSaveCallback for the later comparison with the stored address_id.
                int addressId = 0;
                if (address != null) {
                    addressId = address.getId();
                }

                // Text fields are sent as typed, without the trimming used in the checks above.
                AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                        .getSaveAddressParams(
                                addressId,
                                cityId,
                                areaId,
                                latitude,
                                longitude,
                                mobileInput.getText().toString(),
                                userId,
                                acceptNameInput.getText().toString(),
                                gender,
                                shippingAddressView.getText().toString(),
                                detailAddressInput.getText().toString()
                        );
                // The response is parsed into StatusAndPageEntity and handled by
                // AddressSaveCallback.
                AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SAVE_ADDRESS, params, StatusAndPageEntity.class, new AddressSaveCallback(addressId));
            }
        });
    }

    /**
     * 确认放弃
     */
    public void confirmDiscard() {
        // Confirming finishes the screen without saving; cancelling leaves the form as it is.
        DialogUtil.showConfirmDialog(getCurrentActivity(), "", "确认放弃此次编辑?", new ConfirmDialog2.ButtonClickListener() {
            @Override
            public void onConfirm() {
                getCurrentActivity().finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        addressLayout = (RelativeLayout) findViewById(R.id.rl_add_address);
        genderGroup = (RadioGroup) findViewById(R.id.add_address_radiogroup);
        maleRadio = (RadioButton) findViewById(R.id.add_address_radiomale);
        femaleRadio = (RadioButton) findViewById(R.id.add_address_radiofemale);
        acceptNameInput = (EditText) findViewById(R.id.et_accept_name);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        shippingAddressView = (TextView) findViewById(R.id.tv_add_shipping_address);
        cityView = (TextView) findViewById(R.id.tv_current_city);
        areaView = (TextView) findViewById(R.id.tv_current_area);
        detailAddressInput = (EditText) findViewById(R.id.et_detailed_address);
        acceptNameLayout = (LinearLayout) findViewById(R.id.ll_accept_name);
    }

    /**
     * A new city makes the chosen area and located address invalid, so they are cleared before the
     * city is stored; a null city is ignored and changes nothing.
     */
    @Override
    public void onCityPicked(ProvinceItem province, CityItem city) {
        if (city != null) {
            areaId = "";
            areaView.setText("");
            shippingAddressView.setText("");
            cityId = city.getId();
            cityView.setText(city.getName());
            // Loading the areas for the new city opens the area picker as soon as the list
            // arrives.
            handleSidebarAd(city.getId());
        }
    }

    /**
     * A new area also clears the located address text, because that address is checked against the
     * area when it comes back from the map.
     */
    @Override
    public void onAreaPicked(AreaItem area) {
        if (area != null) {
            areaId = area.getId();
            areaView.setText(area.getName());
            shippingAddressView.setText("");
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // Both pickers share this activity as their listener, so city and area picks reach
        // onCityPicked and onAreaPicked.
        provincePicker = new ProvincePicker(this);
        provincePicker.setOnPickListener(this);
        areaPicker = new AreaPicker(this);
        areaPicker.setOnPickListener(this);
        cityView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        shippingAddressView.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup genderGroup, int id) {
                // Any other id leaves gender unchanged.
                if (id == femaleRadio.getId()) {
                    gender = 2;
                } else if (id == maleRadio.getId()) {
                    gender = 1;
                }
            }
        });

        // 地址事件的接收
        AddressEventBus.getInstance().register(new AddressEventBus.AddressEventListener() {
            @Override
            public void onAddressEvent(Monitor.AddressCartEnum event, AddressEntity addressEntity) {
                // The listener is registered under this class's name as key; onDestroy unregisters
                // with the same key.
                switch (event) {
                    // The save callback posts this event itself, so the screen also closes when
                    // any other sender asks for the address list to reload.
                    case QUERY_ALL_ADDRESSES:
                        getCurrentActivity().finish();
                        break;
                    // Sent when a location is chosen on the map; a null entity is ignored.
                    case CHOOSE_TO_RETRIEVE_THE_ADDRESS:
                        if (addressEntity != null) {
                            // 选中地址的区域需与当前选择的区域一致
                            int addressLength = addressEntity.getArea().length();
                            // Both area names are compared with their last character dropped: for
                            // example "ABx" and "ABy" both become "AB" and count as the same area,
                            // while "ACx" would not match.
                            int areaViewLength = areaView.getText().toString().length();
                            String addressAreaFormat = addressEntity.getArea().substring(0, addressLength - 1);
                            String areaViewFormat = areaView.getText().toString().substring(0, areaViewLength - 1);
                            if (!addressAreaFormat.equals(areaViewFormat)) {// 提示重新选择
                                // On a mismatch the previous located address and coordinates are
                                // kept and the user is asked to pick again.
                                DialogUtil.showMessageDialog(getCurrentActivity(), "",
                                        "你选择的地址不属于" + areaView.getText().toString() + ",请重新选择", true, null);
                                return;
                            }

                            // 显示选中的地址及其经纬度
                            shippingAddressView.setText(addressEntity.getL_address());
                            // The coordinates are kept in fields and sent with the save request,
                            // not only shown.
                            latitude = addressEntity.getLat();
                            longitude = addressEntity.getLng();
                        }
                        break;
                }
            }
        }, AddShippingAddressActivity.class.getName());
    }

    /**
     * 加载地址
     */
    @Override
    protected void initData() {
        // 创建数据访问层
        addressRepository = new AddressDao(getCurrentActivity());

        // The bundle is read unconditionally; a missing "intent_object" gives a null address and
        // the new-address branch.
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        address = (AddressEntity) bundle.getSerializable("intent_object");
        if (address != null) {// 编辑地址
            setCenterTitle("修改收货地址");
            cityId = address.getCity_id();
            areaId = address.getArea_id();
            latitude = address.getLat();
            longitude = address.getLng();
            acceptNameInput.setText(address.getAccept_name());
            // Sex 1 checks male; every other value checks female.
            if (address.getSex() == 1)
                maleRadio.setChecked(true);
            else
                femaleRadio.setChecked(true);
            mobileInput.setText(address.getMobile());
            cityView.setText(address.getCity());
            areaView.setText(address.getArea());
            // A located address that holds a comma is split into located and detailed parts; with
            // limit -1 trailing empties are kept, so "A," gives "A" and an empty detail, and
            // "A,B,C" keeps only "A" and "B".
            if (address.getL_address().contains(",")) {
                // 切割,回显详细地址
                String[] addressSplit = address.getL_address().split(",", -1);
                address.setL_address(addressSplit[0]);
                address.setD_address(addressSplit[1]);
            }

            // 地址字段先显示出来
            shippingAddressView.setText(address.getL_address());

            // 详细地址
            detailAddressInput.setText(address.getD_address());
        } else {
            setCenterTitle("新建收货地址");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the city, area and located address views all arrive here.
        switch (v.getId()) {
            case R.id.tv_current_city:// 获取所有省以及城市
                // 默认的开始编码为空
                String cityParentCode = "";
                // An empty parent code asks for the full province and city list.
                onMessage(cityParentCode);
                break;
            case R.id.tv_current_area:// 获取区域
                // Without a picked city the area click does nothing.
                if (!StringUtil.isEmpty(cityId))
                    handleSidebarAd(cityId);
                break;
            // Opening the map needs city first, then area; the toast names the first one missing.
            case R.id.tv_add_shipping_address:
                String so = "";
                if (StringUtil.isEmpty(cityView.getText().toString())) {
                    so = "请选择城市";
                } else if (StringUtil.isEmpty(areaView.getText().toString())) {
                    so = "请选择区域";
                }

                if (StringUtil.isEmpty(so)) {// 城市与商圈都已选择
                    // Editing copies the shown city and area into the entity before the map opens;
                    // coordinates and located address are only overwritten when both coordinates
                    // are above 0, e.g. lat 39.9 and lng 116.4 with text "X" are copied, while
                    // empty text writes 0, 0 and an empty address.
                    if (address != null) {// 编辑地址
                        address.setCity(cityView.getText().toString());
                        address.setArea(areaView.getText().toString());
                        if (latitude > 0 && longitude > 0) {
                            if (!TextUtils.isEmpty(shippingAddressView.getText().toString())) {
                                address.setLat(latitude);
                                address.setLng(longitude);

                            } else {
                                address.setLat(0D);
                                address.setLng(0D);
                            }
                            address.setL_address(shippingAddressView.getText().toString());
                        }
                        Navigator.toAddressMap(getCurrentActivity(), address);
                    } else {// 新建收货地址
                        // A new address gets id 0 and keeps coordinates only when a located
                        // address is shown, otherwise 0, 0.
                        AddressEntity addressEntity = new AddressEntity();
                        addressEntity.setId(0);
                        addressEntity.setCity(cityView.getText().toString());
                        addressEntity.setArea(areaView.getText().toString());
                        addressEntity.setL_address(shippingAddressView.getText().toString());
                        if (!TextUtils.isEmpty(shippingAddressView.getText().toString())) {
                            addressEntity.setLat(latitude);
                            addressEntity.setLng(longitude);
                        } else {
                            addressEntity.setLat(0D);
                            addressEntity.setLng(0D);
                        }
                        Navigator.toAddressMap(getCurrentActivity(), addressEntity);
                    }
                } else {
                    ToastUtil.show(getCurrentActivity(), so);
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key asks for confirmation instead of finishing directly; false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmDiscard();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering with the same key stops the bus from calling into this finished screen.
        super.onDestroy();

        // 注销地址事件监听
        AddressEventBus.getInstance().unregister(AddShippingAddressActivity.class.getName());
    }

    /*****************************
     * 获取所有城市列表
     ****************************/
    private void onMessage(String cityParentCode) {
        // 取当前登录用户的id
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        // Requests the province and city list; StartToParse shows the loading dialog and both the
        // failure and success paths dismiss it.
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).getCitiesParams(cityParentCode, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.PROVINCES_AND_CITIES, params, ProvinceAndCityEntity.class, new IHttpResponseCallBack() {
            @Override
            public void FailedParseBean(String errorMsg) {
                // A failed request only shows a toast; the picker is not opened.
                ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object result) {
                onCitiesLoaded((ProvinceAndCityEntity) result);
            }

            @Override
            public void StartToParse() {
                showLoading2(null);
            }

            @Override
            public void EndToParse() {
            }

            public void onCitiesLoaded(ProvinceAndCityEntity response) {
                dismissLoading();
                // A response with no status is accepted as is; otherwise checkStatus decides. Only
                // then is the picker filled and shown anchored to addressLayout.
                if (response != null && (response.getStatus() == null || DialogUtil.checkStatus(getCurrentActivity(), response.getStatus()))) {
                    provincePicker.setData(response.getData());
                    provincePicker.show(addressLayout);
                }
            }

        });

    }

    /*****************************************************
     * 根据城市标识获取商圈列表
     ****************************************************/
    private void handleSidebarAd(String cityId) {
        // Same request pattern as onMessage, but for the areas of the given city, filling
        // areaPicker.
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).getAreasParams(cityId, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.AREAS, params, GetAreasEntity.class, new IHttpResponseCallBack() {
            @Override
            public void FailedParseBean(String errorMsg) {
                ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");

                dismissLoading();
            }

            @Override
            public void SucceedParseBean(Object result) {
                onAreasLoaded((GetAreasEntity) result);
            }

            @Override
            public void StartToParse() {
                showLoading2(null);
            }

            @Override
            public void EndToParse() {
            }

            public void onAreasLoaded(GetAreasEntity response) {
                dismissLoading();
                // The area picker opens only for a non-null response whose status is absent or
                // passes checkStatus.
                if (response != null && (response.getStatus() == null || DialogUtil.checkStatus(getCurrentActivity(), response.getStatus()))) {
                    areaPicker.setData(response.getData());
                    areaPicker.show(addressLayout);
                }
            }
        });
    }

    /**
     * 保存地址结果回调
     */
    public class AddressSaveCallback implements IHttpResponseCallBack {
        /**
         * The id sent with the save request: 0 for a new address, the edited entity's id
         * otherwise.
         */
        private int addressId = 0;

        public AddressSaveCallback(int addressId) {
            this.addressId = addressId;
        }

        @Override
        public void FailedParseBean(String error) {
            ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
            dismissLoading();
        }

        @Override
        public void SucceedParseBean(Object result) {
            onSaveSucceed((StatusAndPageEntity) result);
        }

        @Override
        public void StartToParse() {
            showLoading2(null);
        }

        @Override
        public void EndToParse() {
        }

        public void onSaveSucceed(StatusAndPageEntity response) {
            dismissLoading();
            // Nothing is updated and the screen stays open unless the response is non-null and
            // StatusChecker accepts its status.
            if (response != null && StatusChecker.check(getCurrentActivity(), true, false, response.getStatus())) {
                // The local updates below apply only when the stored store_type is "配送"; the
                // default "自提" skips them.
                String storeType = PreferenceUtil.getString(getCurrentActivity(), "store_type", "自提");
                if ("配送".equals(storeType)) {
                    int addressId = PreferenceUtil.getInt(getCurrentActivity(), "address_id", 0);
                    // Only when the saved address is the one stored under address_id, and both ids
                    // are above 0, does the stored site_name change; it is the located and
                    // detailed texts joined with no separator.
                    if (addressId > 0 && this.addressId > 0 && addressId == this.addressId) {
                        String siteName = shippingAddressView.getText().toString() + detailAddressInput.getText().toString();
                        PreferenceUtil.putString(getCurrentActivity(), "site_name", siteName);

                        // 判断数据库中是否已有该地址
                        if (addressRepository.exists(this.addressId)) {
                            // 保存修改后的内容
                            address.setAccept_name(acceptNameInput.getText().toString());
                            // The local copy is rewritten from the form only when the repository
                            // already holds this id; otherwise only site_name and the goods
                            // refresh happen.
                            address.setMobile(mobileInput.getText().toString());
                            address.setSex(gender);
                            address.setCity_id(cityId);
                            address.setCity(cityView.getText().toString());
                            address.setArea_id(areaId);
                            address.setArea(areaView.getText().toString());
                            address.setL_address(shippingAddressView.getText().toString());
                            address.setD_address(detailAddressInput.getText().toString());
                            address.setLat(latitude);
                            address.setLng(longitude);
                            addressRepository.update(address);
                        }

                        // 刷新商品数据
                        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_data");
                    }
                }

                // 通知地址列表刷新
                AddressEventBus.getInstance().post(Monitor.AddressCartEnum.QUERY_ALL_ADDRESSES, address);

                // The screen also closes when the QUERY_ALL_ADDRESSES broadcast posted just before
                // reaches this activity's own listener.
                getCurrentActivity().finish();
            }
        }
    }

}
