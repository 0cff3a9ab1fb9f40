package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.activity.SplashActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.server.ShopServer;
import com.tencent.mm.sdk.openapi.WeChatHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Base of the app's tests: the stand-in shop server up, the app pointed at it through the JVM's proxy setting; the
 * screens a test opens are destroyed after it (they stay subscribed to the app's event hubs until then).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer server;
    protected Application app;
    /** Whether waitFor draws the open screens each round, as the device would (a drawer slides in computeScroll). */
    protected boolean drawScreens;
    /** Whether the screens a test opened stay alive after it (those whose polls and monitors outlive a destroy). */
    protected boolean keepScreens;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ShopServer().start();
        // the old network layer keeps the first test's context in a singleton: each test starts its own app
        Field netLib = IssNetLib.class.getDeclaredField("issNetLib");
        netLib.setAccessible(true);
        netLib.set(null, null);
        PayTask.reset();
        PaymentTask.reset();
        WeChatHost.reset();
    }

    @After
    public void stopServer() {
        for (int i = keepScreens ? -1 : opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyFinished) {
                // nothing left to close
            }
        }
        System.clearProperty("sdk.location.city");
        server.stop();
    }

    // ------------------------------------------------------------------ time

    /**
     * Runs the main looper, its clock moving on (delayed posts, polls, animations), until the condition holds (at most
     * 30 s of real time): requests run in the background and answer on it.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (drawScreens) {
                draw();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting; last toast " + ShadowToast.getTextOfLatestToast()
                + ", requests " + server.requests);
    }

    private void draw() {
        for (ActivityController<?> c : opened) {
            View decor = c.get().getWindow().getDecorView();
            if (!c.get().isFinishing() && decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Runs what the main looper has now, its clock standing. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ screens

    /** Keeps the screen to be destroyed after the test. */
    protected <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** The screen created, started and resumed as the system would for its own intent. */
    protected <T extends Activity> T build(Class<T> screen) {
        return track(Robolectric.buildActivity(screen).setup()).get();
    }

    protected <T extends Activity> T build(Class<T> screen, Intent intent) {
        return track(Robolectric.buildActivity(screen, intent).setup()).get();
    }

    /** Opens the screen the intent names, then lets the main looper run a round. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        T screen = build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        waitFor(() -> true);
        return screen;
    }

    /** The intent of the activity the app started last, checked to be the screen's (when one is given). */
    private Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || screen != null && (intent.getComponent() == null
                || !screen.getName().equals(intent.getComponent().getClassName()))) {
            throw new AssertionError("expected " + (screen == null ? "a screen" : screen.getSimpleName()) + " to start, got " + intent);
        }
        return intent;
    }

    /** Opens, as the system would, the activity the app started last, checking it is the expected screen. */
    protected <T extends Activity> T next(Class<T> screen) {
        return build(screen, started(screen));
    }

    /** Waits until the app starts an activity, checks it is the screen (any, when null), hands back its intent. */
    protected Intent waitStarted(Class<? extends Activity> screen) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started(screen);
    }

    /** Waits until the app starts an activity, then opens it as next does. */
    protected <T extends Activity> T waitNext(Class<T> screen) throws Exception {
        return build(screen, waitStarted(screen));
    }

    /** Waits until the app starts an activity the test matches, skipping the others it started meanwhile. */
    protected Intent nextStarted(Predicate<Intent> wanted) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next start of the screen (others started meanwhile are skipped). */
    protected Intent nextStarted(Class<? extends Activity> screen) throws Exception {
        return nextStarted(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
    }

    /** The launcher, then the main screen it opens. */
    protected MainActivity launch() throws Exception {
        build(SplashActivity.class);
        return open(nextStarted(MainActivity.class));
    }

    // ------------------------------------------------------------------ the user and the store

    /** User 1001 (小鲜) saved as the login screens save him, with the phone when given. */
    protected UserEntity saveUser(String phone) {
        UserEntity user = new UserEntity();
        user.setUserid("1001");
        user.setToken("tok-1001");
        user.setUsername("小鲜");
        user.setPhone(phone);
        new UserManager(app).saveUser(user);
        return user;
    }

    /** What logging in as user 1001 and choosing store 1 (文三路店, 杭州) leave behind, the first run done. */
    protected UserEntity logIn(String phone) {
        UserEntity user = saveUser(phone);
        PreferenceUtil.putString(app, "USER_ID", "1001");
        PreferenceUtil.putString(app, "USER_TOKEN", "tok-1001");
        PreferenceUtil.putInt(app, "site_id", 1);
        PreferenceUtil.putString(app, "site_name", "文三路店");
        PreferenceUtil.putString(app, "city_id", "1");
        PreferenceUtil.putString(app, "city_name", "杭州");
        PreferenceUtil.putInt(app, "versionCode", AppVersionUtil.getVersionCode(app));
        return user;
    }

    protected UserEntity logIn() {
        return logIn(null);
    }

    /** The pickup site the old generation's first run leaves chosen (city 1, 杭州). */
    protected void atSite(int id, String name, String area) {
        PreferencesUtils.savePrefInt(app, "site_id", id);
        PreferencesUtils.savePrefString(app, "site_name", name);
        PreferencesUtils.savePrefString(app, "city_id", "1");
        PreferencesUtils.savePrefString(app, "city_name", "杭州");
        PreferencesUtils.savePrefString(app, "city_area", area);
        PreferencesUtils.savePrefInt(app, "START_ID", 1);
    }

    // ------------------------------------------------------------------ the server's state

    /** The server's record of user 1001. */
    protected JSONObject user() {
        synchronized (server.db) {
            return server.db.getJSONArray("users").getJSONObject(0);
        }
    }

    protected JSONObject goods(int id) {
        for (Object o : server.db.getJSONArray("goods")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    protected JSONObject lastOrder() {
        JSONArray orders = server.db.getJSONArray("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    /** The server's cart of user 1001 at store 1: goods id -> amount. */
    protected JSONObject serverCart() {
        JSONObject amounts = new JSONObject();
        JSONObject ofUser = server.db.getJSONObject("carts").getJSONObject("1001");
        if (ofUser != null && ofUser.getJSONObject("1") != null) {
            for (Object o : ofUser.getJSONObject("1").getJSONArray("goods")) {
                amounts.put(((JSONObject) o).getString("goods_id"), ((JSONObject) o).getIntValue("amount"));
            }
        }
        return amounts;
    }

    /** How many requests of the path the server had. */
    protected int sent(String path) {
        int count = 0;
        synchronized (server.requests) {
            for (String key : server.requests) {
                count += key.equals(path) ? 1 : 0;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ requests

    /** A request from outside the app (the shop, a pay service, another phone): the answer's body. */
    protected static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Such a request to the shop's path: the answer's status code (0 for a plain answer, as a pay notify gets). */
    protected static int code(String path, String form) throws Exception {
        String body = post("http://mobile.shop.example" + path, form);
        return body.startsWith("{") ? JSON.parseObject(body).getJSONObject("status").getIntValue("code") : 0;
    }

    /** A request sent the way the app's HTTP layer sends it, its answer parsed as the type. */
    protected <T> T request(String url, AbRequestParams params, Class<T> type) throws Exception {
        List<T> answer = new ArrayList<>();
        AbHttpUtil.getInstance(app).postAndParsedBean(url, params, type, new IHttpResponseCallBack<T>() {
            public void StartToParse() {
            }

            public void SucceedParseBean(T entity) {
                answer.add(entity);
            }

            public void EndToParse() {
            }

            public void FailedParseBean(String msg) {
            }
        });
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** An order of user 1001 at site 1 as the old cart places it (act=suborder, Alipay), as the server keeps it. */
    protected JSONObject order(int goodsId, int count) throws Exception {
        JSONObject answer = JSONObject.parseObject(post("http://mobile.shopapp.example/version/v1/do.php?act=suborder",
                "order=" + URLEncoder.encode("{\"userid\":\"1001\",\"token\":\"tok-1001\",\"storeid\":1,\"pay_type\":2,"
                        + "\"goodslist\":[{\"goodsid\":" + goodsId + ",\"goodsnum\":" + count + "}]}", "UTF-8")));
        String id = answer.getJSONObject("data").getString("id");
        for (Object o : server.db.getJSONArray("orders")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no order " + answer);
    }

    /** What the pay service's server tells the shop once the user has paid. */
    protected void payNotify(String orderNo, int payType) throws Exception {
        assertEquals("success", post("http://mobile.shop.example/api/pay_notify",
                "out_trade_no=" + orderNo + "&pay_type=" + payType));
    }

    // ------------------------------------------------------------------ views

    /** Clicks the view, then lets the main looper run a round. */
    protected void click(View view) throws Exception {
        view.performClick();
        waitFor(() -> true);
    }

    protected void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    /** A click on a button that ignores a second one within half a second (ViewUtil.isFastClick), half a second on. */
    protected void tap(View button) throws Exception {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        click(button);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the view with the id (null when there is no such view). */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static String text(View parent, int id) {
        View view = parent.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The view and all views under it. */
    protected static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** The texts under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View v : all(view)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first view under the root reading the text, null if none does. */
    protected static View find(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** The fragments the manager holds (the support library answers null until it holds one). */
    protected static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        return fragments == null ? new ArrayList<>() : fragments;
    }

    /** The row at the position of a RecyclerView, once scrolled to and laid out. */
    protected View itemAt(RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            list.scrollToPosition(position);
            holder[0] = list.findViewHolderForAdapterPosition(position);
            return holder[0] != null;
        });
        return holder[0].itemView;
    }

    /** The row at the position of a RecyclerView, the list laid out afresh (its rows are bound anew after each change). */
    protected static View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The ListView's own rows (without its header and footer views). */
    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    protected static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** The position of the list's own row showing the text. */
    protected static int rowOf(ListView list, String text) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the list's own row at the position (after the header views of a ListView), as a tap on it does. */
    protected static void clickRow(AdapterView<?> list, int position) {
        int at = position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
    }

    // ------------------------------------------------------------------ dialogs

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = latestDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The texts of the dialog shown last, while it shows. */
    protected static List<String> dialogTexts() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }
}
