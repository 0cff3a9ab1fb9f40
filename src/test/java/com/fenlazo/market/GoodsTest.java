package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.FlashSaleFragmentActivity;
import com.fenlazo.market.activity.GoodsDetailsActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.MoreTypeActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.activity.SearchGoodsDetailsActivity;
import com.fenlazo.market.activity.SearchGoodsRecordActivity;
import com.fenlazo.market.activity.ShowExclusiveGoodActivity;
import com.fenlazo.market.activity.XianPinActivity;
import com.fenlazo.market.activity.XianPinOrderDetailsActivity;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.FlashSaleFragment;
import com.fenlazo.market.fragment.GoodsRemindKillFragment;
import com.fenlazo.market.fragment.XianPinFragment;
import com.fenlazo.market.fragment.XianPinOrderFragment;
import com.fenlazo.market.fragment.XianQiangFragment;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.BannerType;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.router.ClickRouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Search, goods details and specs, flash sale and reminders, XianPin deals and teams, members' goods. */
@Config(shadows = {GoodsTest.FrameworkTabHost.class, GoodsTest.FrameworkTabSpec.class})
public class GoodsTest extends ShopTestCase {

    /**
     * Robolectric's own ShadowTabHost keeps the tabs to itself (their indicators go into the TabHost, not its
     * TabWidget); these empty shadows take its and its TabSpec's place so that TabHost runs as it does on a device.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    @Before
    public void setUp() {
        System.setProperty("sdk.location.city", "杭州");
        logIn();
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchFromHomeListsGoodsByNameAndKeepsTheHistory() throws Exception {
        MainActivity main = launch();
        waitFor(() -> main.findViewById(R.id.rv_fragment_main_search) != null);
        main.findViewById(R.id.rv_fragment_main_search).performClick();
        SearchGoodsRecordActivity record = (SearchGoodsRecordActivity) open(nextStarted(SearchGoodsRecordActivity.class));
        RecyclerView groups = (RecyclerView) record.findViewById(R.id.rcv_search_key);
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals("热门搜索", text(itemAt(groups, 0), R.id.tv_search_record_title));
        assertEquals("苹果", ((EditText) record.findViewById(R.id.ed_search_text)).getHint().toString());

        search(record, "苹果");
        SearchGoodsDetailsActivity found = (SearchGoodsDetailsActivity) open(nextStarted(SearchGoodsDetailsActivity.class));
        RecyclerView list = (RecyclerView) found.findViewById(R.id.rcv_classify_detail);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("红富士苹果", text(itemAt(list, 0), R.id.tv_item_goods_title));
        assertEquals("红富士苹果 5 斤装", text(itemAt(list, 1), R.id.tv_item_goods_title));

        // another word on the results screen; one the shop hasn't
        search(found, "车厘子");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        search(found, "西瓜");
        waitFor(() -> found.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("没有找到与“西瓜”相关的商品", text(found, R.id.tv_no_data));
        assertEquals(JSONArray.parseArray("[\"西瓜\",\"车厘子\",\"苹果\"]"), history());

        // the history: delete one word, then clear it
        Navigator.openSearch(found);
        SearchGoodsRecordActivity again = (SearchGoodsRecordActivity) open(nextStarted(SearchGoodsRecordActivity.class));
        RecyclerView groups2 = (RecyclerView) again.findViewById(R.id.rcv_search_key);
        waitFor(() -> groups2.getAdapter().getItemCount() == 2);
        assertEquals("历史搜索", text(itemAt(groups2, 0), R.id.tv_search_record_title));
        keyRow(itemAt(groups2, 0), "车厘子").findViewById(R.id.tv_search_record_key_delete).performClick();
        waitFor(() -> history().size() == 2 && "已删除".equals(ShadowToast.getTextOfLatestToast()));
        itemAt(groups2, 0).findViewById(R.id.tv_search_record_clear).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> history().isEmpty() && groups2.getAdapter().getItemCount() == 1);

        // a hot word searches at once
        keyRow(itemAt(groups2, 0), "坚果").findViewById(R.id.tv_search_record_key).performClick();
        SearchGoodsDetailsActivity nuts = (SearchGoodsDetailsActivity) open(nextStarted(SearchGoodsDetailsActivity.class));
        RecyclerView list2 = (RecyclerView) nuts.findViewById(R.id.rcv_classify_detail);
        waitFor(() -> list2.getAdapter().getItemCount() == 1);
        assertEquals("每日坚果", text(itemAt(list2, 0), R.id.tv_item_goods_title));
    }

    @Test
    public void anEmptyKeywordSearchesTheDefaultWordOrIsRefused() throws Exception {
        Navigator.openSearch(app);
        SearchGoodsRecordActivity record = (SearchGoodsRecordActivity) open(nextStarted(SearchGoodsRecordActivity.class));
        waitFor(() -> ((RecyclerView) record.findViewById(R.id.rcv_search_key)).getAdapter().getItemCount() == 1);
        // nothing typed: the default hot word
        search(record, "");
        Intent intent = nextStarted(SearchGoodsDetailsActivity.class);
        assertEquals("苹果", intent.getStringExtra("search_key"));
        SearchGoodsDetailsActivity found = (SearchGoodsDetailsActivity) open(intent);
        RecyclerView list = (RecyclerView) found.findViewById(R.id.rcv_classify_detail);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // on the results screen an empty word isn't sent
        int sent = sent("/api/search_goods_list");
        search(found, "");
        waitFor(() -> true);
        assertEquals("请先输入查询内容", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, sent("/api/search_goods_list"));

        // the server refuses a blank word
        Navigator.openSearch(app, "  ");
        SearchGoodsDetailsActivity blank = (SearchGoodsDetailsActivity) open(nextStarted(SearchGoodsDetailsActivity.class));
        waitFor(() -> blank.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("请输入要搜索的商品", text(blank, R.id.tv_no_data));
        assertEquals(JSONArray.parseArray("[\"苹果\"]"), history());
    }

    @Test
    public void aCategoryBannerListsTheCategorysGoods() throws Exception {
        ClickRouter.route(app, BannerType.CATEGORY.getValue(), "2", "");
        SearchGoodsDetailsActivity found = (SearchGoodsDetailsActivity) open(nextStarted(SearchGoodsDetailsActivity.class));
        RecyclerView list = (RecyclerView) found.findViewById(R.id.rcv_classify_detail);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("智利车厘子", text(itemAt(list, 0), R.id.tv_item_goods_title));
        // + on a row puts it in the store cart
        itemAt(list, 0).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> serverCart().getIntValue("103") == 1);
    }

    // ------------------------------------------------------------------ goods details

    @Test
    public void aGoodsBannerShowsTheDetailsAndAddsToTheCart() throws Exception {
        ClickRouter.route(app, BannerType.SINGLEGOODS.getValue(), "102", "banner");
        GoodsDetailsActivity details = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> details.findViewById(R.id.tv_goods_details_add).isEnabled());
        assertEquals("赣南脐橙", text(details, R.id.tv_goods_details_main_title));
        assertEquals("9.90", text(details, R.id.tv_goods_details_price));
        assertEquals("规格:500g", text(details, R.id.tv_goods_details_unit));
        assertEquals(View.GONE, details.findViewById(R.id.iv_goods_details_sell_out_icon).getVisibility());

        details.findViewById(R.id.iv_goods_details_increase).performClick();
        details.findViewById(R.id.iv_goods_details_increase).performClick();
        assertEquals("3", text(details, R.id.tv_goods_details_count));
        tap(details.findViewById(R.id.tv_goods_details_add));
        waitFor(details::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(3, serverCart().getIntValue("102"));
        assertEquals(3, new ShoppingCartDao2(app).findGoods("1001", 102).getAmount());
    }

    @Test
    public void theDetailsRefuseMoreThanTheStockAndAskToLogIn() throws Exception {
        Navigator.toGoodsDetail(app, 104, "", 0);
        GoodsDetailsActivity details = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> details.findViewById(R.id.tv_goods_details_add).isEnabled());
        for (int i = 0; i < 5; i++) {
            details.findViewById(R.id.iv_goods_details_increase).performClick();
        }
        tap(details.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> "泰国金枕榴莲库存不足,最多可购买5个".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertNull(serverCart().get("104"));

        // logged out: a tip to log in, nothing sent
        PreferenceUtil.putString(app, "USER_ID", "");
        int sent = sent("/api/shopping_cart");
        tap(details.findViewById(R.id.tv_goods_details_add));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录后再添加购物车!"));
        assertEquals(sent, sent("/api/shopping_cart"));

        // goods no longer sold
        Navigator.toGoodsDetail(app, 999, "", 0);
        GoodsDetailsActivity gone = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该商品已下架"));
        assertFalse(gone.findViewById(R.id.tv_goods_details_add).isEnabled());
    }

    // ------------------------------------------------------------------ specs

    @Test
    public void anotherSpecIsChosenAndAddedFromTheSpecChooser() throws Exception {
        Navigator.toGoodsDetail(app, 101, "", 0);
        GoodsDetailsActivity details = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> details.findViewById(R.id.tv_goods_details_add).isEnabled());
        assertEquals("共2种规格可选", text(details, R.id.tv_type_instruction));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_goods_arrow).getVisibility());

        tap(details.findViewById(R.id.tv_goods_details_add));
        MoreTypeActivity types = (MoreTypeActivity) open(nextStarted(MoreTypeActivity.class));
        ListView list = (ListView) types.findViewById(R.id.lv_goods_type);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("￥12.80", text(types, R.id.tv_goods_price));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("￥49.90", text(types, R.id.tv_goods_price));
        types.findViewById(R.id.iv_goods_details_increase).performClick();
        tap(types.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> types.isFinishing() && details.isFinishing());
        assertEquals(2, serverCart().getIntValue("106"));
        assertNull(serverCart().get("101"));
    }

    // ------------------------------------------------------------------ flash sale and reminders

    @Test
    public void theFlashSaleShowsItsSlotsSellsAtTheKillPriceOncePerUser() throws Exception {
        ClickRouter.route(app, BannerType.SECONDKILL.getValue(), "", "");
        FlashSaleFragmentActivity flash = (FlashSaleFragmentActivity) open(nextStarted(FlashSaleFragmentActivity.class));
        waitFor(() -> "限时秒杀".equals(text(flash, R.id.tv_flash_title)));
        LinearLayout tabs = (LinearLayout) flash.findViewById(R.id.ll_textview_time);
        assertEquals(2, tabs.getChildCount());
        assertEquals("抢购中", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("即将开抢", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1)).getText().toString());

        RecyclerView goods = goodsOf(flash, 0);
        waitFor(() -> goods.getAdapter().getItemCount() == 6); // header, 2 seckill, the hot title, 2 hot
        assertEquals("秒杀价 ￥6.80", text(itemAt(goods, 1), R.id.tv_flash_goods_price));
        assertEquals("已抢光", text(itemAt(goods, 2), R.id.tv_flash_goods_action));
        itemAt(goods, 1).findViewById(R.id.tv_flash_goods_action).performClick();
        GoodsDetailsActivity kill = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> kill.findViewById(R.id.tv_goods_details_add).isEnabled());
        assertEquals("秒杀", text(kill, R.id.tv_goods_details_add));
        assertEquals("6.80", text(kill, R.id.tv_goods_details_price));
        tap(kill.findViewById(R.id.tv_goods_details_add));
        waitFor(kill::isFinishing);
        assertEquals(1, serverCart().getIntValue("301"));

        // a second one is over the limit
        Navigator.toGoodsDetail(app, 301, "seckill_1", 1);
        GoodsDetailsActivity again = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> again.findViewById(R.id.tv_goods_details_add).isEnabled());
        tap(again.findViewById(R.id.tv_goods_details_add));
        waitFor(() -> "秒杀商品每人限购1份".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverCart().getIntValue("301"));
    }

    @Test
    public void aReminderIsSetForAComingSlotListedAndCancelled() throws Exception {
        ClickRouter.route(app, BannerType.ONSALE.getValue(), "", "");
        FlashSaleFragmentActivity flash = (FlashSaleFragmentActivity) open(nextStarted(FlashSaleFragmentActivity.class));
        waitFor(() -> ((LinearLayout) flash.findViewById(R.id.ll_textview_time)).getChildCount() == 2);
        ((LinearLayout) flash.findViewById(R.id.ll_textview_time)).getChildAt(1).performClick();
        RecyclerView goods = goodsOf(flash, 1);
        waitFor(() -> goods.getAdapter().getItemCount() == 6);
        assertEquals("提醒我", text(itemAt(goods, 1), R.id.tv_flash_goods_action));
        itemAt(goods, 1).findViewById(R.id.tv_flash_goods_action).performClick();
        waitFor(() -> "取消提醒".equals(text(itemAt(goods, 1), R.id.tv_flash_goods_action)));
        assertEquals(1, server.db.getJSONArray("kill_reminds").size());
        assertEquals(303, server.db.getJSONArray("kill_reminds").getJSONObject(0).getIntValue("goods_id"));

        // the running slot's goods can't be reminded
        flash.findViewById(R.id.iv_flash_mind).performClick();
        GoodsRemindKillFragment reminds = fragment(flash, GoodsRemindKillFragment.class);
        ListView list = (ListView) reminds.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View session = list.getAdapter().getView(0, null, list);
        assertTrue(texts(session).contains("智利车厘子"));
        assertTrue(texts(session).contains("1人已设置提醒"));
        find(session, "取消提醒").performClick();
        waitFor(() -> server.db.getJSONArray("kill_reminds").isEmpty() && list.getAdapter().getCount() == 0);
        assertTrue(PreferenceUtil.getBoolean(app, "is_Remind_cancel", false));
    }

    // ------------------------------------------------------------------ XianPin

    @Test
    public void xianPinListsDealsOpensATeamOrderAndShowsTheTeams() throws Exception {
        ClickRouter.route(app, BannerType.XIANPING.getValue(), "", "");
        XianPinActivity xianPin = (XianPinActivity) open(nextStarted(XianPinActivity.class));
        XianPinFragment deals = fragment(xianPin, XianPinFragment.class);
        RecyclerView list = (RecyclerView) deals.getView().findViewById(R.id.rcv_xianpin_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("鲜拼·赣南脐橙 5 斤装", text(itemAt(list, 0), R.id.tv_xianpin_name));
        assertEquals("2人团", text(itemAt(list, 0), R.id.tv_xianpin_count));
        itemAt(list, 0).findViewById(R.id.tv_xianpin_open).performClick();
        Intent order = nextStarted(OrderSubmitActivity.class);
        assertEquals("from_xianpin_page", order.getBundleExtra("intent_bundle").getString("pagetype"));

        // a paid XianPin order opens a team of its own
        JSONObject paid = new JSONObject();
        paid.put("order_no", "201900010001");
        paid.put("type", "xp");
        paid.put("status", "paid");
        paid.put("user_id", "1001");
        paid.put("site_id", 1);
        paid.put("pt_no", "PT201900010001");
        paid.put("create_time", System.currentTimeMillis() / 1000);
        paid.put("goods", JSONArray.parseArray("[{\"title\":\"鲜拼·赣南脐橙 5 斤装\"}]"));
        server.db.getJSONArray("orders").add(paid);

        ((TabHost) xianPin.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        XianPinOrderFragment teams = fragment(xianPin, XianPinOrderFragment.class);
        RecyclerView orders = (RecyclerView) teams.getView().findViewById(R.id.rcv_xianpin_order_list);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
        assertEquals("拼团中", text(itemAt(orders, 0), R.id.tv_xianpin_order_status));
        assertEquals("拼团成功", text(itemAt(orders, 2), R.id.tv_xianpin_order_status));

        itemAt(orders, 1).performClick();
        XianPinOrderDetailsActivity info = (XianPinOrderDetailsActivity) open(nextStarted(XianPinOrderDetailsActivity.class));
        waitFor(() -> info.findViewById(R.id.rl_pintuan_order_details).getVisibility() == View.VISIBLE);
        assertEquals("鲜拼·智利车厘子 2kg", text(info, R.id.tv_pintuan_order_details_title));
        assertEquals("还差2人成团,快邀请好友参团吧", text(info, R.id.tv_pintuan_order_details_prompt_languagee));
        assertEquals("提货点:文三路店", text(info, R.id.tv_pintuan_order_details_store));
        assertEquals(1, ((LinearLayout) info.findViewById(R.id.ll_pintuan_order_details_people)).getChildCount());

        // "more deals" goes back to the XianPin page
        info.findViewById(R.id.cbtn_pintuan_order_details_more).performClick();
        assertNotNull(nextStarted(XianPinActivity.class));
        assertTrue(info.isFinishing());
    }

    @Test
    public void anotherUsersTeamOrderIsNotShown() throws Exception {
        Navigator.startXpOrder(app, "XP2002");
        XianPinOrderDetailsActivity info = (XianPinOrderDetailsActivity) open(nextStarted(XianPinOrderDetailsActivity.class));
        waitFor(() -> "拼团订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, info.findViewById(R.id.rl_pintuan_order_details).getVisibility());
    }

    // ------------------------------------------------------------------ members' goods

    @Test
    public void membersGoodsAreListedBySectionAndAddToTheCart() throws Exception {
        // what the VIP page hands on: the server's member goods of a gold member
        user().put("exp", 100000);
        Navigator.openFromResponse(app, post("http://mobile.shop.example/api/vip_activity", "user_id=1001&site_id=1"));
        ShowExclusiveGoodActivity vip = (ShowExclusiveGoodActivity) open(nextStarted(ShowExclusiveGoodActivity.class));
        RecyclerView list = (RecyclerView) vip.findViewById(R.id.rcv_vip_goods);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("vip_goods", text(itemAt(list, 0), R.id.tv_goods_section_title));
        assertEquals("每日坚果", text(itemAt(list, 2), R.id.tv_item_goods_title));
        itemAt(list, 2).findViewById(R.id.iv_item_goods_add).performClick();
        waitFor(() -> serverCart().getIntValue("105") == 1);

        // not a member: the server's refusal is shown instead
        user().put("exp", 0);
        Navigator.openFromResponse(app, post("http://mobile.shop.example/api/vip_activity", "user_id=1001&site_id=1"));
        ShowExclusiveGoodActivity refused = (ShowExclusiveGoodActivity) open(nextStarted(ShowExclusiveGoodActivity.class));
        assertTrue(texts(refused.getWindow().getDecorView()).contains("金牌会员和VIP会员才能购买专享商品"));
    }

    // ------------------------------------------------------------------ helpers

    private void search(Activity activity, String word) {
        EditText edit = (EditText) activity.findViewById(R.id.ed_search_text);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private JSONArray history() {
        JSONArray words = server.db.getJSONObject("search_history").getJSONArray("1001");
        return words == null ? new JSONArray() : words;
    }

    /** The goods list of the flash sale's slot. */
    private RecyclerView goodsOf(FlashSaleFragmentActivity flash, int slot) throws Exception {
        XianQiangFragment slots = fragment(flash, XianQiangFragment.class);
        Fragment[] tab = new Fragment[1];
        waitFor(() -> {
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : fragments(slots.getChildFragmentManager())) {
                if (f instanceof FlashSaleFragment && !f.isHidden() && f.getView() != null) {
                    shown.add(f);
                }
            }
            tab[0] = shown.size() == 1 && shown.get(0) == fragments(slots.getChildFragmentManager()).get(slot)
                    ? shown.get(0) : null;
            return tab[0] != null;
        });
        return (RecyclerView) tab[0].getView().findViewById(R.id.rv_goods_details);
    }

    private <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : fragments(activity.getSupportFragmentManager())) {
                if (type.isInstance(f) && f.getView() != null && !f.isHidden()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static View keyRow(View group, String word) {
        LinearLayout keys = (LinearLayout) group.findViewById(R.id.ll_search_record_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (word.equals(text(keys.getChildAt(i), R.id.tv_search_record_key))) {
                return keys.getChildAt(i);
            }
        }
        throw new AssertionError("no " + word);
    }
}
