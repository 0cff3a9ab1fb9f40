package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.AdvertActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.SplashActivity;
import com.fenlazo.market.activity.SplashAdvActivity;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.TopShelfItemFragment;
import com.fenlazo.market.fragment.allfreight.AllFreightFragments;
import com.fenlazo.market.fragment.goods.MainFragment;
import com.fenlazo.market.fragment.leftsliding.SlidingLeftFoodFragment;
import com.fenlazo.market.fragment.leftsliding.SlidingLeftFruitFragment;
import com.fenlazo.market.fragment.personalcenter.PersonalCenterFragement;
import com.fenlazo.market.fragment.shoppingcart.ShoppingCartFragment;
import com.fenlazo.market.presentation.adapter.GoodsAdapter;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.SplashAdvEntity;
import com.fenlazo.market.presentation.helper.SplashAdvLoader;
import com.jalvazo.customerview.badgeview.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MainActivity, its tabs and the home page, from the launcher with user 1001 (store 1, Hangzhou) logged in. */
public class HomeTest extends ShopTestCase {

    @Before
    public void setUp() {
        drawScreens = true;
        System.setProperty("sdk.location.city", "杭州");
        logIn();
    }

    // ------------------------------------------------------------------ jobs

    /** The launcher opens the home tab; the bottom bar switches tabs; the badge counts the local cart; back twice quits. */
    @Test
    public void openMainAndSwitchTabs() throws Exception {
        MainActivity main = start();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("mainFragment");
        assertTrue(home.isVisible());
        // tab labels and icons come from HOME_CONFIG
        waitFor(() -> "扫一扫".equals(text(main, R.id.tv_tab_scan_code)));

        // each tab shows its first page, asked of the server
        click(main, R.id.ll_tab_allsend);
        assertShown(main, AllFreightFragments.class, home);
        waitFor(() -> server.requests.contains("/api/all_freight_tab"));
        click(main, R.id.ll_tab_shopping_cart);
        assertShown(main, ShoppingCartFragment.class, home);
        waitFor(() -> server.requests.contains("/api/cart_goods"));
        click(main, R.id.ll_tab_me);
        assertShown(main, PersonalCenterFragement.class, home);
        waitFor(() -> server.requests.contains("/api/personal_center_head"));
        click(main, R.id.ll_tab_main);
        assertTrue(home.isVisible());

        // the scan entry asks for the camera first
        click(main, R.id.ll_tab_scan_code);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the popup advert and the like
        }
        main.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("com.fenlazo.market.activity.CaptureActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the badge counts the goods in the local cart
        ShoppingCartDao2 cart = new ShoppingCartDao2(app);
        cart.saveGoods(entity(101), "1001", 2);
        cart.saveGoods(entity(105), "1001", 3);
        com.jalvazo.customerview.bus.EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
        waitFor(() -> badge(main).getVisibility() == View.VISIBLE && "5".equals(badge(main).getText().toString()));

        // back twice quits
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出优果", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Sections, header blocks, goods shelf with its next page, list/grid toggle, location upload, a banner click. */
    @Test
    public void browseHomePage() throws Exception {
        MainActivity main = start();
        RecyclerView titles = (RecyclerView) main.findViewById(R.id.rcv_fragment_mian_title_list);
        assertEquals(3, titles.getAdapter().getItemCount());
        TopShelfItemFragment shelf = shelf(main);
        RecyclerView list = (RecyclerView) shelf.getView().findViewById(R.id.rcv_top_shelf_item_list);
        GoodsAdapter goods = (GoodsAdapter) list.getAdapter();
        // header + first page (4 of 5 goods) + footer
        assertEquals(6, goods.getItemCount());
        LinearLayout header = (LinearLayout) itemAt(list, 0).findViewById(R.id.ll_top_shelf_item_header_root);
        assertEquals(4, header.getChildCount());
        assertTrue(texts(header).contains("满 49 免配送费"));
        assertEquals("红富士苹果", titleAt(list, 1));

        // scrolling to the end loads the next page
        waitFor(() -> {
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && goods.getItemCount() <= 6) {
                list.smoothScrollToPosition(goods.getItemCount() - 1); // the user swipes up again
            }
            return goods.getItemCount() > 6;
        });
        assertTrue(server.requests.contains("/api/top_shelf_goods"));

        // list/grid toggle
        assertEquals(GoodsAdapter.TYPE_LIST, goods.getItemViewType(2));
        click(main, R.id.iv_main_title_bar_toggle_display_mode_icon);
        assertEquals("已切换至宮格模式", ShadowToast.getTextOfLatestToast());
        assertEquals(GoodsAdapter.TYPE_GRID, goods.getItemViewType(2));
        assertEquals(4, PreferenceUtil.getInt(app, "changeGoodsListItemCount", 3));
        click(main, R.id.iv_main_title_bar_toggle_display_mode_icon);
        assertEquals("已切换至列表模式", ShadowToast.getTextOfLatestToast());
        assertEquals(GoodsAdapter.TYPE_LIST, goods.getItemViewType(2));

        // the location (a setting of the Gaode stand-in) went up
        waitFor(() -> !server.db.getJSONArray("locations").isEmpty());
        JSONObject location = server.db.getJSONArray("locations").getJSONObject(0);
        assertEquals("1001", location.getString("userid"));
        assertEquals("in_app", location.getString("from"));
        assertEquals(30.2741, Double.parseDouble(location.getString("lat")), 1e-6);

        // another section: its own goods, no header
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shelfAt(main, 1) != null && adapterOf(shelfAt(main, 1)) != null
                && adapterOf(shelfAt(main, 1)).getItemCount() == 3);
        assertEquals("智利车厘子", titleAt(listOf(shelfAt(main, 1)), 0));

        // a banner (bannertype 1 = one goods) opens that goods' page
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the popup advert and the like
        }
        ViewGroup bannerLine = (ViewGroup) header.getChildAt(1);
        ViewGroup cherryBlock = (ViewGroup) bannerLine.getChildAt(0);
        ((ViewGroup) cherryBlock.getChildAt(0)).getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenlazo.market.activity.GoodsDetailsActivity", detail.getComponent().getClassName());
        assertEquals(103, detail.getBundleExtra("intent_bundle").getInt("goods_id"));
    }

    /** +/- on a shelf change the server's cart and the local one; the badge follows; stock is checked. */
    @Test
    public void addAndRemoveFromShelf() throws Exception {
        MainActivity main = start();
        RecyclerView list = listOf(shelf(main));
        ShoppingCartDao2 cart = new ShoppingCartDao2(app);

        itemAt(list, 1).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> cart.findGoods("1001", 101) != null && "1".equals(badge(main).getText().toString()));
        itemAt(list, 1).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> "2".equals(badge(main).getText().toString()));
        assertEquals(2, cart.findGoods("1001", 101).getAmount());
        assertEquals("2", text(itemAt(list, 1), R.id.tv_item_goods_count));
        itemAt(list, 2).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> "3".equals(badge(main).getText().toString()));
        assertEquals(2, serverCart().getIntValue("101"));
        assertEquals(1, serverCart().getIntValue("102"));

        itemAt(list, 1).findViewById(R.id.iv_item_goods_reduce).performClick();
        waitFor(() -> "2".equals(badge(main).getText().toString()));
        assertEquals(1, cart.findGoods("1001", 101).getAmount());
        itemAt(list, 1).findViewById(R.id.iv_item_goods_reduce).performClick();
        waitFor(() -> "1".equals(badge(main).getText().toString()));
        assertNull(cart.findGoods("1001", 101));
        assertNull(serverCart().get("101"));
        assertEquals(View.GONE, itemAt(list, 1).findViewById(R.id.iv_item_goods_reduce).getVisibility());

        // only 5 durians in stock: the sixth is refused and the local cart stays at 5
        for (int i = 1; i <= 5; i++) {
            String badgeText = String.valueOf(1 + i);
            itemAt(list, 4).findViewById(R.id.iv_item_goods_add).performClick();
            waitFor(() -> badgeText.equals(badge(main).getText().toString()));
        }
        itemAt(list, 4).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> "泰国金枕榴莲库存不足,最多可购买5个".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, cart.findGoods("1001", 104).getAmount());
        assertEquals(5, serverCart().getIntValue("104"));
        assertEquals("6", badge(main).getText().toString());
    }

    /** The drawer's fruit and food categories; a category opens its goods. */
    @Test
    public void browseCategories() throws Exception {
        MainActivity main = start();
        click(main, R.id.rv_fragment_main_category);
        waitFor(() -> main.getDrawerLayout().isDrawerOpen(android.view.Gravity.START));
        SlidingLeftFruitFragment fruit = (SlidingLeftFruitFragment) sideFragment(main, SlidingLeftFruitFragment.class);
        SlidingLeftFoodFragment food = (SlidingLeftFoodFragment) sideFragment(main, SlidingLeftFoodFragment.class);
        RecyclerView fruitList = (RecyclerView) fruit.getView().findViewById(R.id.rcv_main_left_sliding);
        waitFor(() -> fruitList.getAdapter().getItemCount() == 2 && fruit.isAnimationDone() && food.isAnimationDone());
        assertEquals("进口水果", text(itemAt(fruitList, 1), R.id.tv_item_classify_name));

        click(main, R.id.rl_tab_food);
        waitFor(() -> food.isVisible() && fruit.isHidden());
        RecyclerView foodList = (RecyclerView) food.getView().findViewById(R.id.rcv_main_left_sliding);
        waitFor(() -> foodList.getAdapter().getItemCount() == 1);
        assertEquals("休闲零食", text(itemAt(foodList, 0), R.id.tv_item_classify_name));

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the popup advert and the like
        }
        itemAt(foodList, 0).performClick();
        Intent goods = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenlazo.market.activity.SearchGoodsDetailsActivity", goods.getComponent().getClassName());
        assertEquals("3", goods.getStringExtra("categoryid"));
        // the category's goods (CLASSIFY_GOODS_LIST)
        Activity category = open(goods);
        RecyclerView list = (RecyclerView) category.findViewById(R.id.rcv_classify_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(server.requests.contains("/api/classify_goods_list"));
        assertTrue(texts(list).contains("每日坚果"));
    }

    /** The popup advert buys its goods; the splash advert is fetched for the next start. */
    @Test
    public void popupAdvertAndSplashPrefetch() throws Exception {
        MainActivity main = start();
        // the popup advert (after "no game")
        waitFor(() -> server.requests.contains("/api/advert"));
        assertTrue(server.requests.contains("/api/game"));
        AdvertActivity advert = (AdvertActivity) open(nextStarted(AdvertActivity.class));
        View addToCart = advert.findViewById(R.id.iv_advert_add_card);
        assertEquals(View.VISIBLE, addToCart.getVisibility());
        addToCart.performClick();
        waitFor(advert::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverCart().getIntValue("101"));
        assertEquals(1, new ShoppingCartDao2(app).findGoods("1001", 101).getAmount());
        waitFor(() -> "1".equals(badge(main).getText().toString()));

        // the horn notice shows its texts
        View notice = main.findViewById(R.id.vnsb_fragment_main_notification);
        assertEquals(View.VISIBLE, notice.getVisibility());

        // the splash advert's picture is downloaded; the next start shows it
        waitFor(() -> SplashAdvLoader.getCachedAdvert(app) != null);
        SplashAdvEntity cached = SplashAdvLoader.getCachedAdvert(app);
        assertEquals(501, cached.id);
        build(SplashActivity.class);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdvActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(501, ((SplashAdvEntity) splash.getSerializableExtra("splashAdvEntity")).id);
        // the advert counts down from its duration; skip opens the main screen
        SplashAdvActivity advertised = open(splash);
        waitFor(() -> "3".equals(text(advertised, R.id.tv_count_down)));
        assertEquals(View.VISIBLE, advertised.findViewById(R.id.rl_count_down).getVisibility());
        click(advertised.findViewById(R.id.rl_count_down));
        assertTrue(advertised.isFinishing());
        nextStarted(MainActivity.class);
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Logged out, the shelf's + is refused by the server and nothing lands in the local cart. */
    @Test
    public void addToCartNeedsLogin() throws Exception {
        MainActivity main = start();
        PreferenceUtil.putString(app, "USER_TOKEN", "expired");
        itemAt(listOf(shelf(main)), 1).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(new ShoppingCartDao2(app).findGoods("1001", 101));
        assertEquals(View.GONE, badge(main).getVisibility());
    }

    /** Without a store chosen, the home page shows the server's message instead of shelves. */
    @Test
    public void homeWithoutStoreShowsMessage() throws Exception {
        PreferenceUtil.putInt(app, "site_id", 0);
        MainActivity main = launch();
        waitFor(() -> server.requests.contains("/api/home_config") && "请先选择门店".equals(
                text(main, R.id.tv_loadding_activity_state_nodata_text)));
        assertFalse(server.requests.contains("/api/top_shelf_header"));
    }

    /** The location check warns when the phone is in another city than the chosen store. */
    @Test
    public void locationInAnotherCityWarns() throws Exception {
        System.setProperty("sdk.location.city", "上海");
        start();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您选择的配送地址或者自提点和您当前所在城市不一致"));
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher, then the main screen it opens, with the first shelf loaded. */
    private MainActivity start() throws Exception {
        MainActivity main = launch();
        waitFor(() -> shelf(main) != null && listOf(shelf(main)) != null && adapterOf(shelf(main)) != null
                && adapterOf(shelf(main)).getItemCount() > 2);
        return main;
    }

    /** Clicks the view of the id, looked up in the bottom bar first (its tabs' ids recur in the pages). */
    @Override
    protected void click(Activity activity, int id) throws Exception {
        View bottom = activity.findViewById(R.id.ll_main_bottom);
        View view = bottom == null ? null : bottom.findViewById(id);
        click(view != null ? view : activity.findViewById(id));
    }

    private void assertShown(MainActivity main, Class<? extends Fragment> tab, Fragment home) throws Exception {
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f)) {
                    return f.isVisible() && !home.isVisible();
                }
            }
            return false;
        });
    }

    private Fragment sideFragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private TopShelfItemFragment shelf(MainActivity main) {
        return shelfAt(main, 0);
    }

    private TopShelfItemFragment shelfAt(MainActivity main, int index) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("mainFragment");
        if (home == null || home.getChildFragmentManager().getFragments() == null) {
            return null;
        }
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.vp_goods_header_tab);
        android.support.v4.view.ViewPager viewPager = (android.support.v4.view.ViewPager) pager;
        if (viewPager.getCurrentItem() != index) {
            return null;
        }
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof TopShelfItemFragment && f.getView() != null && f.isVisible()
                    && f.getUserVisibleHint()) {
                return (TopShelfItemFragment) f;
            }
        }
        return null;
    }

    private RecyclerView listOf(TopShelfItemFragment shelf) {
        return (RecyclerView) shelf.getView().findViewById(R.id.rcv_top_shelf_item_list);
    }

    private GoodsAdapter adapterOf(TopShelfItemFragment shelf) {
        return (GoodsAdapter) listOf(shelf).getAdapter();
    }

    private String titleAt(RecyclerView list, int position) throws Exception {
        return text(itemAt(list, position), R.id.tv_item_goods_title);
    }

    private BadgeView badge(MainActivity main) {
        ViewGroup wrapper = (ViewGroup) main.findViewById(R.id.ll_main_bottom).findViewById(R.id.ll_tab_shopping_cart).getParent();
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (wrapper.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) wrapper.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }

    private static com.fenlazo.market.presentation.entity.GoodsListEntity entity(int id) {
        com.fenlazo.market.presentation.entity.GoodsListEntity g = new com.fenlazo.market.presentation.entity.GoodsListEntity();
        g.setId(id);
        return g;
    }
}
