package com.fenlazo.market.fragment.shoppingcart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.jalvazo.customerview.bus.EventBus;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.AccountSecurityActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.listener.CartActionListener;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.adapter.CartAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.common.DividerDecoration2;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.GetPushGoodsEntity;
import com.fenlazo.market.presentation.entity.NewCartGoodsEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.PriceFormatter;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 *购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener
{
    private IHttpResponseCallBack<String> cartSyncCallback;
    private  final  String TAG="ShoppingCartFragment";
    /**
     * 订购核实标志
     */
    private String isAlert;
    /**
     * 实际金额
     */
    private Double prices;
    /**
     * 左边点击布局
     */
    private LinearLayout leftClickLayout;
    /**
     * 用户
     */
    private UserManager userSession;
    /**
     * 编辑布局
     */
    private LinearLayout editLayout;
    /**
     * 编辑右侧布局显示的内容
     */
    private TextView rightTextView;
    /**
     * 编辑右侧布局显示的图片
     */
    private ImageView rightIcon;
    /**
     * 购物车dao
     */
    private ShoppingCartDao2 cartDao;
    private CartAdapter cartAdapter;
    /**
     * 默认空购物车布局
     */
    private LinearLayout defaultImgLayout;
    /**
     * 默认购物车图片领取购物卷
     */
    private TextView getCouponView;
    /**
     * 去逛逛
     */
    private TextView shoppingView;
    /**
     * 登陆
     */
    private TextView loginView;
    /**
     * 提示信息
     */
    private TextView messageView;
    /**
     * 去逛逛布局
     */
    private LinearLayout goShoppingLayout;
    /**
     * 购物车商品列表
     */
    private RecyclerView cartRecyclerView;
    /**
     * 合计
     */
    private TextView totalView;
    /**
     * 实际金额
     */
    private TextView actualAmountView;
    /**
     * 活动信息
     */
    private TextView activityInfoView;
    /**
     * 优惠金额
     */
    private TextView preferentialView;
    /**
     * 去结算
     */
    private TextView settlementView;
    /**
     * 底部结算布局
     */
    private RelativeLayout settlementLayout;
    /**
     * 底部删除布局
     */
    private RelativeLayout deleteLayout;
    /**
     * 删除按钮
     */
    private TextView deleteView;
    /**
     * 全选勾选框
     */
    private CheckBox selectAllBox;
    /**
     * 联系方式
     */
    private TextView phoneView;
    /**
     * 门店
     */
    private TextView storeView;

    /**
     * 是否可以刷新 默认可以刷新
     */
    private boolean refreshEnabled = true;

    //定位信息是否已上报成功，成功前轮询线程会一直触发定位
    private boolean responseReceived = false;
    private String orderUrl = "";
    class LocationPollThread extends Thread {
        @Override
        public void run() {
            while (!responseReceived) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                locationHandler.sendEmptyMessage(291);
            }
        }

    }

    private LocationPollThread pollThread;
    /**
     * Handler
     */
    Handler locationHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 291 && location == null) {
            location = new GaoDeLocation(MyAppLication.getAppContext(),true);
            location.setOnGaoDeLocationListener(new GaoDeLocationListener() {
                @Override
                public void onLocationSuccess(AMapLocation mapLocation) {
                    orderUrl = "http://mobile.shop.example/order/suborder/";
                    String userId=PreferenceUtil.getString(getActivity(), "USER_ID","");
                    if(mapLocation!=null&&!TextUtils.isEmpty(userId))
                    {
                        //将定位信息发给服务器  地址
                        postLocation(userId, mapLocation.getLatitude(), mapLocation.getLongitude(), System.currentTimeMillis()/1000,orderUrl);
                    }
                }

                @Override
                public void onLocationFailed(String str) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        }
        location.startLocation();

    }

};
private GaoDeLocation location;

    @Override
    protected void initViews(View mContentView) {
        leftClickLayout = (LinearLayout) mContentView.findViewById(R.id.ll_shopping_cart_bar_left_click);
        leftClickLayout.setVisibility(View.GONE);
        editLayout = (LinearLayout) mContentView.findViewById(R.id.ll_shopping_cart_bar_edit);
        rightTextView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_bar_right_text);
        rightIcon = (ImageView) mContentView.findViewById(R.id.iv_shopping_cart_bar_right_icon);
        defaultImgLayout = (LinearLayout) mContentView.findViewById(R.id.ll_default_shopping_car_img);
        getCouponView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_get_coupon);
        shoppingView = (TextView) mContentView.findViewById(R.id.tv_shopping_car_shopping);
        loginView = (TextView) mContentView.findViewById(R.id.tv_shopping_car_login);
        messageView = (TextView) mContentView.findViewById(R.id.tv_shopping_car_massage);
        goShoppingLayout = (LinearLayout) mContentView.findViewById(R.id.ll_shopping_car_go_shopping);
        cartRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_shopping_car);

        //实例化数据 设置为0.00元
        totalView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_total);
        actualAmountView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_actual_amount);
        activityInfoView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_activity_info);
        preferentialView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_preferential_amount);
        updatePriceViews(0.00,0.00,0.00);

        settlementView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_settlement);
        settlementLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_shopping_cart_settlement);
        deleteLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_shopping_cart_delete);
        deleteView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_delete);
        selectAllBox = (CheckBox) mContentView.findViewById(R.id.cb_all_selected);
        deleteLayout.setVisibility(View.INVISIBLE);
        phoneView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_phone);
        storeView = (TextView) mContentView.findViewById(R.id.tv_shopping_cart_store);
    }

    /**
     * 发送地址到服务器
     * @param userId
     * @param latitude
     * @param longitude
     * @param time
     * @param url
     */
    public void postLocation(String userId, double latitude, double longitude, long time, String url) {
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getActivity()).buildLocationParams(userId,latitude, longitude, time,url,"cart");
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(  ApiUrls.UPLOAD_LOCATION,  httpParams,String.class,cartSyncCallback);
    }

    //定位上报回调
    {
        cartSyncCallback = new IHttpResponseCallBack<String>() {
            @Override
            public void StartToParse() {

            }

            @Override
            public void SucceedParseBean(String result) {
                responseReceived = true;
            }

            @Override
            public void FailedParseBean(String code) {

            }

            @Override
            public void EndToParse() {

            }
        };
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initListeners() {
        loginView.setOnClickListener(this);
        shoppingView.setOnClickListener(this);
        getCouponView.setOnClickListener(this);
        settlementView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cartAdapter != null) {
                        cartAdapter.selectAll(true);
                        updateDeleteButton();
                    }
                } else {
                    if (cartAdapter != null) {
                        cartAdapter.selectAll(false);
                        updateDeleteButton();
                    }
                }
            }
        });
        ShoppingCartMonitor.getInstance().register(new ShoppingCartMonitor.EventBusListener() {
            @Override
            public void onCartChanged(Monitor.ShoppingCartEnum cartEnum, ShoppingCartGoodsEntity goodsEntity) {
                switch (cartEnum) {
                    case UPDATE_THE_SHOPPING_CART:
                        ShoppingCartFragment.this.refreshCart();
                        break;
                }
            }
        }, ShoppingCartFragment.class.getName());
    }

    @Override
    protected void initData() {
        /**
         * 初始不可编辑
         */
        setEditable(false);
        userSession = new UserManager(getContext());
        cartDao = new ShoppingCartDao2(getContext());
        cartAdapter = new CartAdapter(getContext());
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cartRecyclerView.addItemDecoration(new DividerDecoration2(getContext(), 1));
        cartRecyclerView.setAdapter(cartAdapter);
        cartAdapter.setOnCartActionListener(new CartActionListener() {
            @Override
            public void onSelectedChanged() {
                updateDeleteButton();
            }

            @Override
            public void onGoodsChanged(String type, ShoppingCartGoodsEntity shoppingCartGoodsEntity) {
                LogUtil.debug(getActivity(), "type=====" + type + "=====shoppingCartGoodsEntity=====" + shoppingCartGoodsEntity);
                //添加商品，减少商品，删除商品,编辑
                modifyGoods(type, shoppingCartGoodsEntity);
            }

            @Override
            public void onDeleteRedemption(String id, String itemId, String rewardId,int amount) {
                deleteRedemptionGoods(id, itemId, rewardId,amount);
            }
        });
        refreshCart();

    }

    /**
     * 设置是否可以刷新购物车
     * @param refreshEnabled
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * 判断是否可以刷新购物车
     * @return
     */
    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void refreshCart() {
        if (isRefreshEnabled()) {
            updateSiteAndPhone();
            defaultImgLayout.setVisibility(View.GONE);
            if (!userSession.isLogin()) {
                setEditable(false);
                defaultImgLayout.setVisibility(View.VISIBLE);
                loginView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                goShoppingLayout.setVisibility(View.GONE);
                updatePriceViews(0.0,0.0,0.0);
                if (cartAdapter != null) {
                    cartAdapter.setData(null);
                }
            } else {
                loginView.setVisibility(View.GONE);
                loadCart();

            }
        }

    }
    /**
     * 更新门店电话
     */
    public void updateSiteAndPhone() {
        String siteName = PreferenceUtil.getString(getContext(), "site_name", "");
        storeView.setText(siteName);
        String phone = PreferenceUtil.getString(getContext(), "USER_PHONE", "");
        if (!StringUtil.isEmpty(phone)) {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(phone);
        } else {
            phoneView.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑参数
     * @param content
     * @param resId
     */
    private void updateEditButton(String content, int resId) {
        if (cartAdapter != null) {
            if (cartAdapter.isEditMode()) {
                settlementLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.INVISIBLE);
                selectAllBox.setChecked(false);
                cartAdapter.setEditMode(false);
            } else {
                settlementLayout.setVisibility(View.INVISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                selectAllBox.setChecked(false);
                cartAdapter.setEditMode(true);
            }
            updateDeleteButton();
            if (rightTextView != null && rightIcon != null) {
                rightIcon.setImageResource(resId);
                rightTextView.setText(content);
            }
        } else {
            settlementLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开启定位并且按结算
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_shopping_cart_bar_edit:
                if (cartAdapter != null) {
                    if (cartAdapter.isEditMode()) {
                        updateEditButton("编辑", R.drawable.edit_icon);
                    } else {
                        updateEditButton("取消", R.drawable.cancel_icon);
                    }
                }

                break;
            case R.id.tv_shopping_car_login:
                if (!userSession.isLogin()) {
                    //登陆
                    Navigator.toLogin(getContext());
                }

                break;
            case R.id.tv_shopping_car_shopping:
                //切换到首页
                EventBus.getInstance().post("switch_page_key","switch_main_page");
                break;
            case R.id.tv_shopping_cart_get_coupon:
                //跳转优惠券
                Navigator.toCoupon(getContext());
                break;
            case R.id.tv_shopping_cart_settlement:
                if (cartAdapter != null) {
                    if (userSession.isLogin()) {
                        UserEntity userEntity = userSession.getUser();
                        String storeType = PreferenceUtil.getString(getContext(), "store_type", "自提");
                        int addressId = PreferenceUtil.getInt(getContext(), "address_id", 0);
                        if ("配送".equals(storeType) && addressId <= 0) {
                            Navigator.toAddress(getActivity(), (CityEntity.DataEntity.CityInfoEntity) null, 1);
                        } else {
                            if (StringUtil.isEmpty(userEntity.getPhone())) {
                                Navigator.toPage(getContext(), AccountSecurityActivity.class.getSimpleName(), "modifycellphone");
                            } else {
                                if (pollThread != null) {// 再次结算时先停掉上次的轮询
                                    pollThread.interrupt();
                                }
                                pollThread = new LocationPollThread();
                                //开启线程轮询定位上报
                                pollThread.start();

                                int siteId = PreferenceUtil.getInt(getContext(), "site_id", 0);
                                if (!StringUtil.isEmpty(isAlert)) {
                                    //先检查推荐商品再提交订单
                                    checkPushThenSubmit(userEntity, addressId, siteId);
                                } else {
                                    //直接提交订单
                                    submitOrder(userEntity, addressId, siteId);
                                }
                            }
                        }

                    } else {
                        Navigator.toLogin(getContext());
                    }
                }
                break;
            case R.id.tv_shopping_cart_delete:
                if (cartAdapter != null && cartAdapter.getSelectedMap() != null && !cartAdapter.getSelectedMap().isEmpty()) {
                    StringBuffer sdf = new StringBuffer();
                    for (Map.Entry<Integer, Boolean> entry : cartAdapter.getSelectedMap().entrySet()) {
                        int key = entry.getKey();
                        boolean value = entry.getValue();
                        if (value) {
                            sdf.append(key + ",");
                        }
                    }
                    deleteCartGoods(sdf.toString());
                }
                break;

        }

    }

    /**
     * 获取推荐商品，有推荐商品时跳转推荐页，否则提交订单
     * @param user
     * @param addressId
     * @param siteId
     */
    private void checkPushThenSubmit(final UserEntity user, final int addressId, final int siteId) {
        String cityId = PreferenceUtil.readString(getContext(), "city_id");
        String siteIdStr = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getContext()).buildPushGoodsParams(cityId, siteId, siteIdStr);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.GET_PUSH_GOODS, httpParams, GetPushGoodsEntity.class, new IHttpResponseCallBack<GetPushGoodsEntity>() {
            @Override
            public void StartToParse() {
                if ((MainActivity) getActivity() != null) {
                    ((MainActivity) getActivity()).showLoading2(null);
                }
            }

            @Override
            public void SucceedParseBean(GetPushGoodsEntity result) {
                if (result != null) {
                    if (result.getStatus() != null && result.getStatus().getCode() == 1) {
                        submitOrder(user, addressId, siteId);
                    } else if (result.getData() != null) {
                        Navigator.toPushGoods(getContext(),prices,result);
                    } else {
                        submitOrder(user, addressId, siteId);
                    }

                } else {
                    submitOrder(user, addressId, siteId);
                }
            }

            @Override
            public void FailedParseBean(String code) {
                submitOrder(user, addressId, siteId);
            }

            @Override
            public void EndToParse() {
                if ((MainActivity) getActivity() != null) {
                    ((MainActivity) getActivity()).dismissLoading();
                }
            }
        });
    }

    /**
     * 提交订单
     * @param user
     * @param addressId
     * @param siteId
     */
    private void submitOrder(final UserEntity user, int addressId, final int siteId) {
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getContext()).
                buildSureOrderParams(user, addressId, siteId, 0, "","1", null);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.SURE_ORDER, httpParams, SureOrderEntity.class, new IHttpResponseCallBack<SureOrderEntity>() {
            @Override
            public void StartToParse() {
                if ((MainActivity) getActivity() != null) {
                    ((MainActivity) getActivity()).showLoading2(null);
                }
            }

            @Override
            public void SucceedParseBean(SureOrderEntity result) {
                if ((MainActivity) getActivity() != null) {
                    ((MainActivity) getActivity()).dismissLoading();
                }
                if (result != null) {
                    boolean isCheck = StatusChecker.check(getActivity(), true, false, result.getStatus());
                    if (isCheck) {
                        if (result.getData() != null) {
                            Navigator.toSureOrder(getContext(), result.getData(), "from_shopping_cart_goods_page",result.getData().getFreight_store_id());
                        }
                    }
                }

            }

            @Override
            public void FailedParseBean(String code) {
                ToastUtil.show(getActivity(), getString(R.string.network_anomaly));
                if ((MainActivity) getActivity() != null) {
                    ((MainActivity) getActivity()).dismissLoading();
                }
            }

            @Override
            public void EndToParse() {
            }
        });
    }

    /**
     * 更新购物车业务
     * @param type
     * @param entity
     */
    public void modifyGoods(String type, ShoppingCartGoodsEntity entity) {
        String url = "";
        if ("reduce_shopping_cart_goods".equals(type)) {
            url = "mod";
        } else if ("increase_number_shopping_cart".equals(type)) {
            url = "mod";
        } else if ("delete_shopping_cart_goods".equals(type)) {
            url = "del";
        } else if ("add_shopping_cart_goods".equals(type)) {
            url = "add";
        }
        int siteId = PreferenceUtil.getInt(getContext(), "site_id", 0);
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        String userToken = PreferenceUtil.getString(getContext(), "USER_TOKEN", "");
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getContext()).buildUpdateCartParams(userId, String.valueOf(entity.getId()),
                entity.getAmount(), siteId, userToken, url, "");
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.UPDATE_CART, httpParams, StatusAndPageEntity.class, new IHttpResponseCallBack<StatusAndPageEntity>() {
            @Override
            public void StartToParse() {
                showLoadingWithText("购物车商品同步中...");
                setRefreshEnabled(false);
                setEditable(false);
            }

            @Override
            public void SucceedParseBean(StatusAndPageEntity result) {
                if (result != null) {
                    boolean isCheck = StatusChecker.check(getActivity(), true, false, result.getStatus());
                    if (isCheck) {
                        loadCart();
                    }
                }
            }

            @Override
            public void FailedParseBean(String code) {
                ToastUtil.show(getActivity(), getString(R.string.network_anomaly));
            }

            @Override
            public void EndToParse() {
                hideState();
                setRefreshEnabled(true);
                setEditable(true);
            }
        });
    }

    /**
     * 删除换购商品业务
     */
    public void deleteRedemptionGoods(String id, String itemId, String rewardId,int amount) {
        int siteId = PreferenceUtil.getInt(getContext(), "site_id", 0);
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getContext()).buildDeleteRedemptionParams(userId, siteId, id, itemId, rewardId,amount);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.DELETE_REDEMPTION, httpParams, StatusAndPageEntity.class, new IHttpResponseCallBack<StatusAndPageEntity>() {
            @Override
            public void StartToParse() {
                showLoadingWithText("正在删除换购商品中...");
                setRefreshEnabled(false);
                setEditable(false);
            }

            @Override
            public void SucceedParseBean(StatusAndPageEntity result) {
                if (result != null && result.getStatus() != null) {
                    ToastUtil.show(getActivity(), result.getStatus().getMessage());
                    if (result.getStatus().getCode() == 0) {
                        loadCart();
                    }
                }
            }

            @Override
            public void FailedParseBean(String code) {
                ToastUtil.show(getActivity(), getString(R.string.network_anomaly));
            }

            @Override
            public void EndToParse() {
                hideState();
                setRefreshEnabled(true);
                setEditable(true);
            }
        });
    }

    /**
     * 删除商品业务
     */
    private void deleteCartGoods(String id) {
        int siteId = PreferenceUtil.getInt(getContext(), "site_id", 0);
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        String userToken = PreferenceUtil.getString(getContext(), "USER_TOKEN", "");
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getContext()).buildUpdateCartParams(userId, id, 0, siteId, userToken, "del", "");
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.UPDATE_CART, httpParams, StatusAndPageEntity.class, new IHttpResponseCallBack<StatusAndPageEntity>() {
            @Override
            public void StartToParse() {
                showLoadingWithText("购物车商品同步中...");
                setRefreshEnabled(false);
                setEditable(false);
            }

            @Override
            public void SucceedParseBean(StatusAndPageEntity result) {
                if (result != null) {
                    boolean isCheck = StatusChecker.check(getActivity(), true, false, result.getStatus());
                    if (isCheck) {
                        if (cartAdapter != null && cartAdapter.isEditMode()) {
                            updateEditButton("编辑", R.drawable.edit_icon);
                        }
                        loadCart();
                    }

                }
            }

            @Override
            public void FailedParseBean(String code) {
                ToastUtil.show(getActivity(), getString(R.string.network_anomaly));
            }

            @Override
            public void EndToParse() {
                hideState();
                setRefreshEnabled(true);
                setEditable(true);
            }
        });
    }

    /**
     * 加载购物车商品
     */
    private void loadCart() {
        int siteId = PreferenceUtil.getInt(getContext(), "site_id", 0);
        String cityId = PreferenceUtil.readString(getContext(), "city_id");
        String userId = PreferenceUtil.getString(getContext(), "USER_ID", "0");
        AbRequestParams httpParams = RequestParamsBuilder.getInstance(getContext()).buildCartGoodsParams(cityId, siteId, userId);
        AbHttpUtil.getInstance(getContext()).postAndParsedBean(ApiUrls.CART_GOODS, httpParams, NewCartGoodsEntity.class, new IHttpResponseCallBack<NewCartGoodsEntity>() {
            @Override
            public void StartToParse() {
                showLoadingWithText("购物车商品同步中...");
                setRefreshEnabled(false);
                setEditable(false);
            }

            @Override
            public void SucceedParseBean(NewCartGoodsEntity entity) {
                hideState();
                if (entity != null) {
                    if (entity.getStatus() != null&&entity.getStatus().getCode()==1) {
                        messageView.setText(entity.getStatus().getMessage());
                        messageView.setVisibility(View.VISIBLE);
                    }
                    if (entity.getData() != null) {
                        isAlert = entity.getData().getIs_alert();
                        settlementView.setText("去结算");
                        defaultImgLayout.setVisibility(View.GONE);

                        List<ShoppingCartGoodsEntity> list = buildCartItems(entity.getData().getGoodssections(),
                                entity.getData().getUndoactions(), entity.getData().getOrder_buy_goods(), entity.getData().getPush());
                        cartAdapter.setData(list);
                        String siteIdStr = PreferenceUtil.getString(getActivity(), "USER_ID", "0");
                        cartDao.clearAll();//清空本地购物车缓存
                        if (entity.getData().getGoodssections() != null && !entity.getData().getGoodssections().isEmpty()) {
                            setEditable(true);
                            boolean accessabel = false;
                            for (int j = 0, len = entity.getData().getGoodssections().size(); j < len; j++) {
                                NewCartGoodsEntity.ShoppingCartDataEntity.GoodssectionsEntity sectionEntity = entity.getData().getGoodssections().get(j);
                                if (sectionEntity.getGoodslist() != null && !sectionEntity.getGoodslist().isEmpty()) {
                                    for (int i = 0, jen = sectionEntity.getGoodslist().size(); i < jen; i++) {
                                        ((ShoppingCartGoodsEntity) sectionEntity.getGoodslist().get(i)).setUserid(siteIdStr);
                                        cartDao.insert((ShoppingCartGoodsEntity) sectionEntity.getGoodslist().get(i));
                                    }
                                    if (TextUtils.equals("yes", sectionEntity.getAccessabel()))
                                        accessabel = true;
                                }
                            }
                            ViewUtil.setEnabled(settlementView, accessabel);
                        } else {
                            setEditable(false);
                        }
                        if (!TextUtils.isEmpty(entity.getData().getActivity_info())) {
                            activityInfoView.setVisibility(View.VISIBLE);
                            activityInfoView.setText(entity.getData().getActivity_info());
                        } else {
                            activityInfoView.setVisibility(View.GONE);
                        }
                        updatePriceViews(Double.valueOf(entity.getData().getPrices()), Double.valueOf(entity.getData().getOrder_amount()), Double.valueOf(entity.getData().getDownpay()));
                        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");//通知刷新商品列表
                        EventBus.getInstance().post("count_number_of_shopping_cart_key", "");//通知刷新购物车数量
                    } else {
                        activityInfoView.setVisibility(View.GONE);
                        activityInfoView.setText("");
                        if (cartAdapter != null) {
                            cartAdapter.setData(null);
                        }
                        defaultImgLayout.setVisibility(View.VISIBLE);
                        goShoppingLayout.setVisibility(View.VISIBLE);
                        updatePriceViews(0.0, 0.0, 0.0);
                        setEditable(false);
                        cartDao.clearAll();//清空本地购物车缓存
                        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");//通知刷新商品列表
                        EventBus.getInstance().post("count_number_of_shopping_cart_key", "");//通知刷新购物车数量
                    }
                } else {
                    setEditable(false);
                    ToastUtil.show(getActivity(), "数据异常");
                }
            }

            @Override
            public void FailedParseBean(String code) {
                hideState();
                if (cartAdapter != null) {
                    cartAdapter.setData(null);
                }
                setEditable(false);
                showNetworkErrorWithText("购物车商品同步失败,请重试");
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCart();
                    }
                });
            }

            @Override
            public void EndToParse() {
                setRefreshEnabled(true);
            }
        });
    }

    /**
     * 编辑删除 是否可以编辑
     * @param editable
     */
    private void setEditable(boolean editable) {
        if (cartAdapter != null) {
            cartAdapter.setEditable(editable);
        }
        ViewUtil.setEnabled(editLayout, editable);
        ViewUtil.setEnabled(settlementView, editable);
    }

    /**
     * 组件数据集合
     * @param tSections
     * @param undoActions
     * @param orderBuyGoods
     * @param pushs
     * @return
     */
    private List<ShoppingCartGoodsEntity> buildCartItems(List<NewCartGoodsEntity.ShoppingCartDataEntity.GoodssectionsEntity> tSections,
                                                         NewCartGoodsEntity.ShoppingCartDataEntity.UndoactionsEntity undoActions,
                                                         NewCartGoodsEntity.ShoppingCartDataEntity.OrderBuyGoodsEntity orderBuyGoods,
                                                         List<NewCartGoodsEntity.ShoppingCartDataEntity.PushEntity> pushs) {
        List<ShoppingCartGoodsEntity> list = new ArrayList<>();

        if (pushs != null && !pushs.isEmpty()) {
            for (int i = 0, len = pushs.size(); i < len; i++) {
                ShoppingCartGoodsEntity entity = new ShoppingCartGoodsEntity();
                entity.isPuah = true;
                entity.setIcon(pushs.get(i).getIcon());

                if (!TextUtils.isEmpty(pushs.get(i).getId()) && StringUtil.isNumber(pushs.get(i).getId()))
                    entity.setId(Integer.valueOf(pushs.get(i).getId()));
                else
                    entity.setId(0);
                entity.setChecktxt(pushs.get(i).getChecktxt());
                entity.setChecked(pushs.get(i).getChecked());

                list.add(entity);
            }
        }

        if (tSections != null && !tSections.isEmpty()) {
            for (int i = 0, len = tSections.size(); i < len; i++) {
                NewCartGoodsEntity.ShoppingCartDataEntity.GoodssectionsEntity tEntity = tSections.get(i);
                ShoppingCartGoodsEntity sectionEntity = new ShoppingCartGoodsEntity();
                sectionEntity.isSection = true;
                sectionEntity.sectionTitle = tEntity.getSectionname();
                list.add(sectionEntity);
                List<ShoppingCartGoodsEntity> entityList = tEntity.getGoodslist();
                if (entityList != null && !entityList.isEmpty()) {
                    for (int j = 0; j < entityList.size(); j++) {
                        ShoppingCartGoodsEntity entity = entityList.get(j);
                        if (entity != null && entity.getRedemption() != null) {
                            entity.isNormalItem = true;
                            entity.accessabel = tEntity.getAccessabel();
                            list.add(entity);

                            ShoppingCartGoodsEntity rEntity = new ShoppingCartGoodsEntity();

                            //换购类型设为商品
                            entity.getRedemption().setDifftype("goods");

                            rEntity.setFormat(entity.getFormat());
                            rEntity.setRedemption(entity.getRedemption());
                            rEntity.setPrice(entity.getPrice());
                            rEntity.isRedemption = true;
                            list.add(rEntity);
                        } else if (entity != null && entity.getFormat() != null && entity.getFormat().getFormat_type() == 1) {
                            entity.isNormalItem = true;
                            entity.accessabel = tEntity.getAccessabel();
                            list.add(entity);

                            ShoppingCartGoodsEntity rEntity = new ShoppingCartGoodsEntity();
                            rEntity.setFormat(entity.getFormat());
                            rEntity.setAmount(entity.getAmount());
                            rEntity.setPrice(entity.getPrice());
                            rEntity.isFormat = true;
                            list.add(rEntity);
                        } else {
                            entity.isNormalItem = true;
                            entity.accessabel = tEntity.getAccessabel();
                            list.add(entity);
                        }
                    }
                }
            }
        }
        if (orderBuyGoods != null) {
            ShoppingCartGoodsEntity sectionEntity = new ShoppingCartGoodsEntity();
            sectionEntity.isSection = true;
            sectionEntity.setSectionTitle(orderBuyGoods.getSectionname());
            list.add(sectionEntity);

            ShoppingCartGoodsEntity rEntity = new ShoppingCartGoodsEntity();
            rEntity.setFormat(new ShoppingCartGoodsEntity.FormatEntity(orderBuyGoods.getReId()));

            rEntity.setRedemption(new ShoppingCartGoodsEntity.RedemptionEntity(orderBuyGoods.getDifftype(), orderBuyGoods.getGoodsid(),
                    orderBuyGoods.getGoodsnum(), orderBuyGoods.getGoodsprice(), orderBuyGoods.getGoodsimg(), orderBuyGoods.getThreshold(),
                    orderBuyGoods.getGoodsType(), orderBuyGoods.getTitle(),orderBuyGoods.getFormat_img(),orderBuyGoods.getUnit(),
                    orderBuyGoods.getShow_imgs()));
            rEntity.isRedemption = true;
            list.add(rEntity);
        }
        if (undoActions != null && undoActions.getInfo() != null && !undoActions.getInfo().isEmpty()) {
            int len = undoActions.getInfo().size();
            ShoppingCartGoodsEntity sectionEntity = new ShoppingCartGoodsEntity();
            sectionEntity.isSection = true;
            sectionEntity.setSectionTitle(undoActions.getSectionname());
            list.add(sectionEntity);
            for (int i = 0; i < len; i++) {
                NewCartGoodsEntity.ShoppingCartDataEntity.UndoactionsEntity
                        .InfoEntity   entity = undoActions.getInfo().get(i);

                if (entity != null) {
                    ShoppingCartGoodsEntity item = new ShoppingCartGoodsEntity();
                    item.setId(entity.getGoodid());
                    item.setActname(entity.getActname());
                    item.setActtype(entity.getActtype());
                    item.setInfo(entity.getInfo());
                    item.setIcon(entity.getFormat_img());
                    item.isFavourableActivity = true;
                    list.add(item);
                }

            }
        }
        return list;
    }

    /**
     * 更新实际金额、合计、优惠金额
     */
    private void updatePriceViews(Double price, Double order_amount, Double downpay) {
        prices=price;
        actualAmountView.setText(getContext().getString(R.string.money_symbol, PriceFormatter.format(price.doubleValue())));
        totalView.setText(getContext().getString(R.string.money_symbol, PriceFormatter.format(order_amount.doubleValue())));
        preferentialView.setText(getContext().getString(R.string.money_symbol, PriceFormatter.format(downpay.doubleValue())));

    }

    /**
     * 编辑删除 总数  布局显示的商品总数
     */
    public void updateDeleteButton() {
        int count = 0;
        if (cartAdapter != null && cartAdapter.getSelectedMap() != null && !cartAdapter.getSelectedMap().isEmpty()) {
            for (Map.Entry<Integer, Boolean> entry : cartAdapter.getSelectedMap().entrySet()) {
                boolean value = entry.getValue();
                if (value) {
                    ++count;
                }
            }
        }
        if (count > 0) {
            ViewUtil.setEnabled(deleteView, true);
        } else {
            ViewUtil.setEnabled(deleteView, false);
        }
        deleteView.setText("删除(" + count + ")");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = createContentView(R.layout.shopping_cart_layout, inflater, container, savedInstanceState);
        initParams();
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollThread != null) {
            pollThread.interrupt();
        }
        locationHandler.removeMessages(291);
        if (location != null) {
            location.onDestroy();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (cartAdapter != null && cartAdapter.isEditMode()) {
                updateEditButton("编辑", R.drawable.edit_icon);
            }
        }
    }

    /**
     * 友盟页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingCartFragment");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShoppingCartFragment");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
