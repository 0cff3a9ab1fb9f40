package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.activity.BeatMouseGameActivity;
import com.fenlazo.market.activity.CaptureActivity;
import com.fenlazo.market.activity.CardGameActivity;
import com.fenlazo.market.activity.CountViewpagerActivity;
import com.fenlazo.market.activity.FruitCutterActivity;
import com.fenlazo.market.activity.FruitCutterStartActivity;
import com.fenlazo.market.activity.GoodsDetailsActivity;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.MainFragmentPopActivity;
import com.fenlazo.market.activity.MainPopupActivity;
import com.fenlazo.market.activity.MessageWebViewActivity;
import com.fenlazo.market.activity.SharePopupActivity;
import com.fenlazo.market.activity.ShowBarCodeActivity;
import com.fenlazo.market.activity.XianQiangPopupActivity;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.listener.OnaddJavascriptInterface;
import com.fenlazo.market.presentation.entity.GameResultEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.entity.BannerType;
import com.fenlazo.market.presentation.router.ClickRouter;
import com.fenlazo.market.presentation.view.widgets.cardgameview.CardGameView;
import com.fenlazo.market.presentation.view.widgets.cardgameview.CardSprite;
import com.fenlazo.market.presentation.view.widgets.guideview.GuideIndexActivity;
import com.fenlazo.market.presentation.view.widgets.mousegame.GameView;
import com.fenlazo.market.presentation.view.widgets.webview.ProgressWebView;
import com.fenlazo.market.server.MiscRoutes;
import com.fenlazo.market.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WeChatHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Share, in-app web pages, mini-games, scanning and the screens with no caller; user 1001 (store 1). */
public class MiscTest extends ShopTestCase {

    @Before
    public void setUp() {
        System.setProperty("sdk.location.city", "杭州");
        logIn();
    }

    // ------------------------------------------------------------------ jobs

    /** A goods page shares to a WeChat friend; WeChat's answer comes back to WXEntryActivity. */
    @Test
    public void shareGoodsToWeChat() throws Exception {
        MainActivity main = launch();
        Navigator.toGoodsDetail(main, 101, "", 0);
        GoodsDetailsActivity goods = (GoodsDetailsActivity) open(nextStarted(GoodsDetailsActivity.class));
        waitFor(() -> text(goods, R.id.tv_goods_details_title).length() > 0);
        goods.findViewById(R.id.iv_goods_details_share).performClick();

        SharePopupActivity popup = (SharePopupActivity) open(nextStarted(SharePopupActivity.class));
        Button friend = (Button) popup.findViewById(R.id.btn_share_firend);
        waitFor(() -> friend.getVisibility() == View.VISIBLE);
        assertEquals("分享给微信好友", friend.getText().toString());
        assertEquals("分享到朋友圈", text(popup, R.id.btn_share_circle));
        assertEquals("分享好货给好友", text(popup, R.id.tv_share_title));

        friend.performClick();
        SendMessageToWX.Req req = sent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("红富士苹果", req.message.title);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link, link.contains("kill=1&user_id=1001&store_id=1"));
        waitFor(popup::isFinishing);

        // in WeChat the user sends it and comes back
        WeChatHost.answerShare(true);
        WXEntryActivity entry = (WXEntryActivity) open(nextStarted(WXEntryActivity.class));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** A web banner opens the in-app page; the page's script calls the app; the old generation opens it too. */
    @Test
    public void openWebPage() throws Exception {
        MainActivity main = launch();
        String url = "http://mobile.shop.example/activity/spring.html";
        ClickRouter.route(main, BannerType.INFORMATION.getValue(), url, "");
        MessageWebViewActivity web = (MessageWebViewActivity) open(nextStarted(MessageWebViewActivity.class));
        ProgressWebView page = (ProgressWebView) web.findViewById(R.id.wv_message_web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getRightClickLayout().getVisibility());

        // the page's "control" object: a message's goods opens its page
        OnaddJavascriptInterface control = (OnaddJavascriptInterface) shadowOf(page).getJavascriptInterface("control");
        control.clickmessage("{\"message\":{\"id\":\"103\",\"count\":1}}");
        Intent goods = nextStarted(GoodsDetailsActivity.class);
        assertEquals(103, goods.getBundleExtra("intent_bundle").getInt("goods_id"));

        // the old generation opens the same screen with "root"
        ActivityUtil.startMessageWebViewActivity(main, "http://mobile.shop.example/notice.html");
        MessageWebViewActivity old = (MessageWebViewActivity) open(nextStarted(MessageWebViewActivity.class));
        assertEquals("http://mobile.shop.example/notice.html",
                shadowOf((ProgressWebView) old.findViewById(R.id.wv_message_web_view)).getLastLoadedUrl());
    }

    /** The home page offers the card game; two good cards win points, sharing wins more, once. */
    @Test
    public void cardGameWinsAndShares() throws Exception {
        CardGameActivity game = dealtCardGame();
        CardGameView cards = (CardGameView) game.findViewById(R.id.gameview);
        List<GameResultEntity.GameEntity.GameItemEntity> items = gameOf(game).getItem();
        // the cards are dealt and turned on real time; 3.5 s after the deal they are shuffled
        inRealTime(3600);
        // after dealing and shuffling, the cards take a tap: apple (0), then pear (1)
        waitFor(() -> tapCard(cards, items, 0) && "剩余翻牌次数1".equals(text(game, R.id.text_count)));
        waitFor(() -> tapCard(cards, items, 1) && "剩余翻牌次数0".equals(text(game, R.id.text_count)));
        waitFor(() -> "恭喜您获得20积分".equals(text(game, R.id.tv_praise_details)));
        assertEquals(220, user().getIntValue("point"));

        game.findViewById(R.id.rl_share_get).performClick();
        SendMessageToWX.Req req = shareThroughWeChat();
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl
                .startsWith("http://mobile.shop.example/game/share.php?game=card&kill=1&user_id=1001"));
        waitFor(() -> "分享成功，再获得5积分".equals(text(game, R.id.tv_praise_details)));
        assertEquals(225, user().getIntValue("point"));

        // the share prize comes once
        com.jalvazo.customerview.bus.EventBus.getInstance().post("share_key", "share_success");
        waitFor(() -> "您已领取过分享奖励".equals(text(game, R.id.tv_praise_details)));
        assertEquals(225, user().getIntValue("point"));
    }

    /** On a phone slower than the game's timing the cards are still turning when the shuffle is due: no card takes a tap. */
    @Test
    public void cardGameWithoutItsShuffleTakesNoTap() throws Exception {
        CardGameActivity game = dealtCardGame();
        CardGameView cards = (CardGameView) game.findViewById(R.id.gameview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Thread.sleep(2500);
        tapCard(cards, gameOf(game).getItem(), 0);
        idle();
        assertEquals("剩余翻牌次数2", text(game, R.id.text_count));
    }

    /** Beat the mouse; a second play is refused by the server with its message. */
    @Test
    public void beatMouseOncePerUser() throws Exception {
        MiscRoutes.offerGame(server, "mouse");
        launch();
        BeatMouseGameActivity game = (BeatMouseGameActivity) open(nextStarted(BeatMouseGameActivity.class));
        GameView holes = (GameView) game.findViewById(R.id.gameview);
        // every mole and the bomb hit: 3 - 1
        waitFor(() -> tapHoles(holes) && text(game, R.id.tv_praise_details).length() > 0);
        assertEquals("恭喜您获得10积分", text(game, R.id.tv_praise_details));
        assertEquals(210, user().getIntValue("point"));

        game.findViewById(R.id.rl_play_again).performClick();
        waitFor(() -> tapHoles(holes) && "您已参与过本次游戏，每人只能参与一次".equals(text(game, R.id.tv_praise_details)));
        assertEquals(View.GONE, game.findViewById(R.id.rl_share_get).getVisibility());
        assertEquals(210, user().getIntValue("point"));
    }

    /** The fruit cutter: countdown, the cutting screen, the prize, the share prize. */
    @Test
    public void fruitCutterWinsAndShares() throws Exception {
        MiscRoutes.offerGame(server, "fruit");
        launch();
        FruitCutterActivity fruit = (FruitCutterActivity) open(nextStarted(FruitCutterActivity.class));
        FruitCutterStartActivity play = (FruitCutterStartActivity) open(nextStarted(FruitCutterStartActivity.class));
        View surface = ((ViewGroup) play.findViewById(R.id.rl_game_area)).getChildAt(0);
        // lemon and melon cut, and the bomb: 2 - 1
        waitFor(() -> swipe(surface) && play.isFinishing());
        waitFor(() -> "恭喜您获得8积分".equals(text(fruit, R.id.tv_praise_details)));
        assertEquals(208, user().getIntValue("point"));

        fruit.findViewById(R.id.rl_share_get).performClick();
        shareThroughWeChat();
        waitFor(() -> "分享成功，再获得5积分".equals(text(fruit, R.id.tv_praise_details)));
        assertEquals(213, user().getIntValue("point"));
    }

    /** The scan tab's camera hands a frame to the decoder: other text asks to retry, a link opens the page. */
    @Test
    public void scanQrCode() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.ll_tab_scan_code).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        main.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        CaptureActivity capture = (CaptureActivity) open(nextStarted(CaptureActivity.class));
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        Field field = capture.getCameraManager().getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame("优果会员卡 8888", size, capture.getCropRect()));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("无法识别的二维码：优果会员卡 8888"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        String url = "http://mobile.shop.example/activity/spring.html";
        shadowOf(camera).invokePreviewCallback(frame(url, size, capture.getCropRect()));
        MessageWebViewActivity web = (MessageWebViewActivity) open(nextStarted(MessageWebViewActivity.class));
        assertTrue(capture.isFinishing());
        ProgressWebView page = (ProgressWebView) web.findViewById(R.id.wv_message_web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // a link to another site opens in the browser, not in the page with the app's script object
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/spring.html");
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("http://news.example/spring.html", nextStarted(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());

        // a scanned page can be shared: with the link the page gives
        ((OnaddJavascriptInterface) shadowOf(page).getJavascriptInterface("control"))
                .assign_share_url("{\"data\":{\"url\":\"http://mobile.shop.example/activity/spring.html?from=share\"}}");
        assertEquals(View.VISIBLE, web.getRightClickLayout().getVisibility());
        web.getRightClickLayout().performClick();
        Intent share = nextStarted(SharePopupActivity.class);
        assertEquals("http://mobile.shop.example/activity/spring.html?from=share", share.getStringExtra("url"));
    }

    /** A code drawn full screen reads back as the code it was given. */
    @Test
    public void showBarCode() throws Exception {
        Intent intent = new Intent(app, ShowBarCodeActivity.class).putExtra("barcodeStr", "6901234567892");
        ShowBarCodeActivity screen = (ShowBarCodeActivity) open(intent);
        ImageView code = null;
        for (View view : all(screen.getWindow().getDecorView())) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                code = (ImageView) view;
            }
        }
        assertNotNull(code);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("6901234567892", read);
    }

    /** The tip overlays set their preference when dismissed; the guide overlay marks itself seen. */
    @Test
    public void tipOverlays() throws Exception {
        MainPopupActivity popup = (MainPopupActivity) open(new Intent(app, MainPopupActivity.class));
        popup.findViewById(R.id.iv_main_popup).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(PreferenceUtil.getBoolean(app, "show_main_popup", false));

        MainFragmentPopActivity guide = (MainFragmentPopActivity) open(new Intent(app, MainFragmentPopActivity.class));
        guide.findViewById(R.id.ic_mainfragment_guide_know).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ic_mainfragment_guide_scan_code).getVisibility());
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.ic_mainfragment_guide_know_sec).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceUtil.getBoolean(app, "show_mainfragment_popup", false));

        XianQiangPopupActivity xianQiang = (XianQiangPopupActivity) open(new Intent(app, XianQiangPopupActivity.class));
        xianQiang.findViewById(R.id.rl_xian_qiang_know).performClick();
        assertTrue(xianQiang.isFinishing());
        assertTrue(PreferenceUtil.getBoolean(app, "show_xianqiang_popup", false));

        open(new Intent(app, GuideIndexActivity.class).putExtra("ArrayPoints", "[]"));
        assertTrue(PreferencesUtils.loadPrefBoolean(app, "guide", false));
    }

    /** Consumption statistics from the user's paid orders; shared with the count link; none yet is said. */
    @Test
    public void consumptionStatistics() throws Exception {
        // 1001 paid 30.00 on 2023-11-15 and 25.50 later (55.50: 草莓果儿); an unpaid one doesn't count
        String[][] orders = {{"paid", "30.00", "1700049600"}, {"unpaid", "500.00", "1700136000"}, {"done", "25.50", "1700222400"}};
        for (String[] o : orders) {
            JSONObject order = new JSONObject();
            order.put("user_id", "1001");
            order.put("status", o[0]);
            order.put("real_amount", o[1]);
            order.put("create_time", o[2]);
            server.db.getJSONArray("orders").add(order);
        }
        CountViewpagerActivity count = (CountViewpagerActivity) open(new Intent(app, CountViewpagerActivity.class));
        waitFor(() -> "草莓果儿".equals(text(count, R.id.tv_level)));
        assertTrue(server.requests.contains("do.php?act=updateuser&fun=userload"));
        assertEquals("2023-11-15", text(count, R.id.tv_count_date));
        assertEquals("您已超过了全国100%的果粉", text(count, R.id.tv_content));
        count.findViewById(R.id.count_fenxiang).performClick();
        Intent share = nextStarted(SharePopupActivity.class);
        assertTrue(share.getStringExtra("url").contains("fun=userload&userid=1001&utype=1&kill=1"));
        // the count link is no game's: the plain share
        SharePopupActivity popup = (SharePopupActivity) open(share);
        waitFor(() -> "分享给好友".equals(text(popup, R.id.tv_share_title)));

        PreferenceUtil.putString(app, "USER_ID", "1002");
        open(new Intent(app, CountViewpagerActivity.class));
        waitFor(() -> "没有消费过!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A play with nothing hit wins nothing; the share prize is refused without a win. */
    @Test
    public void lostPlayWinsNothing() throws Exception {
        MiscRoutes.offerGame(server, "mouse");
        launch();
        BeatMouseGameActivity game = (BeatMouseGameActivity) open(nextStarted(BeatMouseGameActivity.class));
        waitFor(() -> text(game, R.id.tv_praise_details).length() > 0);
        assertEquals("很遗憾，没有中奖，下次再来吧", text(game, R.id.tv_praise_details));
        com.jalvazo.customerview.bus.EventBus.getInstance().post("share_key", "share_success");
        waitFor(() -> "中奖后分享才能获得奖励".equals(text(game, R.id.tv_praise_details)));
        assertEquals(200, user().getIntValue("point"));
    }

    /** Going back from WeChat without sending gives no share prize. */
    @Test
    public void cancelledShareGivesNothing() throws Exception {
        Navigator.openShare(app, "http://mobile.shop.example/game/share.php?game=card&kill=1", null, 1, "no_therpay");
        SharePopupActivity popup = (SharePopupActivity) open(nextStarted(SharePopupActivity.class));
        Button circle = (Button) popup.findViewById(R.id.btn_share_circle);
        waitFor(() -> circle.getVisibility() == View.VISIBLE);
        circle.performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent().scene);
        WeChatHost.answerShare(false);
        open(nextStarted(WXEntryActivity.class));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/api/card_game_share"));
    }

    // ------------------------------------------------------------------ helpers

    /** The share popup the game opened, its friend button, WeChat's request, and WeChat's "sent" answer. */
    private SendMessageToWX.Req shareThroughWeChat() throws Exception {
        SharePopupActivity popup = (SharePopupActivity) open(nextStarted(SharePopupActivity.class));
        Button friend = (Button) popup.findViewById(R.id.btn_share_firend);
        waitFor(() -> friend.getVisibility() == View.VISIBLE);
        assertEquals("分享游戏 再得奖励", text(popup, R.id.tv_share_title));
        friend.performClick();
        SendMessageToWX.Req req = sent();
        assertEquals("我在优果玩游戏赢了奖品，快来一起玩！", req.message.title);
        WeChatHost.answerShare(true);
        open(nextStarted(WXEntryActivity.class));
        return req;
    }

    private SendMessageToWX.Req sent() throws Exception {
        waitFor(() -> WeChatHost.lastRequest() != null);
        return (SendMessageToWX.Req) WeChatHost.lastRequest();
    }

    private static GameResultEntity.GameEntity gameOf(Activity game) {
        return (GameResultEntity.GameEntity) game.getIntent().getBundleExtra("intent_bundle").getSerializable("intent_object");
    }

    /** The card game opened from the home page, its countdown over: the cards are being dealt. */
    private CardGameActivity dealtCardGame() throws Exception {
        MiscRoutes.offerGame(server, "card");
        launch();
        CardGameActivity game = (CardGameActivity) open(nextStarted(CardGameActivity.class));
        waitFor(() -> game.findViewById(R.id.ll_red_package_start_bg).getVisibility() == View.GONE);
        return game;
    }

    /** Runs the main looper's clock at the pace of real time (the card game turns and moves its cards on real time). */
    private static void inRealTime(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Taps the card showing item `index`, wherever the shuffle put it. */
    private static boolean tapCard(CardGameView view, List<GameResultEntity.GameEntity.GameItemEntity> items, int index) {
        for (CardSprite card : new ArrayList<>(view.cards)) {
            if (card.getInitialPosition() == index) {
                GameResultEntity.GameEntity.GameItemEntity slot = items.get(card.getPosition());
                tap(view, (float) (slot.getX() * view.getWidth() + 10), (float) (slot.getY() * view.getHeight() + 10));
            }
        }
        return true;
    }

    /** Taps the middle of each of the 3x3 holes. */
    private static boolean tapHoles(View view) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                tap(view, view.getWidth() * (column + 0.5f) / 3, view.getHeight() * (row + 0.5f) / 3);
            }
        }
        return true;
    }

    /** A finger across the whole surface. */
    private static boolean swipe(View view) {
        for (int y = 0; y < view.getHeight(); y += 40) {
            for (int x = 0; x < view.getWidth(); x += 40) {
                tap(view, x, y);
            }
        }
        return true;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    /** A camera frame (NV21) showing the QR code of the text inside the scan box, where the user aims it. */
    private static byte[] frame(String text, Camera.Size size, android.graphics.Rect box) throws Exception {
        int side = Math.min(box.width(), box.height());
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - box.left;
                int cy = y - box.top;
                boolean black = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
