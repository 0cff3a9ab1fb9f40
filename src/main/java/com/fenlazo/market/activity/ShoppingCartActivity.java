/*
 * Runs the shopping cart screen. It fetches the cart from the server, flattens the response into
 * adapter rows, copies the goods into a local store and shows the totals. Quantity changes,
 * deletions and exchange-goods removals go back to the server, and each success reloads the cart.
 * onResume and a cart-update monitor event both call clearUserInfo, which shows either the
 * logged-out empty state or the loaded cart. Every cart request clears the shared isActive flag
 * and disables the controls while it runs, so a refresh triggered meanwhile is skipped. Settling
 * starts a background thread that polls a main-thread Handler until a location report succeeds,
 * while a push-goods or order-confirmation request decides which page opens next.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.amap.api.location.AMapLocation;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.listener.CartActionListener;
import com.fenlazo.market.listener.GaoDeLocationListener;
import com.fenlazo.market.presentation.adapter.CartAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.common.ListDividerDecoration;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.helper.PriceFormatter;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.GetPushGoodsEntity;
import com.fenlazo.market.presentation.entity.NewCartGoodsEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.SureOrderEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.gaode.GaoDeLocation;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 购物车
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Started on each settlement tap and kept so that a later tap and onDestroy can interrupt it.
     */
    private LocationPollThread pollThread;
    private TextView phoneText;
    private TextView storeNameText;
    private LinearLayout emptyCartLayout;
    private LinearLayout leftBarLayout;
    private TextView getCouponText;
    private TextView goShoppingText;
    private TextView loginText;
    private TextView messageText;
    private LinearLayout goShoppingLayout;
    private RecyclerView cartRecyclerView;
    private TextView totalText;
    private TextView actualAmountText;
    private TextView activityInfoText;
    private TextView preferentialText;
    private TextView settlementText;
    private RelativeLayout settlementLayout;
    private RelativeLayout deleteLayout;
    private TextView deleteText;
    private CheckBox selectAllCheckBox;
    private CartAdapter cartAdapter;
    private LinearLayout editBarLayout;
    private TextView rightBarText;
    private ImageView rightBarIcon;
    private UserManager loginManager;
    /**
     * Actual payable amount last passed to showTotals; requestPushGoods forwards it to the
     * push-goods page.
     */
    private Double totalPrice;
    /**
     * Alert flag copied from the last cart response; when it is non-empty, settlement asks for
     * push goods before confirming the order.
     */
    private String isAlert;
    /**
     * Local copy of the cart goods, emptied and refilled on every cart load that returns data.
     */
    private ShoppingCartDao2 cartDao;
    /**
     * Created on demand by locationHandler when a poll message arrives and no helper exists yet;
     * released in onDestroy.
     */
    private GaoDeLocation locationHelper;
    /**
     * Assigned when a location fix arrives and sent along with the location report.
     */
    private String orderUrl = "";
    /**
     * False while a cart request is in flight; registerMessageListener returns it, so
     * clearUserInfo skips refreshes during a request.
     */
    private boolean isActive = true;
    /**
     * Set by locationCallback on a successful report; LocationPollThread reads it from its own
     * thread to stop polling.
     */
    private boolean responseReceived = false;

    /**
     * Flattens the server's cart into the single row list the adapter renders, in a fixed order.
     * Push rows come first, then each goods section as a header row followed by its goods, then
     * the order-buy section, then the unfinished-activities section. For example, one push entry
     * plus a section with two goods, the first carrying a redemption, yields five rows: push,
     * header, goods, redemption, goods. Null or empty inputs add no rows, so all-null arguments
     * give an empty list.
     */
    private List<ShoppingCartGoodsEntity> buildCartItems(List<NewCartGoodsEntity.ShoppingCartDataEntity.GoodssectionsEntity> goodsSections,
                                                         NewCartGoodsEntity.ShoppingCartDataEntity.UndoactionsEntity undoActionsData,
                                                         NewCartGoodsEntity.ShoppingCartDataEntity.OrderBuyGoodsEntity orderBuyGoodsData,
                                                         List<NewCartGoodsEntity.ShoppingCartDataEntity.PushEntity> pushList) {

        List<ShoppingCartGoodsEntity> datas = new ArrayList<>();

        // Push rows carry only icon, id, check text and checked state; an id that is empty or not
        // numeric becomes 0, so "12" gives 12 and "a1" gives 0.
        if (pushList != null && !pushList.isEmpty()) {
            int listSize = pushList.size();
            ShoppingCartGoodsEntity goods;
            for (int i = 0; i < listSize; i++) {
                goods = new ShoppingCartGoodsEntity();
                goods.isPuah = true;
                goods.setIcon(pushList.get(i).getIcon());
                if (!TextUtils.isEmpty(pushList.get(i).getId()) && StringUtil.isNumeric(pushList.get(i).getId())) {
                    goods.setId(Integer.valueOf(pushList.get(i).getId()));
                } else {
                    goods.setId(0);
                }
                goods.setChecktxt(pushList.get(i).getChecktxt());
                goods.setChecked(pushList.get(i).getChecked());
                datas.add(goods);
            }
        }

        if (goodsSections != null && !goodsSections.isEmpty()) {
            int listSize = goodsSections.size();
            NewCartGoodsEntity.ShoppingCartDataEntity.GoodssectionsEntity goodsSection;
            ShoppingCartGoodsEntity goods;
            for (int i = 0; i < listSize; i++) {
                goodsSection = goodsSections.get(i);
                goods = new ShoppingCartGoodsEntity();
                // The header row is added even when the section has no goods, so an empty section
                // still shows its title.
                goods.isSection = true;
                goods.sectionTitle = goodsSection.getSectionname();
                datas.add(goods);


                List<ShoppingCartGoodsEntity> goodslist = goodsSection.getGoodslist();
                if (goodslist == null || goodslist.isEmpty()) {
                    continue;
                }

                int goodslistSize = goodslist.size();
                for (int j = 0; j < goodslistSize; j++) {
                    goods = goodslist.get(j);
                    // Redemption is tested before format, so a goods item with both a redemption
                    // and format type 1 gets only the extra redemption row.
                    if (goods != null && goods.getRedemption() != null) {   // 添加换购商品
                        goods.isNormalItem = true;
                        goods.accessabel = goodsSection.getAccessabel();
                        datas.add(goods);

                        ShoppingCartGoodsEntity redemptionGoods = new ShoppingCartGoodsEntity();
                        // The redemption object is shared between the goods row and the new row,
                        // so setting its difftype to "goods" affects both.
                        goods.getRedemption().setDifftype("goods");
                        redemptionGoods.setFormat(goods.getFormat());
                        redemptionGoods.setRedemption(goods.getRedemption());
                        redemptionGoods.setPrice(goods.getPrice());
                        redemptionGoods.isRedemption = true;
                        datas.add(redemptionGoods);
                    } else if (goods != null && goods.getFormat() != null && goods.getFormat().getFormat_type() == 1) {
                        goods.isNormalItem = true;
                        goods.accessabel = goodsSection.getAccessabel();
                        datas.add(goods);

                        ShoppingCartGoodsEntity formatGoods = new ShoppingCartGoodsEntity();
                        formatGoods.setFormat(goods.getFormat());
                        formatGoods.setAmount(goods.getAmount());
                        formatGoods.setPrice(goods.getPrice());
                        formatGoods.isFormat = true;
                        datas.add(formatGoods);
                    } else {
                        goods.isNormalItem = true;
                        goods.accessabel = goodsSection.getAccessabel();
                        datas.add(goods);
                    }
                }
            }
        }


        // Order-buy data becomes a header plus one redemption row built from its fields, with a
        // format entity that carries only the reId.
        if (orderBuyGoodsData != null) {
            ShoppingCartGoodsEntity goods = new ShoppingCartGoodsEntity();
            goods.isSection = true;
            goods.setSectionTitle(orderBuyGoodsData.getSectionname());
            datas.add(goods);

            ShoppingCartGoodsEntity orderGoods = new ShoppingCartGoodsEntity();
            orderGoods.setFormat(new ShoppingCartGoodsEntity.FormatEntity(orderBuyGoodsData.getReId()));
            orderGoods.setRedemption(new ShoppingCartGoodsEntity.RedemptionEntity(orderBuyGoodsData.getDifftype(),
                    orderBuyGoodsData.getGoodsid(), orderBuyGoodsData.getGoodsnum(), orderBuyGoodsData.getGoodsprice(),
                    orderBuyGoodsData.getGoodsimg(), orderBuyGoodsData.getThreshold(), orderBuyGoodsData.getGoodsType(),
                    orderBuyGoodsData.getTitle(), orderBuyGoodsData.getFormat_img(), orderBuyGoodsData.getUnit(), orderBuyGoodsData.getShow_imgs()));
            orderGoods.isRedemption = true;

            datas.add(orderGoods);
        }


        // The undo-actions header is added only when there is at least one info entry; null
        // entries in the list are skipped.
        if (undoActionsData != null && undoActionsData.getInfo() != null && !undoActionsData.getInfo().isEmpty()) {
            int infoSize = undoActionsData.getInfo().size();
            ShoppingCartGoodsEntity goods = new ShoppingCartGoodsEntity();
            goods.isSection = true;
            goods.setSectionTitle(undoActionsData.getSectionname());
            datas.add(goods);
            for (int i = 0; i < infoSize; i++) {
                NewCartGoodsEntity.ShoppingCartDataEntity.UndoactionsEntity.InfoEntity infoEntity = undoActionsData.getInfo().get(i);
                if (infoEntity != null) {
                    ShoppingCartGoodsEntity undoActionGoods = new ShoppingCartGoodsEntity();
                    undoActionGoods.setId(infoEntity.getGoodid());
                    undoActionGoods.setActname(infoEntity.getActname());
                    undoActionGoods.setActtype(infoEntity.getActtype());
                    undoActionGoods.setInfo(infoEntity.getInfo());
                    undoActionGoods.setIcon(infoEntity.getFormat_img());
                    undoActionGoods.isFavourableActivity = true;
                    datas.add(undoActionGoods);
                }
            }
        }


        return datas;
    }

    /**
     * Posts the order-confirmation request with fixed extra arguments. When the parsed status
     * passes StatusChecker and data is present, it opens the order-confirmation page, tagged as
     * coming from the cart and passed the response's freight store id. A parse failure shows a
     * network toast. EndToParse is empty here, so loading is dismissed separately in the success
     * and failure paths.
     */
    private void requestSureOrder(UserEntity user, int storeId, int siteId) {
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildSureOrderParams(user, storeId, siteId, 0, "", "1", null);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SURE_ORDER, params, SureOrderEntity.class,
                new IHttpResponseCallBack<SureOrderEntity>() {
                    @Override
                    public void StartToParse() {
                        // Uses showLoading2 with no text, unlike the labelled loading shown by
                        // cart changes.
                        showLoading2(null);
                    }

                    @Override
                    public void SucceedParseBean(SureOrderEntity sureOrderEntity) {
                        handleSureOrder(sureOrderEntity);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
                        dismissLoading();
                    }

                    @Override
                    public void EndToParse() {

                    }

                    public void handleSureOrder(SureOrderEntity sureOrderEntity) {
                        dismissLoading();
                        if (sureOrderEntity != null) {
                            if (StatusChecker.check(getCurrentActivity(), true, false, sureOrderEntity.getStatus())) {
                                // Returns quietly when the status passes but no data came back,
                                // leaving the user on the cart.
                                if (sureOrderEntity.getData() == null) return;
                                Navigator.openSureOrder(getCurrentActivity(), sureOrderEntity.getData(),
                                        "from_shopping_cart_goods_page", sureOrderEntity.getData().getFreight_store_id());
                            }
                        }
                    }
                });
    }

    /**
     * Renders the three amounts through the money-symbol string and keeps actual in totalPrice;
     * callers must pass non-null values because each one is unboxed.
     */
    private void showTotals(Double actual, Double total, Double preferential) {
        totalPrice = actual;
        actualAmountText.setText(getCurrentActivity().getString(R.string.money_symbol, PriceFormatter.format(actual.doubleValue())));
        totalText.setText(getCurrentActivity().getString(R.string.money_symbol, PriceFormatter.format(total.doubleValue())));
        preferentialText.setText(getCurrentActivity().getString(R.string.money_symbol, PriceFormatter.format(preferential.doubleValue())));
    }

    /**
     * Deletes the comma-joined goods ids collected by onClick through the cart-modify endpoint,
     * with mode "del" and amount 0, using site id, user id and token from preferences. While the
     * request runs, the screen is marked inactive and its controls are disabled; EndToParse
     * restores both. On a passing status it leaves edit mode if the adapter is in it, then reloads
     * the cart.
     */
    private void onMessage(String id) {
        int storeId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userid = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        String USER_TOKEN = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildCartModifyParams(userid, id, 0, storeId, USER_TOKEN, "del", "");
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CART_MODIFY, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        showLoading("购物车商品同步中...");
                        // Marking the screen inactive before the request means a monitor event or
                        // onResume during the deletion does not start a second load.
                        setActive(false);
                        setControlsEnabled(false);
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity statusAndPageEntity) {
                        handleStatus(statusAndPageEntity);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
                    }

                    @Override
                    public void EndToParse() {
                        hideAllStates();
                        setActive(true);
                        setControlsEnabled(true);
                    }

                    public void handleStatus(StatusAndPageEntity statusAndPageEntity) {
                        if (statusAndPageEntity != null) {
                            if (StatusChecker.check(getCurrentActivity(), true, false, statusAndPageEntity.getStatus())) {
                                if (cartAdapter != null && cartAdapter.isEditMode()) {
                                    // setEditMode toggles the mode, so calling it while in edit
                                    // mode switches back to browsing and relabels the bar as edit.
                                    setEditMode("编辑", R.drawable.edit_icon);
                                }
                                // 重新加载购物车商品
                                loadCart();
                            }
                        }
                    }
                });
    }

    /**
     * Toggles the adapter between browse and edit mode: leaving edit shows the settlement bar,
     * entering it shows the delete bar. title and resId label the bar for the mode being entered.
     * Both branches uncheck select-all, which fires its listener if it was checked and clears
     * every selection. With no adapter yet, as during initViews, it only forces the settlement bar
     * visible and ignores the label.
     */
    private void setEditMode(String title, int resId) {
        if (cartAdapter != null) {
            if (cartAdapter.isEditMode()) {
                settlementLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.INVISIBLE);
                selectAllCheckBox.setChecked(false);
                cartAdapter.setEditMode(false);
            } else {
                settlementLayout.setVisibility(View.INVISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                selectAllCheckBox.setChecked(false);
                cartAdapter.setEditMode(true);
            }
            // Refreshes the delete count after the selection reset above.
            updateDeleteButton();
            if (rightBarText != null && rightBarIcon != null) {
                rightBarIcon.setImageResource(resId);
                rightBarText.setText(title);
            }
        } else {
            settlementLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the server for push goods before settling. A status code of 1, a response without data,
     * a null response and a parse failure all fall through to requestSureOrder. Only data returned
     * with another status opens the push-goods page, which receives the current totalPrice.
     */
    private void requestPushGoods(final UserEntity user, final int storeId, final int siteId) {
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id");
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildPushGoodsParams(cityId, siteId, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.PUSH_GOODS, params, GetPushGoodsEntity.class,
                new IHttpResponseCallBack<GetPushGoodsEntity>() {
                    @Override
                    public void StartToParse() {
                        showLoading2(null);
                    }

                    @Override
                    public void SucceedParseBean(GetPushGoodsEntity getPushGoodsEntity) {
                        handlePushGoods(getPushGoodsEntity);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        requestSureOrder(user, storeId, siteId);
                    }

                    @Override
                    public void EndToParse() {
                        dismissLoading();
                    }

                    public void handlePushGoods(GetPushGoodsEntity getPushGoodsEntity) {
                        if (getPushGoodsEntity != null) {
                            if (getPushGoodsEntity.getStatus() != null && getPushGoodsEntity.getStatus().getCode() == 1) {
                                requestSureOrder(user, storeId, siteId);
                            } else if (getPushGoodsEntity.getData() != null) {
                                Navigator.openPushGoods(getCurrentActivity(), totalPrice, getPushGoodsEntity);
                            } else {
                                requestSureOrder(user, storeId, siteId);
                            }
                        } else {
                            requestSureOrder(user, storeId, siteId);
                        }
                    }
                });
    }

    /**
     * Switches adapter clicks, the edit bar and the settlement button together; after a cart load,
     * loadCart may set the settlement button again.
     */
    private void setControlsEnabled(boolean enabled) {
        if (cartAdapter != null) {
            cartAdapter.setClickable(enabled);
        }
        ViewUtil.setEnabled(editBarLayout, enabled);
        ViewUtil.setEnabled(settlementText, enabled);
    }

    /**
     * Fetches the cart list for the stored city, site and user and rebuilds the screen from the
     * response. Unlike the modify requests, EndToParse here only restores isActive; whether the
     * controls come back on is decided by the success or failure handler. On failure the list is
     * cleared, the controls stay off and the retry button reruns loadCart.
     */
    private void loadCart() {
        int storeId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id");
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildCartListParams(cityId, storeId, userId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CART_LIST, params, NewCartGoodsEntity.class,
                new IHttpResponseCallBack<NewCartGoodsEntity>() {
                    @Override
                    public void StartToParse() {
                        showLoading("购物车商品同步中...");
                        setActive(false);
                        setControlsEnabled(false);
                    }

                    @Override
                    public void SucceedParseBean(NewCartGoodsEntity newCartGoodsEntity) {
                        handleCartList(newCartGoodsEntity);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        hideAllStates();
                        if (cartAdapter != null) {
                            // Clears the list rows while leaving the totals from the previous load
                            // on screen.
                            cartAdapter.setData((List<ShoppingCartGoodsEntity>) null);
                        }
                        setControlsEnabled(false);
                        showNetworkErrorMessage("购物车商品同步失败,请重试");
                        // The retry listener is set again on each failure and just reruns the same
                        // request.
                        getRetryButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCart();
                            }
                        });
                    }

                    @Override
                    public void EndToParse() {
                        setActive(true);
                    }

                    public void handleCartList(NewCartGoodsEntity newCartGoodsEntity) {
                        hideAllStates();
                        if (newCartGoodsEntity != null) {
                            // Status code 1 shows the server message above the list; the cart is
                            // still rendered from any data present.
                            if (newCartGoodsEntity.getStatus() != null && newCartGoodsEntity.getStatus().getCode() == 1) {
                                messageText.setText(newCartGoodsEntity.getStatus().getMessage());
                                messageText.setVisibility(View.VISIBLE);
                            }

                            // Non-null data means there is a cart to show, even if every section
                            // is empty; null data is the empty-cart state handled in the else
                            // branch.
                            if (newCartGoodsEntity.getData() != null) {
                                isAlert = newCartGoodsEntity.getData().getIs_alert();
                                settlementText.setText("去结算");
                                emptyCartLayout.setVisibility(View.GONE);
                                List<ShoppingCartGoodsEntity> datas = buildCartItems(newCartGoodsEntity.getData().getGoodssections(),
                                        newCartGoodsEntity.getData().getUndoactions(),
                                        newCartGoodsEntity.getData().getOrder_buy_goods(),
                                        newCartGoodsEntity.getData().getPush());
                                cartAdapter.setData(datas);

                                String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
                                // The local store is cleared before reinserting, so it holds only
                                // the latest response's goods, each stamped with the current user
                                // id.
                                cartDao.clear();

                                boolean accessabel = false;
                                if (newCartGoodsEntity.getData().getGoodssections() != null && !newCartGoodsEntity.getData().getGoodssections().isEmpty()) {
                                    // Controls are enabled first and the settlement button is then
                                    // set from accessabel, so the later call wins. With sections
                                    // marked "no" and "yes", settlement is enabled; with both
                                    // marked "no", it stays disabled.
                                    setControlsEnabled(true);

                                    int size = newCartGoodsEntity.getData().getGoodssections().size();
                                    for (int i = 0; i < size; i++) {
                                        NewCartGoodsEntity.ShoppingCartDataEntity.GoodssectionsEntity sectionsEntity = newCartGoodsEntity.getData().getGoodssections().get(i);
                                        if (sectionsEntity.getGoodslist() == null || sectionsEntity.getGoodslist().isEmpty()) continue;
                                        int listSize = sectionsEntity.getGoodslist().size();
                                        for (int j = 0; j < listSize; j++) {
                                            sectionsEntity.getGoodslist().get(j).setUserid(userId);
                                            cartDao.insert(sectionsEntity.getGoodslist().get(j));
                                        }
                                        // Only the exact value "yes" counts as accessible.
                                        if (TextUtils.equals("yes", sectionsEntity.getAccessabel())) {
                                            accessabel = true;
                                        }
                                    }
                                    // 没有可结算的商品时禁用结算按钮
                                    ViewUtil.setEnabled(settlementText, accessabel);
                                } else {
                                    setControlsEnabled(false);
                                }


                                if (!TextUtils.isEmpty(newCartGoodsEntity.getData().getActivity_info())) {
                                    activityInfoText.setVisibility(View.VISIBLE);
                                    activityInfoText.setText(newCartGoodsEntity.getData().getActivity_info());
                                } else {
                                    activityInfoText.setVisibility(View.GONE);
                                }

                                // Server fields map as follows: prices to the actual amount,
                                // order_amount to the total and downpay to the preferential
                                // amount.
                                showTotals(Double.valueOf(newCartGoodsEntity.getData().getPrices()),
                                        Double.valueOf(newCartGoodsEntity.getData().getOrder_amount()),
                                        Double.valueOf(newCartGoodsEntity.getData().getDownpay()));
                                // After every load, full or empty, both bus posts tell other
                                // screens to refresh their goods views and the cart count.
                                EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
                                EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
                            } else {
                                // Empty cart: clears the activity text, the list and the local
                                // store, zeroes the totals (and so totalPrice), and shows the
                                // empty and go-shopping layouts.
                                activityInfoText.setVisibility(View.GONE);
                                activityInfoText.setText("");
                                if (cartAdapter != null) {
                                    cartAdapter.setData((List<ShoppingCartGoodsEntity>) null);
                                }
                                emptyCartLayout.setVisibility(View.VISIBLE);
                                goShoppingLayout.setVisibility(View.VISIBLE);
                                showTotals(Double.valueOf(0), Double.valueOf(0), Double.valueOf(0));
                                setControlsEnabled(false);
                                cartDao.clear();
                                EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
                                EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
                            }
                        } else {
                            // A null parsed response disables the controls and shows a data-error
                            // toast, leaving the previous rows in place.
                            setControlsEnabled(false);
                            ToastUtil.show(getCurrentActivity(), "数据异常");
                        }
                    }
                });
    }

    /**
     * Posts the coordinates with a timestamp in Unix seconds, the orderUrl value and the fixed
     * source "cart"; locationCallback records success so that the poll thread can stop.
     */
    public void reportLocation(String userId, double lat, double lon, long currentUnixTimestamp, String url) {
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildLocationParams(userId, lat, lon, currentUnixTimestamp, url, "cart");
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.LOCATION_REPORT, params, String.class, locationCallback);
    }

    /**
     * Sends one goods change from the adapter. Reduce and increase events both map to "mod",
     * delete maps to "del", add maps to "add", and any other key sends an empty mode. The goods id
     * and its current amount go out with the site id, user id and token from preferences, and a
     * passing status reloads the cart so rows and totals come from the server.
     */
    public void updateCartGoods(String eventKey, ShoppingCartGoodsEntity goods) {
        String mod = "";
        if ("reduce_shopping_cart_goods".equals(eventKey)) {
            mod = "mod";
        } else if ("increase_number_shopping_cart".equals(eventKey)) {
            mod = "mod";
        } else if ("delete_shopping_cart_goods".equals(eventKey)) {
            mod = "del";
        } else if ("add_shopping_cart_goods".equals(eventKey)) {
            mod = "add";
        }
        int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        String token = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildCartModifyParams(userId, String.valueOf(goods.getId()), goods.getAmount(), siteId, token, mod, "");
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CART_MODIFY, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        showLoading("购物车商品同步中...");
                        setActive(false);
                        setControlsEnabled(false);
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity statusAndPageEntity) {
                        handleStatus(statusAndPageEntity);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
                    }

                    @Override
                    public void EndToParse() {
                        hideAllStates();
                        setActive(true);
                        setControlsEnabled(true);
                    }

                    public void handleStatus(StatusAndPageEntity statusAndPageEntity) {
                        if (statusAndPageEntity != null) {
                            if (StatusChecker.check(getCurrentActivity(), true, false, statusAndPageEntity.getStatus())) {
                                loadCart();
                            }
                        }
                    }
                });
    }

    /**
     * Removes an exchange goods item and sends two user ids: the one stored in preferences and the
     * one passed in from the adapter. The server message is always toasted, but the cart reloads
     * only when the status code is 0.
     */
    public void deleteExchangeGoods(String userId, String id, String type, int uid) {
        int storeId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
        String userid = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder
                .getInstance(getCurrentActivity())
                .buildDeleteExchangeParams(userid, storeId, userId, id, type, uid);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.DELETE_EXCHANGE, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        showLoading("正在删除换购商品中...");
                        setActive(false);
                        setControlsEnabled(false);
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity statusAndPageEntity) {
                        handleStatus(statusAndPageEntity);
                    }

                    @Override
                    public void FailedParseBean(String errorMsg) {
                        ToastUtil.show(getCurrentActivity(), getString(R.string.network_anomaly));
                    }

                    @Override
                    public void EndToParse() {
                        hideAllStates();
                        setActive(true);
                        setControlsEnabled(true);
                    }

                    public void handleStatus(StatusAndPageEntity statusAndPageEntity) {
                        if (statusAndPageEntity != null && statusAndPageEntity.getStatus() != null) {
                            ToastUtil.show(getCurrentActivity(), statusAndPageEntity.getStatus().getMessage());
                            if (statusAndPageEntity.getStatus().getCode() == 0) {  // 删除成功
                                loadCart();
                            }
                        }
                    }
                });
    }

    // 定位上报成功后结束轮询
    private IHttpResponseCallBack<String> locationCallback = new IHttpResponseCallBack<String>() {
        @Override
        public void StartToParse() {

        }

        @Override
        public void SucceedParseBean(String result) {
            handleResponse(result);
        }

        @Override
        public void FailedParseBean(String errorMsg) {

        }

        @Override
        public void EndToParse() {

        }

        // Any successful parse counts as a received response, whatever the body; failures leave
        // the flag false, so polling continues.
        public void handleResponse(String response) {
            responseReceived = true;
        }
    };

    /**
     * Set false at the start and true at the end of every cart request in this class.
     */
    public void setActive(boolean active) {
        this.isActive = active;
    }

    /**
     * Called first in onCreate, before any view lookup.
     */
    @Override
    protected void initParams() {
        hideTitleBar();
        setStatusBarColor(R.color.soil_yellow);
    }

    /**
     * Looks up every view used later; showTotals must stay after the three amount views are found,
     * or it would dereference null fields.
     */
    @Override
    protected void initViews() {
        phoneText = (TextView) findViewById(R.id.tv_shopping_cart_phone);
        storeNameText = (TextView) findViewById(R.id.tv_shopping_cart_store);
        leftBarLayout = (LinearLayout) findViewById(R.id.ll_shopping_cart_bar_left_click);
        leftBarLayout.setVisibility(View.VISIBLE);
        editBarLayout = (LinearLayout) findViewById(R.id.ll_shopping_cart_bar_edit);
        rightBarText = (TextView) findViewById(R.id.tv_shopping_cart_bar_right_text);
        rightBarIcon = (ImageView) findViewById(R.id.iv_shopping_cart_bar_right_icon);
        emptyCartLayout = (LinearLayout) findViewById(R.id.ll_default_shopping_car_img);
        getCouponText = (TextView) findViewById(R.id.tv_shopping_cart_get_coupon);
        goShoppingText = (TextView) findViewById(R.id.tv_shopping_car_shopping);
        loginText = (TextView) findViewById(R.id.tv_shopping_car_login);
        messageText = (TextView) findViewById(R.id.tv_shopping_car_massage);
        goShoppingLayout = (LinearLayout) findViewById(R.id.ll_shopping_car_go_shopping);
        cartRecyclerView = (RecyclerView) findViewById(R.id.rv_shopping_car);
        totalText = (TextView) findViewById(R.id.tv_shopping_cart_total);
        actualAmountText = (TextView) findViewById(R.id.tv_shopping_cart_actual_amount);
        activityInfoText = (TextView) findViewById(R.id.tv_shopping_cart_activity_info);
        preferentialText = (TextView) findViewById(R.id.tv_shopping_cart_preferential_amount);
        showTotals(0d, 0d, 0d);
        settlementText = (TextView) findViewById(R.id.tv_shopping_cart_settlement);
        settlementLayout = (RelativeLayout) findViewById(R.id.rl_shopping_cart_settlement);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_shopping_cart_delete);
        deleteText = (TextView) findViewById(R.id.tv_shopping_cart_delete);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_all_selected);
        // The adapter is still null at this point, so the following setEditMode call only makes
        // the settlement bar visible and the delete bar invisible again.
        deleteLayout.setVisibility(View.INVISIBLE);

        // 初始化默认的（编辑模式）
        setEditMode("编辑", R.drawable.edit_icon);
    }

    /**
     * Registers the click handlers, the select-all listener and a monitor listener keyed by this
     * class name.
     */
    @Override
    protected void initListeners() {
        loginText.setOnClickListener(this);
        goShoppingText.setOnClickListener(this);
        getCouponText.setOnClickListener(this);
        settlementText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        editBarLayout.setOnClickListener(this);

        // Both branches forward the new checked state to the adapter and refresh the delete
        // button, so this also runs when setEditMode unchecks select-all in code.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (cartAdapter != null) {
                        cartAdapter.setAllSelected(true);
                        updateDeleteButton();
                    }
                } else {
                    if (cartAdapter != null) {
                        cartAdapter.setAllSelected(false);
                        updateDeleteButton();
                    }
                }
            }
        });

        // Only UPDATE_THE_SHOPPING_CART is handled; it reruns clearUserInfo, which reloads the
        // cart unless a request is in flight.
        ShoppingCartMonitor.getInstance().register(new ShoppingCartMonitor.EventBusListener() {
            @Override
            public void onEvent(Monitor.ShoppingCartEnum eventEnum, ShoppingCartGoodsEntity goods) {
                switch (eventEnum) {
                    case UPDATE_THE_SHOPPING_CART:
                        clearUserInfo();
                        break;
                }
            }
        }, ShoppingCartActivity.class.getName());

        leftBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs after initViews, so cartRecyclerView already exists; the adapter is created only here,
     * which is why setEditMode during initViews took its no-adapter path. Through the action
     * listener, the adapter reports selection changes, goods changes and exchange deletions back
     * to this activity.
     */
    @Override
    protected void initData() {
        setVisible(false);
        loginManager = new UserManager(getCurrentActivity());
        cartDao = new ShoppingCartDao2(getCurrentActivity());
        cartAdapter = new CartAdapter(getCurrentActivity());
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
        cartRecyclerView.addItemDecoration(new ListDividerDecoration(getCurrentActivity(), 1));
        cartRecyclerView.setAdapter(cartAdapter);
        cartAdapter.setActionListener(new CartActionListener() {
            @Override
            public void onCartChanged() {
                updateDeleteButton();   // 删除按钮的状态
            }

            @Override
            public void onGoodsChanged(String eventKey, ShoppingCartGoodsEntity goods) {
                updateCartGoods(eventKey, goods);
            }

            @Override
            public void onExchangeDeleted(String userId, String id, String type, int uid) {
                deleteExchangeGoods(userId, id, type, uid);
            }
        });
    }

    // 轮询直到定位上报成功
    class LocationPollThread extends Thread {

        @Override
        public void run() {
            // Every 200 ms, posts message 0x123 to locationHandler until responseReceived turns
            // true. An interrupt during sleep ends the thread, which is how a new settlement tap
            // or onDestroy stops it.
            while (!responseReceived) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // The thread does no location work itself; the message hands that work to the main
                // thread.
                locationHandler.sendEmptyMessage(0x123);
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and handleMessage runs on the UI thread. When a 0x123 message arrives and no
     * helper exists, it creates the location helper with the application context and a listener
     * that reports the location once a fix arrives for a stored user id. startLocation is then
     * called on every message, so a new fix is requested on each poll tick until polling stops.
     */
    Handler locationHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x123 && locationHelper == null) {
                locationHelper = new GaoDeLocation(MyAppLication.getAppContext(), true);
                locationHelper.setOnGaoDeLocationListener(new GaoDeLocationListener() {
                    @Override
                    public void onLocationStart() {

                    }

                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        orderUrl = "http://mobile.shop.example/order/suborder/";
                        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");

                        // Skipped when no user id is stored or the fix is null, which leaves
                        // responseReceived false, so polling goes on.
                        if (aMapLocation != null && !TextUtils.isEmpty(userId)) {
                            // 上报定位信息
                            reportLocation(userId, aMapLocation.getLatitude(), aMapLocation.getLongitude(), System.currentTimeMillis() / 1000, orderUrl);
                        }
                    }

                    @Override
                    public void onLocationError(String code) {

                    }

                    @Override
                    public void onLocationEnd() {

                    }
                });
            }

            locationHelper.startLocation();
        }
    };

    /**
     * Only returns isActive, which is true when no cart request is running; it has no other
     * effect.
     */
    public boolean registerMessageListener() {
        return isActive;
    }

    /**
     * Entry point for onResume and monitor events; does nothing while a request is running. It
     * refreshes the header, then either shows the logged-out empty state with zero totals and a
     * cleared list, or hides the login prompt and loads the cart.
     */
    public void clearUserInfo() {
        if (registerMessageListener()) {
            // 刷新用户信息
            refreshUserInfo();

            // Hidden first so that a logged-in user does not see the empty view during loading;
            // the logged-out branch shows it again.
            emptyCartLayout.setVisibility(View.GONE);

            if (!loginManager.isLogin()) {
                setControlsEnabled(false);
                emptyCartLayout.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                goShoppingLayout.setVisibility(View.GONE);
                showTotals(0d, 0d, 0d);
                if (cartAdapter != null) {
                    cartAdapter.setData((List<ShoppingCartGoodsEntity>) null);
                }
            } else {
                loginText.setVisibility(View.GONE);
                loadCart();
            }
        }
    }

    /**
     * The header shows the stored site name and, only when a phone number is stored, the phone.
     */
    public void refreshUserInfo() {
        String siteName = PreferenceUtil.getString(getCurrentActivity(), "site_name", "");
        storeNameText.setText(siteName);
        String userPhone = PreferenceUtil.getString(getCurrentActivity(), "USER_PHONE", "");
        if (!StringUtil.isEmpty(userPhone)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(userPhone);
        } else {
            phoneText.setVisibility(View.GONE);
        }
    }

    /**
     * Counts entries marked true in the adapter's selection map. For example, {3:true, 7:false,
     * 9:true} gives "删除(2)" with the button enabled, while an empty or missing map gives "删除(0)"
     * with it disabled.
     */
    public void updateDeleteButton() {
        int count = 0;
        if (cartAdapter != null && cartAdapter.getSelectedMap() != null && !cartAdapter.getSelectedMap().isEmpty()) {
            for (Map.Entry<Integer, Boolean> item : cartAdapter.getSelectedMap().entrySet()) {
                if (item.getValue()) {
                    count = count + 1;
                }
            }
        }

        if (count > 0) {
            ViewUtil.setEnabled(deleteText, true);
        } else {
            ViewUtil.setEnabled(deleteText, false);
        }

        // 设置删除按钮显示
        deleteText.setText("删除(" + count + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the label of the mode being entered: "取消" when entering edit mode, "编辑" when
            // leaving it.
            case R.id.ll_shopping_cart_bar_edit:
                if (cartAdapter != null) {
                    if (cartAdapter.isEditMode()) {
                        setEditMode("编辑", R.drawable.edit_icon);
                    } else {
                        setEditMode("取消", R.drawable.cancel_icon);
                    }
                }
                break;
            case R.id.tv_shopping_cart_settlement:  // 去结算
                if (cartAdapter != null) {
                    if (loginManager.isLogin()) {
                        UserEntity user = loginManager.getUser();
                        // The store type defaults to "自提". For "配送", a stored address id of 0 or
                        // less opens city selection instead of settling. Next, a user without a
                        // phone is sent to change the phone first.
                        String storeType = PreferenceUtil.getString(getCurrentActivity(), "store_type", "自提");
                        int storeId = PreferenceUtil.getInt(getCurrentActivity(), "address_id", 0);
                        if ("配送".equals(storeType) && storeId <= 0) {
                            Navigator.openCitySelect(getCurrentActivity(), (CityEntity.DataEntity.CityInfoEntity) null, 1);
                        } else if (StringUtil.isEmpty(user.getPhone())) {
                            Navigator.openPage(getCurrentActivity(), AccountSecurityActivity.class.getSimpleName(), "modifycellphone");
                        } else {
                            // Interrupting the old thread before starting a new one ends the old
                            // loop at its sleep, so only the new one keeps polling.
                            if (pollThread != null) {// 再次结算时先停掉上次的轮询
                                pollThread.interrupt();
                            }
                            // 开启线程轮询是否获取到定位
                            pollThread = new LocationPollThread();
                            pollThread.start();

                            // The address id read above is passed as storeId along with the site
                            // id; a non-empty isAlert from the last cart load routes through push
                            // goods first.
                            int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                            if (!StringUtil.isEmpty(isAlert)) {
                                requestPushGoods(user, storeId, siteId);
                            } else {
                                requestSureOrder(user, storeId, siteId);
                            }
                        }
                    } else {
                        Navigator.openLogin(getCurrentActivity());
                    }
                }
                break;
            case R.id.tv_shopping_car_login:
                if (!loginManager.isLogin()) {
                    Navigator.openLogin(getCurrentActivity());
                }
                break;
            case R.id.tv_shopping_car_shopping:
                // Switches the main screen to its home page, closes the listed screens if they are
                // on the activity stack, then closes this one.
                EventBus.getInstance().post("switch_page_key", "switch_main_page");
                ActivityStack.getInstance().finishActivity(MessageWebViewActivity.class);
                ActivityStack.getInstance().finishActivity(SearchGoodsDetailsActivity.class);
                ActivityStack.getInstance().finishActivity(SearchGoodsRecordActivity.class);
                ActivityStack.getInstance().finishActivity(FlashSaleFragmentActivity.class);
                finish();
                break;
            case R.id.tv_shopping_cart_get_coupon:
                Navigator.openCoupon(getCurrentActivity());
                break;
            case R.id.tv_shopping_cart_delete:
                if (cartAdapter != null && cartAdapter.getSelectedMap() != null && !cartAdapter.getSelectedMap().isEmpty()) {
                    // Builds a comma-terminated id list from the selected keys, such as "12,20,",
                    // and sends it through onMessage; if every entry is false, the string is empty
                    // and is still sent.
                    StringBuffer ids = new StringBuffer();
                    for (Map.Entry<Integer, Boolean> item : cartAdapter.getSelectedMap().entrySet()) {
                        int key = item.getKey();
                        if (item.getValue()) {
                            ids.append(key + ",");
                        }
                    }
                    onMessage(ids.toString());
                }
                break;
        }
    }

    /**
     * Runs the four init steps in the order the fields need: views before listeners, and the
     * adapter last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_layout);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    /**
     * Interrupts polling, removes queued poll messages so the handler does not restart location
     * afterwards, and releases the location helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollThread != null) {
            pollThread.interrupt();
        }
        locationHandler.removeMessages(0x123);
        if (locationHelper != null) {
            locationHelper.onDestroy();
        }
    }

    /**
     * Every return to the screen rechecks login and reloads the cart through clearUserInfo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        clearUserInfo();
    }
}
