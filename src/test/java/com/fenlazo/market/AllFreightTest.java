package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.AllFragmentGoodsDetailsActivity;
import com.fenlazo.market.activity.AllFragmentGroupDetailsActivity;
import com.fenlazo.market.activity.AllFragmentGroupRuleActivity;
import com.fenlazo.market.activity.AllShoppingCartActivity;
import com.fenlazo.market.activity.CheckOutActivity;
import com.fenlazo.market.activity.ForgetPayPwdActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.AllFreightTopShelfItemFragment;
import com.fenlazo.market.fragment.allfreight.AllFreightFragment;
import com.fenlazo.market.fragment.allfreight.AllFreightFragments;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.jalvazo.customerview.bus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nationwide delivery (全国送): the shelves, a goods' page, the group buy, the nationwide cart, the free-freight page. */
public class AllFreightTest extends ShopTestCase {

    private UserEntity user;

    @Before
    public void setUp() {
        drawScreens = true;
        System.setProperty("sdk.location.city", "杭州");
        // what logging in (小鲜, phone bound) and choosing store 1 leave behind; address 1 is the user's
        user = logIn("13800000001");
        PreferenceUtil.putInt(app, "address_id", 1);
    }

    // ------------------------------------------------------------------ jobs

    /** The second tab shows a shelf per section; the first visit's mask opens the first goods; the titles switch shelves. */
    @Test
    public void browseTheShelves() throws Exception {
        MainActivity main = allFreightTab();
        RecyclerView titles = (RecyclerView) main.findViewById(R.id.rcv_fragment_allfreight_title_list);
        assertEquals(2, titles.getAdapter().getItemCount());
        assertEquals("产地直发", text(itemAt(titles, 0), R.id.tv_item_title_list_name));
        assertEquals("南北干货", text(itemAt(titles, 1), R.id.tv_item_title_list_name));
        RecyclerView goods = listAt(main, 0);
        assertEquals("新疆阿克苏 产地直发", text(itemAt(goods, 0), R.id.tv_item_goods_title));
        assertEquals("￥45.00", text(itemAt(goods, 1), R.id.tv_item_goods_price));

        // the first visit shows the mask over the first goods: "查看宝贝详情" opens it
        waitFor(() -> main.findViewById(R.id.rl_masking).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_check_allfragmentdetail).performClick();
        AllFragmentGoodsDetailsActivity detail = open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        waitFor(() -> "阿克苏冰糖心苹果 10 斤装".equals(text(detail, R.id.tv_goods_details_title)));
        assertEquals("￥59.90", text(detail, R.id.tv_goods_details_price));

        // the second title shows the second shelf; a goods of it opens its page
        itemAt(titles, 1).performClick();
        waitFor(() -> listAt(main, 1) != null && listAt(main, 1).getAdapter().getItemCount() == 3);
        itemAt(listAt(main, 1), 0).performClick();
        AllFragmentGoodsDetailsActivity second = open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        waitFor(() -> "宁夏中宁枸杞 500g".equals(text(second, R.id.tv_goods_details_title)));
    }

    /**
     * A goods' page adds to the nationwide cart (not the store's) within the stock; buy now confirms the goods
     * and submits the order, which takes it out of the nationwide cart.
     */
    @Test
    public void addToTheNationwideCartAndBuyNow() throws Exception {
        server.db.getJSONObject("carts").put("1001", JSON.parseObject("{\"1\":{\"goods\":[{\"goods_id\":101,\"amount\":1}]}}"));
        MainActivity main = allFreightTab();
        itemAt(listAt(main, 0), 1).performClick();
        AllFragmentGoodsDetailsActivity mango = open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        waitFor(() -> "海南贵妃芒 5 斤装".equals(text(mango, R.id.tv_goods_details_title)));
        // the first visit shows the page's guide
        assertEquals(View.VISIBLE, mango.findViewById(R.id.rl_allfragment_masking).getVisibility());
        mango.findViewById(R.id.rl_allfragment_masking).performClick();
        for (int i = 1; i <= 3; i++) {
            final int amount = i;
            tap(mango.findViewById(R.id.tv_goods_details_add));
            waitFor(() -> amount == nationwideCart().getIntValue("402") && "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        }
        // 3 left: a fourth is refused
        tap(mango.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> "海南贵妃芒 5 斤装库存不足,最多可购买3箱".equals(ShadowToast.getTextOfLatestToast()));
        // refused, the next tap is asked again (not "操作太频繁！")
        ShadowToast.reset();
        tap(mango.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> "海南贵妃芒 5 斤装库存不足,最多可购买3箱".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, nationwideCart().getIntValue("402"));
        assertEquals(1, server.db.getJSONObject("carts").getJSONObject("1001").getJSONObject("1").getJSONArray("goods").size());

        // buy now: the goods into the cart, confirmed alone, then ordered
        AllFragmentGoodsDetailsActivity apple = openGoods(401);
        apple.findViewById(R.id.tv_goods_details_buy).performClick();
        OrderSubmitActivity submit = open(nextStarted(OrderSubmitActivity.class));
        assertEquals("from_allcountrypei_page", submit.getIntent().getBundleExtra("intent_bundle").getString("pagetype"));
        waitFor(() -> texts(submit).contains("阿克苏冰糖心苹果 10 斤装"));
        submit.findViewById(R.id.tv_order_submit).performClick();
        open(nextStarted(CheckOutActivity.class));
        JSONObject order = lastOrder();
        assertEquals("all_freight_goods", order.getString("type"));
        assertEquals("401", order.getJSONArray("goods").getJSONObject(0).getString("goods_id"));
        assertNull(nationwideCart().get("401"));
        assertEquals(3, nationwideCart().getIntValue("402"));
    }

    /** "去开团" joins the open group of the goods through the order; its page shows the members and the rules. */
    @Test
    public void joinAGroupAndSeeIt() throws Exception {
        MainActivity main = allFreightTab();
        itemAt(listAt(main, 0), 0).performClick();
        AllFragmentGoodsDetailsActivity apple = open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        waitFor(() -> "阿克苏冰糖心苹果 10 斤装".equals(text(apple, R.id.tv_goods_details_title)));
        assertEquals(View.VISIBLE, apple.findViewById(R.id.group).getVisibility());
        assertEquals("去开团", text(apple, R.id.tv_allfreigh_group_buy));
        apple.findViewById(R.id.tv_allfreigh_group_buy).performClick();
        OrderSubmitActivity submit = open(nextStarted(OrderSubmitActivity.class));
        assertEquals("from_allgroup_page", submit.getIntent().getBundleExtra("intent_bundle").getString("pagetype"));
        waitFor(() -> texts(submit).contains("￥49.90"));
        submit.findViewById(R.id.tv_order_submit).performClick();
        open(nextStarted(CheckOutActivity.class));
        JSONObject order = lastOrder();
        assertEquals("allfragment_pingtuan", order.getString("type"));
        assertEquals("PT20261210001", order.getString("pt_no"));
        assertEquals(2, server.db.getJSONArray("allfreight_groups").getJSONObject(0).getJSONArray("members").size());

        // now in the group: the goods' page leads to it
        AllFragmentGoodsDetailsActivity again = openGoods(401);
        assertEquals("团详情", text(again, R.id.tv_allfreigh_group_buy));
        again.findViewById(R.id.tv_allfreigh_group_buy).performClick();
        AllFragmentGroupDetailsActivity group = open(nextStarted(AllFragmentGroupDetailsActivity.class));
        waitFor(() -> "已有2人参团，每人返￥3".equals(text(group, R.id.tv_share)));
        assertEquals("还差2人，每人可返￥8", text(group, R.id.tv_need_number));
        RecyclerView members = (RecyclerView) group.findViewById(R.id.rv_number);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("138****0001", text(itemAt(members, 1), R.id.tv_group_number));
        assertEquals("板凳", text(itemAt(members, 1), R.id.tv_group_zhiwei));
        assertTrue(texts(group).contains("西湖区浙江大学玉泉校区3 号楼 201"));

        group.findViewById(R.id.check_group_detail).performClick();
        AllFragmentGroupRuleActivity rule = open(nextStarted(AllFragmentGroupRuleActivity.class));
        assertEquals("http://www.market.example/index.php?controller=group_new&action=rule",
                shadowOf((WebView) rule.findViewById(R.id.wb_goods_rule)).getLastLoadedUrl());
    }

    /**
     * The all-freight tab's cart button opens the nationwide cart: amounts change, selected goods are deleted,
     * the rest is ordered; the store cart stays as it was.
     */
    @Test
    public void nationwideCartThenTheOrder() throws Exception {
        server.db.getJSONObject("allfreight_carts").put("1001", JSON.parseArray(
                "[{\"goods_id\":\"401\",\"amount\":2},{\"goods_id\":\"405\",\"amount\":1}]"));
        server.db.getJSONObject("carts").put("1001", JSON.parseObject("{\"1\":{\"goods\":[{\"goods_id\":101,\"amount\":1}]}}"));
        MainActivity main = allFreightTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("allFreightFragment").getView();
        tab.findViewById(R.id.ll_tab_shopping_cart).performClick();
        AllShoppingCartActivity cart = open(nextStarted(AllShoppingCartActivity.class));
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_shopping_car);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "￥154.80".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        assertEquals("宁夏中宁枸杞 500g", text(itemAt(list, 1), R.id.tv_all_cart_item_title));

        itemAt(list, 1).findViewById(R.id.tv_all_cart_item_increase).performClick();
        waitFor(() -> "￥189.80".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        itemAt(list, 0).findViewById(R.id.tv_all_cart_item_reduce).performClick();
        waitFor(() -> "￥129.90".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        assertEquals("{\"401\":1,\"405\":2}", nationwideCart().toJSONString());

        // edit: tick the goji berries and delete them
        cart.findViewById(R.id.ll_shopping_cart_bar_edit).performClick();
        ((android.widget.CheckBox) itemAt(list, 1).findViewById(R.id.cb_all_cart_item)).setChecked(true);
        assertEquals("删除(1)", text(cart, R.id.tv_shopping_cart_delete));
        cart.findViewById(R.id.tv_shopping_cart_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "￥59.90".equals(text(cart, R.id.tv_shopping_cart_actual_amount)));
        assertEquals("{\"401\":1}", nationwideCart().toJSONString());

        // settle: the nationwide goods confirmed and ordered; the store cart untouched
        cart.findViewById(R.id.tv_shopping_cart_settlement).performClick();
        OrderSubmitActivity submit = open(nextStarted(OrderSubmitActivity.class));
        waitFor(() -> texts(submit).contains("阿克苏冰糖心苹果 10 斤装"));
        submit.findViewById(R.id.tv_order_submit).performClick();
        open(nextStarted(CheckOutActivity.class));
        assertEquals("all_freight_goods", lastOrder().getString("type"));
        assertEquals(59.90, lastOrder().getDoubleValue("total_price"), 0.001);
        assertTrue(nationwideCart().isEmpty());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, server.db.getJSONObject("carts").getJSONObject("1001").getJSONObject("1").getJSONArray("goods").size());
    }

    /** The free-freight web page (no screen hosts it) loads the page for the user and records a share. */
    @Test
    public void freeFreightPageRecordsShares() throws Exception {
        FragmentActivity host = build(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllFreightFragment()).commitNow();
        String url = ApiUrls.ALL_FREIGHT_URL + "?user_id=1001&site_id=1";
        WebView page = (WebView) host.findViewById(R.id.wv_all_freight);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String html = new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html.contains("阿克苏冰糖心苹果 10 斤装 ￥59.90"));
        assertFalse(html.contains("东北五常大米"));

        EventBus.getInstance().post("share_key", "share_success");
        waitFor(() -> server.db.getJSONArray("share_records").size() == 1);
        JSONObject record = server.db.getJSONArray("share_records").getJSONObject(0);
        assertEquals(url, record.getString("url"));
        assertEquals(3, record.getIntValue("type"));

        // a link of the page stays in it; one to another site opens in the browser
        String goods = ApiUrls.HOST + "/goods/101.html";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, goods));
        assertEquals(goods, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/apples.html");
        assertEquals(goods, shadowOf(page).getLastLoadedUrl());
        assertEquals("http://news.example/apples.html",
                nextStarted(i -> android.content.Intent.ACTION_VIEW.equals(i.getAction())).getDataString());

        // the order button asks a user who is not logged in to log in
        PreferenceUtil.putString(app, "USER_ID", "");
        host.findViewById(R.id.tv_all_freight_order_order).performClick();
        nextStarted(com.fenlazo.market.activity.VerificationCodeLoginActivity.class);
    }

    // ------------------------------------------------------------------ rules

    /** The seckill goods goes into the cart once per user; a page without a bound phone sends the user to bind one. */
    @Test
    public void seckillLimitAndBindPhoneFirst() throws Exception {
        Navigator.toGoodsDetail(app, 403, "seckill_1", new com.fenlazo.market.presentation.entity.GoodsListEntity(), 1);
        AllFragmentGoodsDetailsActivity rice = open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        waitFor(() -> "东北五常大米 5kg".equals(text(rice, R.id.tv_goods_details_title)));
        assertEquals("秒杀", text(rice, R.id.tv_goods_details_add));
        tap(rice.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> nationwideCart().getIntValue("403") == 1);
        tap(rice.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> "秒杀商品每人限购1袋".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, nationwideCart().getIntValue("403"));

        // the seckill goods is not sold through the plain cart request
        AllFragmentGoodsDetailsActivity plain = openGoods(403);
        tap(plain.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> "秒杀商品请在秒杀活动中抢购".equals(ShadowToast.getTextOfLatestToast()));

        // sold out: nothing to add
        AllFragmentGoodsDetailsActivity mushrooms = openGoods(404);
        assertFalse(mushrooms.findViewById(R.id.tv_goods_details_add).isEnabled());
        assertEquals(View.VISIBLE, mushrooms.findViewById(R.id.iv_goods_details_sell_out_icon).getVisibility());

        // no phone bound: buy now leads to binding one
        user.setPhone("");
        new UserManager(app).saveUser(user);
        AllFragmentGoodsDetailsActivity apple = openGoods(401);
        apple.findViewById(R.id.tv_goods_details_buy).performClick();
        Intent bind = nextStarted(ForgetPayPwdActivity.class);
        assertEquals("modifycellphone", bind.getStringExtra("state"));
        assertNull(nationwideCart().get("401"));
    }

    /** Not logged in, the page asks to log in before adding; the cart requests refuse a wrong token and empty deletes. */
    @Test
    public void cartNeedsALogin() throws Exception {
        PreferenceUtil.putString(app, "USER_ID", "");
        AllFragmentGoodsDetailsActivity apple = openGoods(401);
        tap(apple.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests.stream().noneMatch("/api/add_shopping_cart"::equals));

        // a stale token, then nothing ticked
        PreferenceUtil.putString(app, "USER_ID", "1001");
        PreferenceUtil.putString(app, "USER_TOKEN", "old");
        server.db.getJSONObject("allfreight_carts").put("1001", JSON.parseArray("[{\"goods_id\":\"401\",\"amount\":1}]"));
        apple.findViewById(R.id.ll_tab_shopping_cart).performClick();
        AllShoppingCartActivity cart = open(nextStarted(AllShoppingCartActivity.class));
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.rv_shopping_car);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        itemAt(list, 0).findViewById(R.id.tv_all_cart_item_increase).performClick();
        waitFor(() -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, nationwideCart().getIntValue("401"));
    }

    // ------------------------------------------------------------------ helpers

    private AllFragmentGoodsDetailsActivity openGoods(int id) throws Exception {
        Navigator.toGoodsDetail(app, id, "allfreight_1", null, 0);
        AllFragmentGoodsDetailsActivity page = open(nextStarted(AllFragmentGoodsDetailsActivity.class));
        String title = goodsTitle(id);
        waitFor(() -> title.equals(text(page, R.id.tv_goods_details_title)));
        return page;
    }

    private String goodsTitle(int id) {
        for (Object o : server.db.getJSONArray("allfreight_goods")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return ((JSONObject) o).getString("title");
            }
        }
        throw new AssertionError("no goods " + id);
    }

    /** The server's nationwide cart of user 1001: goods id -> amount. */
    private JSONObject nationwideCart() {
        JSONObject amounts = new JSONObject(true);
        JSONArray lines = server.db.getJSONObject("allfreight_carts").getJSONArray("1001");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            amounts.put(lines.getJSONObject(i).getString("goods_id"), lines.getJSONObject(i).getIntValue("amount"));
        }
        return amounts;
    }

    /** From the launcher to MainActivity's second tab, its first shelf loaded. */
    private MainActivity allFreightTab() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.ll_main_bottom).findViewById(R.id.ll_tab_allsend).performClick();
        waitFor(() -> listAt(main, 0) != null && listAt(main, 0).getAdapter().getItemCount() == 3);
        return main;
    }

    /** The goods list of the all-freight tab's shelf at the index, once it is the one shown. */
    private RecyclerView listAt(MainActivity main, int index) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("allFreightFragment");
        if (!(tab instanceof AllFreightFragments) || tab.getView() == null || tab.getChildFragmentManager().getFragments() == null
                || ((ViewPager) tab.getView().findViewById(R.id.vp_goods_header_tab)).getCurrentItem() != index) {
            return null;
        }
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof AllFreightTopShelfItemFragment && f.getView() != null && f.getUserVisibleHint()) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rcv_top_shelf_item_list);
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }
}
