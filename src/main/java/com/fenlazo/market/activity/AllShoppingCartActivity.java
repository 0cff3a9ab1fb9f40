/*
 * Shows the user's cart, syncs it with the server, and lets the user change quantities, delete
 * goods and go to order confirmation. onCreate runs initParams, initViews, initListeners and
 * initData in that order, and initData ends by calling refreshData. For a logged-in user,
 * refreshData calls clearUserInfo, which requests the cart list. That response fills the adapter,
 * rebuilds the local cart store and updates the amounts. Every change request re-runs that sync
 * when it succeeds, so the screen always ends up showing server data. The shared ready flag is
 * cleared while a request runs, and refreshData does nothing until it is set again.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.listener.ShoppingCartListener;
import com.fenlazo.market.presentation.AllShoppingCartAdapter;
import com.fenlazo.market.presentation.common.ListDividerDecoration;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.AllSendCart;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.helper.CartGoodsConverter;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 全国配
 * 购物车
 */
public class AllShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back button in the top bar; onClick finishes the activity when it is tapped.
     */
    private LinearLayout barLeftLayout;
    /**
     * Edit toggle in the top bar. setControlsEnabled enables or disables it along with the
     * settlement button.
     */
    private LinearLayout editLayout;

    /**
     * Label of the edit toggle. toggleEditMode sets it to the text passed by the caller.
     */
    private TextView barRightText;

    /**
     * Icon of the edit toggle. toggleEditMode replaces it together with barRightText.
     */
    private ImageView barRightIcon;

    /**
     * Shown when the user is not logged in or when the server returns no cart data, and hidden
     * when cart data arrives.
     */
    private LinearLayout emptyLayout;   //默认空image

    private TextView loginText;

    //失败提示信息
    private TextView messageText;
    /**
     * Shown only in the empty-cart branch of the sync response.
     */
    private LinearLayout goShoppingLayout;

    private RecyclerView recyclerView;
    //合计
    private TextView totalText;
    //实付金额
    private TextView actualAmountText;
    //活动信息
    private TextView activityInfoText;
    //优惠金额
    private TextView preferentialText;

    //去结算
    private TextView settlementText;
    /**
     * Bottom bar with the settlement button. It is visible outside edit mode and made invisible
     * inside it.
     */
    private RelativeLayout settlementLayout;
    /**
     * Bottom bar with the delete button. It starts INVISIBLE and toggleEditMode swaps it with
     * settlementLayout.
     */
    private RelativeLayout deleteLayout;
    //删除
    private TextView deleteText;
    /**
     * Select-all box. Every change of its checked state selects or deselects all rows in the
     * adapter and recounts the delete label.
     */
    private CheckBox selectAllBox;

    /**
     * Created in initData, after initListeners has already attached listeners that use it. Those
     * listeners therefore null-check it.
     */
    private AllShoppingCartAdapter cartAdapter;
    /**
     * Holds only the goods of the first section from the last successful sync; submitOrder builds
     * the order from this list.
     */
    private List<AllShoppingCartGoodsEntity> goodsList;

    //用户信息管理
    private UserManager sessionManager;
    /**
     * Read once in initData. clearUserInfo takes the request token from it, while the other
     * requests read the token from preferences.
     */
    private UserEntity user;
    /**
     * Local copy of the cart. Each sync with data deletes all rows and re-inserts the goods
     * returned by the server.
     */
    private ShoppingCartDao cartStore;// 数据库存储购物车的对象


    private Double totalAmount;

    //页面名称
    private final String pageName = "ShoppingCartFragment";
    /**
     * Stream registered under the tag "allfragmentshoppingcartre". onDestroy unregisters it with
     * the same tag.
     */
    private rx.Observable<String> subscription;

    /**
     * Starts true so the first refreshData call from initData runs. The request callbacks set it
     * false on start and true on end.
     */
    private boolean ready = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and views must exist before
        // listeners and data are wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allshopping_cart_layout);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves edit mode when the screen pauses, so the user returns to the settlement bar with
        // the selections cleared.
        if (cartAdapter != null && cartAdapter.isEditMode()) {
            toggleEditMode("编辑", R.drawable.edit_icon);
        }
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getCurrentActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getCurrentActivity());
    }

    @Override
    public void onDestroy() {
        // Only unregisters when initListeners has run and created the subscription.
        if (subscription != null) {
            RxBus.getInstance().unregister("allfragmentshoppingcartre", subscription);
        }
        super.onDestroy();
    }

    @Override
    protected void initParams() {
        hideTitleBar();
    }

    @Override
    protected void initViews() {
        barLeftLayout = (LinearLayout) findViewById(R.id.ll_shopping_cart_bar_left_click);
        barLeftLayout.setVisibility(View.VISIBLE);
        editLayout = (LinearLayout) findViewById(R.id.ll_shopping_cart_bar_edit);

        barRightText = (TextView) findViewById(R.id.tv_shopping_cart_bar_right_text);
        barRightIcon = (ImageView) findViewById(R.id.iv_shopping_cart_bar_right_icon);

        //默认空
        emptyLayout = (LinearLayout) findViewById(R.id.ll_default_shopping_car_img);
        //登录
        loginText = (TextView) findViewById(R.id.tv_shopping_car_login);

        messageText = (TextView) findViewById(R.id.tv_shopping_car_massage);
        goShoppingLayout = (LinearLayout) findViewById(R.id.ll_shopping_car_go_shopping);

        //初始化RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv_shopping_car);

        //合计
        totalText = (TextView) findViewById(R.id.tv_shopping_cart_total);

        //实付金额
        actualAmountText = (TextView) findViewById(R.id.tv_shopping_cart_actual_amount);
        //活动信息
        activityInfoText = (TextView) findViewById(R.id.tv_shopping_cart_activity_info);
        ///优惠
        preferentialText = (TextView) findViewById(R.id.tv_shopping_cart_preferential_amount);

        // Runs only after the three amount TextViews are found, because showAmounts writes to all
        // of them. It sets every amount to zero.
        showAmounts(0.0, 0.0, 0.0);

        settlementText = (TextView) findViewById(R.id.tv_shopping_cart_settlement);
        settlementLayout = (RelativeLayout) findViewById(R.id.rl_shopping_cart_settlement);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_shopping_cart_delete);
        deleteText = (TextView) findViewById(R.id.tv_shopping_cart_delete);
        selectAllBox = (CheckBox) findViewById(R.id.cb_all_selected);

        // The screen opens outside edit mode, so only the settlement bar is visible.
        deleteLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListeners() {
        barLeftLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);

        settlementText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        //全选
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches do the same thing with a different flag. toggleEditMode's
                // setChecked(false) also lands here when the box was checked, which deselects
                // every row.
                if (isChecked) {
                    if (cartAdapter != null) {
                        cartAdapter.setAllSelected(true);
                        registerMessageListener();
                    }
                } else {
                    if (cartAdapter != null) {
                        cartAdapter.setAllSelected(false);
                        registerMessageListener();
                    }
                }
            }
        });

        //处理 刷新购物车数据
        subscription = RxBus.getInstance().register("allfragmentshoppingcartre", String.class);
        // Any string posted on this tag triggers refreshData; the payload is ignored, and
        // completion and errors do nothing.
        subscription
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String code) {
                        refreshData();
                    }
                });


    }

    @Override
    protected void initData() {
        // Controls stay disabled until a sync with goods enables them.
        setControlsEnabled(false);

        sessionManager = new UserManager(this);
        user = sessionManager.getUser();
        cartStore = new ShoppingCartDao(this);

        goodsList = new ArrayList<>();

        cartAdapter = new AllShoppingCartAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        recyclerView.setAdapter(cartAdapter);

        // Adapter callbacks: onRefresh recounts the selection for the delete label, while goods
        // actions and exchange deletions each send a server request.
        cartAdapter.setOnCartChangeListener(new ShoppingCartListener() {
            @Override
            public void onRefresh() {
                registerMessageListener();
            }

            @Override
            public void onGoodsAction(String type, AllShoppingCartGoodsEntity shoppingCartGoodsEntity) {
                LogUtil.debug(getCurrentActivity(),
                        "type=====" + type +
                                "=====shoppingCartGoodsEntity=====" + shoppingCartGoodsEntity);
                updateGoodsNumber(type, shoppingCartGoodsEntity);
            }

            @Override
            public void onDeleteExchange(String goodsid, String exchangeGoodsid, String userExchangeInfoId,
                    int cartId) {
                deleteExchangeGoods(goodsid, exchangeGoodsid, userExchangeInfoId, cartId);
            }
        });

        //加载购物车数据
        refreshData();
    }

    //刷新购物车数据
    public void refreshData() {
        // While a request is running, ready is false and the call is dropped rather than queued.
        if (isReady()) {
            emptyLayout.setVisibility(View.GONE);

            // Logged-out path: it shows the login prompt, zeroes the amounts and clears the list
            // without any network call.
            if (!sessionManager.isLogin()) {//判断用户是否登录
                setControlsEnabled(false);
                emptyLayout.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                goShoppingLayout.setVisibility(View.GONE);
                showAmounts(0.0, 0.0, 0.0);

                //删除适配器数据
                if (cartAdapter != null) {
                    cartAdapter.setData(null);
                }

            } else {//已登录情况下
                loginText.setVisibility(View.GONE);
                // Logged-in path: clearUserInfo does the actual server sync.
                clearUserInfo();
            }
        }
    }

//------------------------------------通用操作数据抽取--------------------------------------------

    /**
     * 初始化数据
     */
    private void clearUserInfo() {
        final long time = System.currentTimeMillis();
        PreferenceUtil.getInt(this, "site_id", 0);
        PreferenceUtil.get(this, "city_id");
        // Falls back to "0" when no user id is stored.
        final String userId = PreferenceUtil.getString(this, "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder.getInstance(this)
                .buildCartListParams(user.getToken(), userId, time);

        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.CART_LIST, params, AllSendCart.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                setReady(true);
            }

            @Override
            public void FailedParseBean(String error) {
                hideAllStates();
                if (cartAdapter != null) {
                    cartAdapter.setData(null);
                }
                setControlsEnabled(false);
                showNetworkErrorMessage("购物车商品同步失败,请重试");

                // On failure the retry button repeats this same request.
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserInfo();
                    }
                });
            }

            @Override
            public void StartToParse() {
                showLoading("购物车商品同步中...");
                setReady(false);
                setControlsEnabled(false);
            }

            @Override
            public void SucceedParseBean(Object allSendCart) {
                parseCart((AllSendCart) allSendCart);
            }

            private void parseCart(AllSendCart allSendCart) {
                hideAllStates();
                if (allSendCart != null) {

                    // A status code of 1 only shows the server message; the data below is still
                    // processed.
                    if (allSendCart.getStatus() != null &&
                            Integer.valueOf(allSendCart.getStatus().getCode()) == 1) {
                        messageText.setText(allSendCart.getStatus().getMessage());
                        messageText.setVisibility(View.VISIBLE);
                    }

                    if (allSendCart.getData() != null) {//有数据时，显示购物车数据
                        Double totalAmounts = 0.0;

                        settlementText.setText("去结算");
                        emptyLayout.setVisibility(View.GONE);
                        List<AllShoppingCartGoodsEntity> dataList = new ArrayList<>();
                        if (allSendCart.getData().getGoodssections() != null &&
                                !allSendCart.getData().getGoodssections().isEmpty()) {
                            // Only the first section feeds the visible list and goodsList. The
                            // loop below still stores and totals the goods of every section.
                            AllSendCart.DataBean.GoodssectionsBean item = allSendCart.getData().getGoodssections().get(0);
                            dataList = CartGoodsConverter.toGoodsEntities(item);
                        }
                        goodsList = dataList;
                        cartAdapter.setData(dataList);

                        String uuid = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");

                        //同步前先清除本地数据，同步后所有数据都基于后台数据
                        cartStore.deleteAll();
                        if (allSendCart.getData().getGoodssections() != null &&
                                !allSendCart.getData().getGoodssections().isEmpty()) {
                            //刷新商品数量
                            setControlsEnabled(true);
                            // Becomes true if any section with at least one good reports
                            // accessabel "yes". It overrides the settlement state that
                            // setControlsEnabled(true) just set.
                            boolean isTrue = false;
                            int size = allSendCart.getData().getGoodssections().size();
                            for (int i = 0; i < size; i++) {
                                AllSendCart.DataBean.GoodssectionsBean goods =
                                        allSendCart.getData().getGoodssections().get(i);
                                if (goods.getGoodslist() != null && !goods.getGoodslist().isEmpty()) {

                                    int goodsSize = goods.getGoodslist().size();
                                    for (int j = 0; j < goodsSize; j++) {
                                        AllSendCart.DataBean.GoodssectionsBean.GoodslistBean goodslist = goods.getGoodslist().get(j);

                                        AllShoppingCartGoodsEntity sgoodslist = CartGoodsConverter.toGoodsEntity(goods, goodslist, uuid);
                                        //将商品信息保存到数据库中去

                                        cartStore.insert(sgoodslist);
                                        //计算总金额
                                        totalAmounts += sgoodslist.getAmount() * Double.parseDouble(sgoodslist.getPrice());
                                    }

                                    //设置是否配送
                                    //只要有一个商家满足配送条件，就可以去配送
                                    if (TextUtils.equals("yes", goods.getAccessabel())) {
                                        isTrue = true;
                                    }
                                }

                            }
                            //去结算按钮  没有可配送的商家时无法点击
                            ViewUtil.setEnabled(settlementText, isTrue);
                        } else {
                            setControlsEnabled(false);
                        }
                        //计算实付金额、
                        showAmounts(totalAmounts, 0.0, 0.0);
                        // Notifies listeners on the "allfragmentshoppingcart" tag that the cart
                        // changed.
                        RxBus.getInstance().post("allfragmentshoppingcart", "");
                    } else {//购物车为空，显示空界面
                        activityInfoText.setVisibility(View.GONE);
                        activityInfoText.setText("");
                        if (cartAdapter != null) {
                            cartAdapter.setData(null);
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                        goShoppingLayout.setVisibility(View.VISIBLE);
                        showAmounts(0.0, 0.0, 0.0);
                        setControlsEnabled(false);
                        //删除数据库中的数据
                        cartStore.deleteAll();
                        //更新购物车角标
                        RxBus.getInstance().post("allfragmentshoppingcart", "");
                        RxBus.getInstance().post("allfragmentshoppingcart", "");
                    }
                } else {
                    // A null parsed response leaves the controls disabled and shows a toast.
                    setControlsEnabled(false);
                    ToastUtil.show(getCurrentActivity(), "数据异常");
                }
            }
        });
    }

    /**
     * 更新商品数量
     *
     * @param type
     * @param goods
     */
    public void updateGoodsNumber(String type, AllShoppingCartGoodsEntity goods) {
        int quantity = 0;
        if ("reduce_shopping_cart_goods".equals(type)) {
            quantity = -1;
        } else if ("increase_number_shopping_cart".equals(type)) {
            quantity = 1;
        } else if ("delete_shopping_cart_goods".equals(type)) {
            quantity = -Integer.valueOf(goods.getAmount());
        } else if ("add_shopping_cart_goods".equals(type)) {
            quantity = 1;
        }
        PreferenceUtil.getInt(this, "site_id", 0);
        final String uuid = PreferenceUtil.getString(this, "USER_ID", "0");
        // The token comes from preferences here, and an empty string is used when none is stored.
        String token = PreferenceUtil.getString(this, "USER_TOKEN", "");
        final int goodsCount = quantity;
        AbRequestParams params = RequestParamsBuilder.getInstance(this)
                                                     .buildUpdateCartParams(uuid, String.valueOf(goods.getId()), goodsCount, token);

        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.UPDATE_CART_NUMBER, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                // Runs whether or not the request succeeded, so the controls come back enabled
                // after a failure too.
                hideAllStates();
                setReady(true);
                setControlsEnabled(true);
            }

            @Override
            public void FailedParseBean(String error) {
                ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
            }

            @Override
            public void StartToParse() {
                showLoading("购物车商品同步中...");
                setReady(false);
                setControlsEnabled(false);
            }

            @Override
            public void SucceedParseBean(Object statusAndPageEntity) {
                parseStatus((StatusAndPageEntity) statusAndPageEntity);
            }

            public void parseStatus(StatusAndPageEntity statusAndPage) {
                // Resyncs only when StatusChecker accepts the status. A rejected or null response
                // leaves the current list in place.
                if (statusAndPage != null && StatusChecker.check(
                        getCurrentActivity(), true, false, statusAndPage.getStatus())) {
                    //重新同步数据
                    clearUserInfo();
                }
            }
        });
    }

    /**
     * 删除换购商品
     *
     * @param goodsid
     * @param exchangeGoodsid
     * @param userExchangeInfoId
     * @param cartId
     */
    public void deleteExchangeGoods(String goodsid, String exchangeGoodsid, String userExchangeInfoId,
            int cartId) {
        int siteId = PreferenceUtil.getInt(this, "site_id", 0);// 记录上次选择的地区
        final String uuid = PreferenceUtil.getString(this, "USER_ID", "0");
        final AbRequestParams params = RequestParamsBuilder.getInstance(this).buildDeleteExchangeParams(uuid, siteId,
                goodsid, exchangeGoodsid, userExchangeInfoId, cartId);

        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.DELETE_EXCHANGE_GOODS, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                hideAllStates();
                setReady(true);
                setControlsEnabled(true);
            }

            @Override
            public void FailedParseBean(String error) {
                ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
            }

            @Override
            public void StartToParse() {
                showLoading("正在删除换购商品中...");
                setReady(false);
                setControlsEnabled(false);
            }

            @Override
            public void SucceedParseBean(Object statusAndPageEntity) {
                parseStatus((StatusAndPageEntity) statusAndPageEntity);
            }

            public void parseStatus(StatusAndPageEntity statusAndPage) {
                // The server message is shown for every status, but the cart is resynced only when
                // the code is 0.
                if (statusAndPage != null && statusAndPage.getStatus() != null) {
                    ToastUtil.show(getCurrentActivity(), statusAndPage.getStatus().getMessage());
                    if (statusAndPage.getStatus().getCode() == 0) {
                        //重新同步数据
                        clearUserInfo();
                    }
                }
            }
        });
    }

    /*------------------------------------------------------------------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_shopping_cart_bar_left_click:
                finish();
                break;
            //编辑
            case R.id.ll_shopping_cart_bar_edit:
                if (cartAdapter != null) {
                    if (cartAdapter.isEditMode()) {
                        toggleEditMode("编辑", R.drawable.edit_icon);
                    } else {
                        toggleEditMode("取消", R.drawable.cancel_icon);
                    }
                }
                break;
            case R.id.tv_shopping_cart_settlement:
                if (cartAdapter != null) {
                    // A logged-out user is sent to login instead of checkout.
                    boolean isLogin = sessionManager.isLogin();
                    if (isLogin) {
                        UserEntity user = sessionManager.getUser();//用户信息
                        String isBaiSongOrType = PreferenceUtil.getString(this, "store_type", "自提");
                        int addressId = PreferenceUtil.getInt(this, "address_id", 0);

                        // Delivery mode ("配送") needs a saved address. An address id of 0 or below
                        // opens the address list and stops here.
                        if ("配送".equals(isBaiSongOrType) && addressId <= 0) {
                            CityEntity.DataEntity.CityInfoEntity city = null;
                            Navigator.toAddressList(getCurrentActivity(), city, 1);
                            return;
                        }
                        // A user without a phone number is sent to the phone-binding page instead
                        // of submitting the order.
                        if (StringUtil.isEmpty(user.getPhone())) {
                            Navigator.startPage(this, AccountSecurityActivity.class.getSimpleName(), "modifycellphone");
                        } else {
                            int siteId = PreferenceUtil.getInt(this, "site_id", 0);
                            submitOrder(user, addressId, siteId);
                        }


                    } else {
                        Navigator.toLogin(this);
                    }
                }
                break;
            case R.id.tv_shopping_cart_delete:
                // Builds a comma-separated list of the selected keys with a trailing comma. For
                // example, keys 5 and 9 selected give "5,9," in map iteration order. The delete
                // button is disabled when nothing is selected, so this normally has at least one
                // key.
                if (cartAdapter != null && cartAdapter.getSelectedMap() != null &&
                        !cartAdapter.getSelectedMap().isEmpty()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (Map.Entry<Integer, Boolean> entry : cartAdapter.getSelectedMap().entrySet()) {
                        int key = entry.getKey();
                        boolean value = entry.getValue();
                        if (value) {
                            stringBuffer.append(key + ",");
                        }
                    }
                    onMessage(stringBuffer.toString());
                }

                break;


        }
    }

    /**
     * 提交保存订单
     *
     * @param user
     * @param addressId
     * @param siteId
     */
    private void submitOrder(UserEntity user, int addressId, int siteId) {
        // Stays an empty list when no goods are loaded. Otherwise it is the converted
        // first-section goods held in goodsList.
        List cartGoodsList = new ArrayList<>();
        if (goodsList != null && goodsList.size() > 0) {
            cartGoodsList = CartGoodsConverter.toCartGoodsList(goodsList);
        }
        final AbRequestParams params = RequestParamsBuilder.getInstance(this)
                                                           .buildSureOrderParams(user, addressId, siteId, 0, "", "1",
                                                                   cartGoodsList);
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.SURE_ORDER, params, SureOrderEntity.class,
                new IHttpResponseCallBack() {
                    @Override
                    public void EndToParse() {

                    }

                    @Override
                    public void FailedParseBean(String error) {
                        ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
                        // Checks that the current activity is present before dismissing the
                        // loading view.
                        if (getCurrentActivity() != null) {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void StartToParse() {
                        if (getCurrentActivity() != null) {
                            showLoading2(null);
                        }
                    }

                    @Override
                    public void SucceedParseBean(Object respInfo) {
                        parseSureOrder((SureOrderEntity) respInfo);
                    }

                    public void parseSureOrder(SureOrderEntity sureOrderEntity) {
                        if (getCurrentActivity() != null) {
                            dismissLoading();
                        }
                        // Opens order confirmation only when the response, its status check and
                        // its data are all present.
                        if (sureOrderEntity != null &&
                                StatusChecker.check(getCurrentActivity(),
                                        true, false, sureOrderEntity.getStatus()) && sureOrderEntity.getData() != null) {
                            Navigator.toSureOrder(getCurrentActivity(), sureOrderEntity.getData(),
                                    "from_allcountrypei_page", sureOrderEntity.getData().getFreight_store_id());
                        }
                    }
                });

    }


    //显示应付金额
    private void showAmounts(Double totalAmount, Double actualAmount, Double preferential) {
        // Writes the first argument to actualAmountText, the second to totalText and the third to
        // preferentialText, and keeps the first in totalAmount.
        this.totalAmount = totalAmount;
        actualAmountText.setText(getString(R.string.money_symbol, PriceFormatter.format(totalAmount)));
        totalText.setText(getString(R.string.money_symbol, PriceFormatter.format(actualAmount)));
        preferentialText.setText(getString(R.string.money_symbol, PriceFormatter.format(preferential)));
    }

    /**
     * 删除选中的购物车商品
     */
    private void onMessage(String deleteyg) {
        // Deletes the cart entries whose keys are in the comma-separated string.
        PreferenceUtil.getInt(this, "site_id", 0);
        String uuid = PreferenceUtil.getString(this, "USER_ID", "0");
        String token = PreferenceUtil.getString(this, "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(this)
                .buildDeleteCartParams(token, uuid, deleteyg);

        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.DELETE_CART, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                hideAllStates();
                setReady(true);
                setControlsEnabled(true);
            }

            @Override
            public void FailedParseBean(String error) {
                ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
            }

            @Override
            public void StartToParse() {
                showLoading("购物车商品同步中...");
                setReady(false);
                setControlsEnabled(false);
            }

            @Override
            public void SucceedParseBean(Object obj) {
                parseStatus((StatusAndPageEntity) obj);
            }

            public void parseStatus(StatusAndPageEntity statusAndPage) {
                // After a successful delete it leaves edit mode, resyncs the cart and notifies
                // listeners of the change.
                if (statusAndPage != null && StatusChecker.check(getCurrentActivity(), true, false, statusAndPage.getStatus())) {
                    //当编辑模式处于编辑状态时  清空数据后  切换编辑模式为非编辑模式
                    if (cartAdapter != null && cartAdapter.isEditMode()) {
                        toggleEditMode("编辑", R.drawable.edit_icon);
                    }
                    //清空数据后初始化数据
                    clearUserInfo();
                    // 刷新我的购物车角标
                    RxBus.getInstance().post("allfragmentshoppingcart", "");
                }
            }
        });
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode(String s, int icon) {
        // Flips the adapter's edit mode, swaps the bottom bars and unchecks select-all. It then
        // recounts the delete label and applies the caller's label and icon. Without an adapter it
        // only restores the normal bottom bars.
        if (cartAdapter != null) {
            if (cartAdapter.isEditMode()) {
                settlementLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.INVISIBLE);
                selectAllBox.setChecked(false);
                //切换编辑模式
                cartAdapter.setEditMode(false);
            } else {
                settlementLayout.setVisibility(View.INVISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                selectAllBox.setChecked(false);
                cartAdapter.setEditMode(true);
            }
            //切换编辑模式后初始化底部删除数据刷新
            registerMessageListener();
            if (barRightText != null && barRightIcon != null) {
                barRightIcon.setImageResource(icon);
                barRightText.setText(s);
            }
        } else {
            settlementLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否能对控件进行操作
     *
     * @param status
     */
    private void setControlsEnabled(boolean status) {
        // Applies one flag to row operations, the edit toggle and the settlement button. A caller
        // can narrow the settlement button afterwards, as the sync does.
        if (cartAdapter != null) {
            cartAdapter.setOperable(status);
        }
        ViewUtil.setEnabled(editLayout, status);
        ViewUtil.setEnabled(settlementText, status);// 底部按钮点击
    }

    /**
     * 统计选中的商品数并刷新删除按钮
     */
    public void registerMessageListener() {
        //记录每次数据改变时 选中并能进行删除功能的数量
        int count = 0;

        // Counts the true entries in the selection map. For example, {3:true, 7:false, 9:true}
        // gives "删除(2)" and enables delete. An empty or missing map gives "删除(0)" and disables it.
        if (cartAdapter != null && cartAdapter.getSelectedMap() != null &&
                !cartAdapter.getSelectedMap().isEmpty()) {
            for (Map.Entry<Integer, Boolean> entry : cartAdapter.getSelectedMap().entrySet()) {
                boolean value = entry.getValue();
                if (value) {
                    count++;
                }
            }
        }
        if (count > 0) {
            ViewUtil.setEnabled(deleteText, true);
        } else {
            ViewUtil.setEnabled(deleteText, false);
        }
        deleteText.setText("删除(" + count + ")");
    }

    //是否就绪
    public boolean isReady() {
        return ready;
    }

    //设置是否就绪
    public void setReady(boolean ready) {
        this.ready = ready;
    }

}
