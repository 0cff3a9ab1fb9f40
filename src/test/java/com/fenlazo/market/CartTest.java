package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fenlazo.market.activity.AddAddressMapShowActivity;
import com.fenlazo.market.activity.AddShippingAddressActivity;
import com.fenlazo.market.activity.ChooseShippingAddressActivity;
import com.fenlazo.market.activity.ChooseStoreOrFreightActivity;
import com.fenlazo.market.activity.CityListActivity;
import com.fenlazo.market.activity.GoodsStoreSearchActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.MapLocationConfirmationActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.activity.OverlayActivity;
import com.fenlazo.market.activity.PoiSearchActivity;
import com.fenlazo.market.activity.ShoppingCarRedemptionActivity;
import com.fenlazo.market.activity.ShoppingCartActivity;
import com.fenlazo.market.activity.SplashActivity;
import com.fenlazo.market.activity.StoreDetailsActivity;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.view.listview.HorizontalListView;
import com.fenlazo.market.fragment.shoppingcart.ShoppingCartFragment;
import com.fenlazo.market.fragment.store.FreightFragment;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;
import com.fenlazo.market.presentation.model.entity.City;
import com.fenlazo.market.presentation.navigation.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, add-on goods, choosing a pickup store or delivery, store search and details, addresses. */
public class CartTest extends ShopTestCase {

    @Before
    public void setUp() {
        keepScreens = true;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        logIn("13800000001");
        PreferenceUtil.putString(app, "USER_PHONE", "13800000001");
        PreferenceUtil.putString(app, "store_type", "自提");
    }

    // ------------------------------------------------------------------ the cart

    @Test
    public void cartTabPricesTheStoreCartChangesAmountsAndGoesToCheckout() throws Exception {
        putCart(1, 101, 2, 102, 1);
        // from the launcher, as the user starts the app
        PreferenceUtil.putInt(app, "versionCode", AppVersionUtil.getVersionCode(app));
        build(SplashActivity.class);
        MainActivity main = waitNext(MainActivity.class);
        main.findViewById(R.id.ll_tab_shopping_cart).performClick();
        waitFor(() -> main.findViewById(R.id.rv_shopping_car) != null
                && ((RecyclerView) main.findViewById(R.id.rv_shopping_car)).getAdapter().getItemCount() > 0);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_shopping_car);

        // 2 x 12.80 + 9.90, below the first full reduction (50)
        assertEquals("￥35.50", text(main, R.id.tv_shopping_cart_actual_amount));
        assertEquals("满50元减5元", text(main, R.id.tv_shopping_cart_activity_info));
        assertEquals("文三路店", text(main, R.id.tv_shopping_cart_store));

        // + on the oranges (2nd goods row), + on the apples: 3 x 12.80 + 2 x 9.90 = 58.20, less 5
        row(list, "赣南脐橙").findViewById(R.id.tv_cart_item_increase).performClick();
        waitFor(() -> "￥45.40".equals(text(main, R.id.tv_shopping_cart_actual_amount)));
        row(list, "红富士苹果").findViewById(R.id.tv_cart_item_increase).performClick();
        waitFor(() -> "￥53.20".equals(text(main, R.id.tv_shopping_cart_actual_amount)));
        assertEquals("￥58.20", text(main, R.id.tv_shopping_cart_total));
        assertEquals("￥5.00", text(main, R.id.tv_shopping_cart_preferential_amount));
        assertEquals(3, line(1, 101).getIntValue("amount"));
        assertEquals(2, line(1, 102).getIntValue("amount"));

        // - on the last orange... twice: the second removes the goods
        row(list, "赣南脐橙").findViewById(R.id.tv_cart_item_reduce).performClick();
        waitFor(() -> line(1, 102).getIntValue("amount") == 1);
        waitFor(() -> "￥48.30".equals(text(main, R.id.tv_shopping_cart_actual_amount)));
        // meanwhile the user has become a gold member: the apples at the members' price 9.90
        user().put("exp", 2000);
        row(list, "赣南脐橙").findViewById(R.id.tv_cart_item_reduce).performClick();
        waitFor(() -> line(1, 102) == null);
        waitFor(() -> "￥29.70".equals(text(main, R.id.tv_shopping_cart_actual_amount)));

        // checkout asks the order to be confirmed, then opens the order page, at the members' price
        main.findViewById(R.id.tv_shopping_cart_settlement).performClick();
        waitFor(() -> server.requests.contains("/api/sure_order"));
        OrderSubmitActivity submit = open(nextStarted(OrderSubmitActivity.class));
        waitFor(() -> "￥29.70".equals(text(submit, R.id.tv_need_to_pay)));
    }

    @Test
    public void cartPageRefusesMoreThanTheStockAndDeletesTheGoodsSelectedInEditMode() throws Exception {
        putCart(1, 104, 5, 105, 1, 101, 1);
        Navigator.openShoppingCart(app);
        ShoppingCartActivity cart = next(ShoppingCartActivity.class);
        final RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_shopping_car);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // 5 x 128 + 39.90 + 12.80 = 692.70, less 15
        assertEquals("￥677.70", text(cart, R.id.tv_shopping_cart_actual_amount));

        // only 5 durians in stock
        row(list, "泰国金枕榴莲").findViewById(R.id.tv_cart_item_increase).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("库存不足"));
        assertEquals(5, line(1, 104).getIntValue("amount"));

        // edit: tick the durians and the nuts, delete them
        cart.findViewById(R.id.ll_shopping_cart_bar_edit).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_shopping_cart_delete).getVisibility());
        row(list, "泰国金枕榴莲").findViewById(R.id.cb_cart_item).performClick();
        row(list, "每日坚果").findViewById(R.id.cb_cart_item).performClick();
        assertEquals("删除(2)", text(cart, R.id.tv_shopping_cart_delete));
        cart.findViewById(R.id.tv_shopping_cart_delete).performClick();
        waitFor(() -> "￥12.80".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        assertNull(line(1, 104));
        assertNull(line(1, 105));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_shopping_cart_settlement).getVisibility());

        // the last one out: the empty cart
        row(list, "红富士苹果").findViewById(R.id.tv_cart_item_reduce).performClick();
        waitFor(() -> cart.findViewById(R.id.ll_default_shopping_car_img).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ add-on goods

    @Test
    public void addOnGoodsArePickedOnceTheCartReachesTheThreshold() throws Exception {
        PreferenceUtil.putInt(app, "site_id", 2);  // 湖滨店 pushes its add-on offer at checkout
        putCart(2, 101, 4);  // 51.20: not yet 60
        ActivityController<ShoppingCartActivity> page = track(Robolectric.buildActivity(ShoppingCartActivity.class).setup());
        ShoppingCartActivity cart = page.get();
        final RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_shopping_car);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, "满60元加价换购").performClick();
        ShoppingCarRedemptionActivity early = next(ShoppingCarRedemptionActivity.class);
        waitFor(() -> early.isFinishing());
        assertEquals("购物车商品满60元才可换购", ShadowToast.getTextOfLatestToast());

        // one more apple: 64.00; checkout first offers the add-on goods
        row(list, "红富士苹果").findViewById(R.id.tv_cart_item_increase).performClick();
        waitFor(() -> "￥59.00".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        cart.findViewById(R.id.tv_shopping_cart_settlement).performClick();
        ShoppingCarRedemptionActivity pick = waitNext(ShoppingCarRedemptionActivity.class);
        final HorizontalListView goods = (HorizontalListView) pick.findViewById(R.id.horizon_listview);
        waitFor(() -> goods.getAdapter().getCount() == 2);
        // the nuts at 1.00
        goods.getAdapter().getView(1, null, goods).performClick();
        assertEquals("1.00", text(pick, R.id.tv_price));
        pick.findViewById(R.id.tv_buy).performClick();
        waitFor(() -> pick.isFinishing());
        assertEquals("换购成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12, server.db.getJSONObject("carts").getJSONObject("1001").getJSONObject("2")
                .getJSONObject("redemption").getIntValue("item_id"));

        // back on the cart: the add-on is priced in (64.00 + 1.00 - 5)
        page.pause().resume();
        waitFor(() -> "￥60.00".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        View addOn = row(list, "每日坚果 单包");
        addOn.findViewById(R.id.tv_cart_item_delete).performClick();
        waitFor(() -> "￥59.00".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        assertNull(server.db.getJSONObject("carts").getJSONObject("1001").getJSONObject("2").get("redemption"));

        // offered once: checkout now confirms the order
        cart.findViewById(R.id.tv_shopping_cart_settlement).performClick();
        waitFor(() -> server.requests.contains("/api/sure_order"));
        nextStarted(OrderSubmitActivity.class);
    }

    // ------------------------------------------------------------------ pickup store or delivery, city

    @Test
    public void choosesAPickupStoreOrDeliveryToAnAddressAndSwitchesCity() throws Exception {
        PreferenceUtil.putString(app, "city_id", "");
        PreferenceUtil.putInt(app, "site_id", 0);
        Navigator.openStoreSelect(app, null, 0);
        ChooseStoreOrFreightActivity choose = next(ChooseStoreOrFreightActivity.class);
        waitFor(() -> areaCount(choose) == 3);
        ListView areas = (ListView) choose.findViewById(R.id.lv_shop_site_area);
        ListView stores = (ListView) choose.findViewById(R.id.shop_site_list);
        // the city comes from the location (Hangzhou); areas nearest first
        assertEquals("杭州", text(choose, R.id.tv_choose_store_city));
        assertEquals("1", PreferenceUtil.getString(app, "city_id", ""));
        assertEquals(1, stores.getAdapter().getCount());

        // 滨江 is being refitted: it offers delivery instead
        areas.performItemClick(null, indexOfArea(areas, "滨江区"), 0);
        stores.getAdapter().getView(0, null, stores).performClick();
        AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("店面装修中，可以选择配送到家", shadowOf(closed).getMessage().toString());
        clickPositive(closed);

        // delivery: the user's address, its city's delivery station
        waitFor(() -> choose.findViewById(R.id.lv_freight) != null
                && ((ListView) choose.findViewById(R.id.lv_freight)).getAdapter().getCount() == 2); // + the header
        ListView addresses = (ListView) choose.findViewById(R.id.lv_freight);
        addresses.performItemClick(null, 1, addresses.getAdapter().getItemId(1));
        waitFor(() -> server.requests.contains("/api/set_default_address"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != closed);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(choose.isFinishing());
        assertEquals("配送", PreferenceUtil.getString(app, "store_type", ""));
        assertEquals(901, PreferenceUtil.getInt(app, "site_id", 0));
        assertEquals(1, PreferenceUtil.getInt(app, "address_id", 0));

        // again, pickup in Shanghai
        Navigator.openStoreSelect(app, null, 0);
        ChooseStoreOrFreightActivity again = next(ChooseStoreOrFreightActivity.class);
        waitFor(() -> areaCount(again) == 3);
        again.findViewById(R.id.tv_choose_store_city).performClick();
        CityListActivity cities = next(CityListActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.listView);
        int shanghai = -1;
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            Object item = cityList.getAdapter().getItem(i);
            if (item instanceof City && "上海".equals(((City) item).getName())) {
                shanghai = i;
            }
        }
        cityList.performItemClick(null, shanghai, shanghai - cityList.getHeaderViewsCount());
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> "上海".equals(text(again, R.id.tv_choose_store_city)));
        waitFor(() -> areaCount(again) == 1);
        ListView stores2 = (ListView) again.findViewById(R.id.shop_site_list);
        stores2.getAdapter().getView(0, null, stores2).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(again.isFinishing());
        assertEquals(3, PreferenceUtil.getInt(app, "site_id", 0));
        assertEquals("静安店", PreferenceUtil.getString(app, "site_name", ""));
        assertEquals("自提", PreferenceUtil.getString(app, "store_type", ""));
        assertEquals("2", PreferenceUtil.getString(app, "city_id", ""));
    }

    // ------------------------------------------------------------------ search stores, a store's details

    @Test
    public void viewsCallsAndEntersAStoreThenFindsAnotherBySearch() throws Exception {
        PreferenceUtil.putInt(app, "site_id", 0);
        Navigator.openStoreSelect(app, null, 0);
        ChooseStoreOrFreightActivity choose = next(ChooseStoreOrFreightActivity.class);
        waitFor(() -> choose.findViewById(R.id.mapview) != null     // the user and the nearest area's store
                && ((MapView) choose.findViewById(R.id.mapview)).getMap().getMapScreenMarkers().size() == 2);
        MapView map = (MapView) choose.findViewById(R.id.mapview);

        // the store on the map: its details, its map, its phone
        Marker wensan = null;
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if ("文三路店".equals(marker.getTitle())) {
                wensan = marker;
            }
        }
        wensan.showInfoWindow();
        map.findViewById(R.id.ll_enter_shop_detail).performClick();
        StoreDetailsActivity details = next(StoreDetailsActivity.class);
        assertEquals("文三路店", text(details, R.id.tv_shop_details_name));
        assertEquals("0571-88000001", text(details, R.id.tv_shop_telephone_num));
        assertEquals("周一至周日", text(details, R.id.tv_shop_details_business_date));
        details.findViewById(R.id.ll_shop_details_map).performClick();
        OverlayActivity overlay = next(OverlayActivity.class);
        assertEquals("西湖区文三路 90 号", text(overlay, R.id.tv_overlay_area));
        Marker pin = ((MapView) overlay.findViewById(R.id.mv_overlay_map)).getMap().getMapScreenMarkers().get(0);
        assertEquals(30.2803, pin.getPosition().latitude, 1e-6);

        details.findViewById(R.id.ll_shop_telephone_num).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88000001", call.getData().toString());

        details.findViewById(R.id.btn_enter_store).performClick();
        assertTrue(details.isFinishing());
        assertTrue(choose.isFinishing());
        assertEquals(1, PreferenceUtil.getInt(app, "site_id", 0));
        assertEquals("文三路店", PreferenceUtil.getString(app, "site_name", ""));

        // another time: search, nothing for 西溪, then 湖滨
        Navigator.openStoreSelect(app, null, 0);
        ChooseStoreOrFreightActivity again = next(ChooseStoreOrFreightActivity.class);
        waitFor(() -> areaCount(again) == 3);
        again.findViewById(R.id.ll_choose_store).performClick();
        GoodsStoreSearchActivity search = next(GoodsStoreSearchActivity.class);
        ((EditText) search.findViewById(R.id.ed_goods_store_search_text)).setText("西溪");
        waitFor(() -> visibleText(search, "没有找到“西溪”相关的门店"));
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.rcv_goods_store_search_search);
        assertEquals(0, found.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.ed_goods_store_search_text)).setText("湖滨");
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder result = found.getAdapter().createViewHolder(found, 0);
        found.getAdapter().bindViewHolder(result, 0);
        assertEquals("湖滨店", ((TextView) result.itemView.findViewById(R.id.tv_store_item_name)).getText().toString());
        result.itemView.performClick();
        assertTrue(search.isFinishing());
        assertTrue(again.isFinishing());
        assertEquals(2, PreferenceUtil.getInt(app, "site_id", 0));
        assertEquals("湖滨店", PreferenceUtil.getString(app, "site_name", ""));
    }

    // ------------------------------------------------------------------ delivery addresses

    @Test
    public void addsAnAddressPickedOnTheMapThenMakesItDefaultAndDeletesTheOld() throws Exception {
        // the address list over the delivery tab's list
        Navigator.openStoreSelect(app, null, 0);
        ChooseStoreOrFreightActivity choose = next(ChooseStoreOrFreightActivity.class);
        choose.findViewById(R.id.tv_choose_store_freight).performClick();
        waitFor(() -> choose.findViewById(R.id.lv_freight) != null
                && ((ListView) choose.findViewById(R.id.lv_freight)).getAdapter().getCount() == 2); // + the header
        choose.findViewById(R.id.ll_footerview_choose_shipping_address_location).performClick();
        ChooseShippingAddressActivity list = next(ChooseShippingAddressActivity.class);
        final ListView addresses = (ListView) list.findViewById(R.id.lv_choose_shipping_address);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);

        list.getRightClickLayout().performClick();
        AddShippingAddressActivity add = next(AddShippingAddressActivity.class);
        add.getRightClickLayout().performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_accept_name)).setText("王小二");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000002");
        add.findViewById(R.id.add_address_radiofemale).performClick();

        // city and area from the pickers
        add.findViewById(R.id.tv_current_city).performClick();
        PopupWindow cityPicker = confirmPicker(null);
        assertEquals("杭州", text(add, R.id.tv_current_city));
        confirmPicker(cityPicker);
        assertEquals("西湖区", text(add, R.id.tv_current_area));

        // the map opens on the area (geocoded) and lists the places within 2 km, nearest first
        add.findViewById(R.id.tv_add_shipping_address).performClick();
        AddAddressMapShowActivity mapShow = next(AddAddressMapShowActivity.class);
        ListView pois = (ListView) mapShow.findViewById(R.id.lv_add_address_map_shows_detailed_address);
        waitFor(() -> pois.getAdapter().getCount() == 2);
        assertEquals("浙江大学玉泉校区", rowText(pois, 0, R.id.tv_poi_item_title));
        assertEquals("黄龙体育中心", rowText(pois, 1, R.id.tv_poi_item_title));

        // the search finds the keyword in the city's places only (南京路 is in Shanghai)
        mapShow.findViewById(R.id.et_address_map_show_find).performClick();
        PoiSearchActivity poiSearch = next(PoiSearchActivity.class);
        ListView found = (ListView) poiSearch.findViewById(R.id.lv_area);
        ((EditText) poiSearch.findViewById(R.id.et_address_map_show_find)).setText("南京路");
        waitFor(() -> visibleText(poiSearch, "没找到?只搜个大致范围就可以哦\n(如:优盛大厦D座→优盛大厦)"));
        ((EditText) poiSearch.findViewById(R.id.et_address_map_show_find)).setText("浙江大学");
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("浙江大学紫金港校区", rowText(found, 1, R.id.tv_poi_item_title));
        ((EditText) poiSearch.findViewById(R.id.et_address_map_show_find)).setText("");
        assertEquals(0, found.getAdapter().getCount());
        ((EditText) poiSearch.findViewById(R.id.et_address_map_show_find)).setText("浙大");     // in its address
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("西湖区", rowText(found, 0, R.id.tv_poi_item_area));
        clickRow(found, 0);
        assertTrue(poiSearch.isFinishing());
        assertTrue(mapShow.isFinishing());
        assertEquals("浙江大学玉泉校区", text(add, R.id.tv_add_shipping_address));

        ((EditText) add.findViewById(R.id.et_detailed_address)).setText("7 号楼 105");
        add.getRightClickLayout().performClick();
        waitFor(() -> add.isFinishing());
        JSONObject saved = server.db.getJSONArray("addresses").getJSONObject(1);
        assertEquals("王小二", saved.getString("accept_name"));
        assertEquals(2, saved.getIntValue("sex"));
        assertEquals("11", saved.getString("area_id"));
        assertEquals(30.2650, saved.getDoubleValue("lat"), 1e-6);
        waitFor(() -> addresses.getAdapter().getCount() == 2);

        // the new one the default (listed first), the old one deleted
        View second = addresses.getAdapter().getView(1, null, addresses);
        second.findViewById(R.id.tv_address_item_default).performClick();
        waitFor(() -> ((AddressEntity) addresses.getAdapter().getItem(0)).getAccept_name().equals("王小二"));
        addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.tv_address_item_delete).performClick();
        waitFor(() -> addresses.getAdapter().getCount() == 1);
        // one request a tap (the delivery tab underneath does not act on the rows of this list)
        assertEquals(1, sent("/api/set_default_address"));
        assertEquals(1, sent("/api/delete_address"));
        assertEquals(1, server.db.getJSONArray("addresses").size());
        assertEquals(1, server.db.getJSONArray("addresses").getJSONObject(0).getIntValue("is_default"));
    }

    /** The address delivered to, edited from the list: the copy kept for the order page takes the new details. */
    @Test
    public void editsTheDeliveryAddressInUse() throws Exception {
        Navigator.startAddressList(app, 2);
        ChooseShippingAddressActivity list = next(ChooseShippingAddressActivity.class);
        final ListView addresses = (ListView) list.findViewById(R.id.lv_choose_shipping_address);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        // delivering to it (choosing delivery keeps a copy)
        new AddressDao(app).saveAddress((AddressEntity) addresses.getAdapter().getItem(0));
        PreferenceUtil.putString(app, "store_type", "配送");
        PreferenceUtil.putInt(app, "address_id", 1);

        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.tv_address_item_edit).performClick();
        AddShippingAddressActivity edit = next(AddShippingAddressActivity.class);
        ((EditText) edit.findViewById(R.id.et_accept_name)).setText("小鲜鲜");
        ((EditText) edit.findViewById(R.id.et_detailed_address)).setText("5 号楼 302");
        edit.getRightClickLayout().performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals("小鲜鲜", server.db.getJSONArray("addresses").getJSONObject(0).getString("accept_name"));
        AddressEntity kept = new AddressDao(app).getAddress(1);
        assertEquals("小鲜鲜", kept.getAccept_name());
        assertEquals("5 号楼 302", kept.getD_address());
        assertEquals("浙江大学玉泉校区5 号楼 302", PreferenceUtil.getString(app, "site_name", ""));
    }

    // ------------------------------------------------------------------ confirm a position on the map

    @Test
    public void confirmsAnAddressPositionOnTheMap() throws Exception {
        AddressEntity address = new AddressEntity();
        address.setId(1);
        address.setCity_id("1");
        address.setArea_id("11");
        address.setAccept_name("小鲜");
        address.setMobile("13800000001");
        address.setL_address("浙江大学玉泉校区");
        address.setD_address("3 号楼 201");
        address.setLat(30.2637);
        address.setLng(120.1229);
        Intent intent = new Intent(app, MapLocationConfirmationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_object", address);
        bundle.putString("user_id", "1001");
        intent.putExtra("intent_bundle", bundle);
        MapLocationConfirmationActivity confirm = build(MapLocationConfirmationActivity.class, intent);
        MapView map = (MapView) confirm.findViewById(R.id.mv_map_location_confirmation);
        Marker marker = map.getMap().getMapScreenMarkers().get(0);
        assertEquals("浙江大学玉泉校区3 号楼 201", marker.getTitle());

        // the user drags the pin a little north
        marker.setPosition(new com.amap.api.maps.model.LatLng(30.2660, 120.1229));
        confirm.onMarkerDragEnd(marker);
        confirm.findViewById(R.id.btn_save_shipping_address).performClick();
        waitFor(() -> confirm.isFinishing());
        JSONObject saved = server.db.getJSONArray("addresses").getJSONObject(0);
        assertEquals(30.2660, saved.getDoubleValue("lat"), 1e-6);
        assertEquals("小鲜", saved.getString("accept_name"));
    }

    // ------------------------------------------------------------------ helpers

    /** The screens stay registered with the app's event hubs (they unregister on destroy only): forget them. */
    @After
    public void forgetScreens() {
        for (String key : new String[]{FreightFragment.class.getName(), ChooseShippingAddressActivity.class.getName(),
                AddShippingAddressActivity.class.getName(), AddAddressMapShowActivity.class.getName()}) {
            AddressEventBus.getInstance().unregister(key);
        }
        ShoppingCartMonitor.getInstance().unregister(ShoppingCartFragment.class.getName());
        ShoppingCartMonitor.getInstance().unregister(ShoppingCartActivity.class.getName());
    }

    /** The areas the pickup tab lists (-1 before it shows). */
    private static int areaCount(ChooseStoreOrFreightActivity choose) {
        ListView areas = (ListView) choose.findViewById(R.id.lv_shop_site_area);
        return areas == null || areas.getAdapter() == null ? -1 : areas.getAdapter().getCount();
    }

    /** Presses the dialog's positive button (the dialog hands the click on through the main looper). */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Puts goods into the user's cart at the store, as earlier visits left it: goods id, amount, ... */
    private void putCart(int siteId, int... idsAndAmounts) {
        JSONArray goods = new JSONArray();
        for (int i = 0; i < idsAndAmounts.length; i += 2) {
            JSONObject line = new JSONObject(true);
            line.put("goods_id", idsAndAmounts[i]);
            line.put("amount", idsAndAmounts[i + 1]);
            goods.add(line);
        }
        JSONObject cart = new JSONObject(true);
        cart.put("goods", goods);
        JSONObject ofUser = new JSONObject(true);
        ofUser.put(String.valueOf(siteId), cart);
        server.db.getJSONObject("carts").put("1001", ofUser);
    }

    /** The line of the goods in the user's cart at the store, null if it is not there. */
    private JSONObject line(int siteId, int goodsId) {
        JSONArray goods = server.db.getJSONObject("carts").getJSONObject("1001")
                .getJSONObject(String.valueOf(siteId)).getJSONArray("goods");
        for (int i = 0; i < goods.size(); i++) {
            if (goods.getJSONObject(i).getIntValue("goods_id") == goodsId) {
                return goods.getJSONObject(i);
            }
        }
        return null;
    }

    /** The cart row whose title is the text, laid out as the list shows it. */
    private View row(RecyclerView list, String title) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_cart_item_title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static int indexOfArea(ListView areas, String name) {
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            Object item = areas.getAdapter().getItem(i);
            if (JSON.toJSONString(item).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no area " + name);
    }

    /** Presses 确定 on the picker shown last (one other than the given one), returns it. */
    private PopupWindow confirmPicker(PopupWindow previous) throws Exception {
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow() != previous);
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) picker.getContentView()).getChildAt(0).performClick();
        return picker;
    }

    /** Whether a shown view of the screen reads the text. */
    private static boolean visibleText(android.app.Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
