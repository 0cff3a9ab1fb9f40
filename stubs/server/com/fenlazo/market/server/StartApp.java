/*
 * The program's start in its host. The app's host is Android; here it is Robolectric, with the stand-in shop
 * server up. StartApp opens the manifest's LAUNCHER activity, follows each screen of the start chain as a user
 * would and prints what each screen shows (the texts of its visible views). It starts the app twice, as two runs
 * on one device. The first run: the guide's pages (swiped) and its button, a city and a pickup site, the old home,
 * the forum, whose threads ask for a login, the SMS login, then the current home, which caches the splash ad.
 * The second run shows that ad with its countdown, skips it, and lands on the home page.
 * Run it with README's start command: mvn -q test -Dtest=StartApp
 */
package com.fenlazo.market.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.helper.SplashAdvLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String PHONE = "13800000001";
    private ShopServer server;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Test
    public void start() throws Exception {
        server = new ShopServer().start();
        try {
            for (int run = 1; run <= 2; run++) {
                System.out.println("==== start " + run);
                Activity screen = open(launcher());
                for (int step = 0; screen != null && step < 15; step++) {
                    screen = follow(screen);
                }
                // the app is closed between the two runs
                for (ActivityController<? extends Activity> controller : opened) {
                    controller.pause().stop().destroy();
                }
                opened.clear();
            }
        } finally {
            server.stop();
        }
    }

    /** The LAUNCHER activity of the manifest, as the home screen finds it. */
    private static Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Shows the screen, acts on it as a user would, and opens the screen it leads to (null: the chain ends here). */
    private Activity follow(Activity screen) throws Exception {
        settle(Duration.ofMillis(500));
        String name = screen.getClass().getSimpleName();
        print(name, screen);
        switch (name) {
            case "WelcomeActivity": {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.id_viewpager);
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    settle(Duration.ofSeconds(2));
                    print(name + " page " + (page + 1) + "/" + pager.getAdapter().getCount(), screen);
                }
                act("press the guide's button", screen.findViewById(R.id.button));
                break;
            }
            case "FirstCityActivity": {
                ListView cities = (ListView) screen.findViewById(R.id.listView);
                await(() -> cities.getAdapter().getCount() > 1);
                print(name, screen);
                act("choose 杭州", cities, rowOf(cities, "杭州", 1));
                break;
            }
            case "InitShopSiteActivity": {
                ListView sites = (ListView) screen.findViewById(R.id.lv_launch_shop_site_list);
                act("choose the site " + texts(sites.getAdapter().getView(0, null, sites)),
                        sites.getAdapter().getView(0, null, sites));
                act("confirm", screen.findViewById(R.id.btn_xuanze));
                break;
            }
            case "TabMainFragmentActivity": {
                ListView goods = (ListView) screen.findViewById(R.id.main_list);
                await(() -> goods.getAdapter() != null
                        && ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount() > 0);
                print(name, screen);
                act("open the community tab", screen.findViewById(R.id.btn_tab_community));
                ListView boards = (ListView) screen.findViewById(R.id.lv_forums);
                await(() -> boards.getAdapter() != null && boards.getAdapter().getCount() > 0);
                print(name + " community", screen);
                act("open the board 美食分享", boards.getAdapter().getView(rowOf(boards, "美食分享", 0), null, boards));
                break;
            }
            case "ForumListActivity": {
                await(() -> screen.findViewById(R.id.lv_forum_list) != null
                        && ((ListView) screen.findViewById(R.id.lv_forum_list)).getCount() > 0);
                print(name, screen);
                ListView threads = (ListView) screen.findViewById(R.id.lv_forum_list);
                int first = threads.getHeaderViewsCount();
                act("open a thread (not logged in yet)", threads.getAdapter().getView(first, null, threads));
                break;
            }
            case "VerificationCodeLoginActivity": {
                type(screen, R.id.et_phone_code, PHONE);
                act("get an SMS code", screen.findViewById(R.id.tv_get_verification_code));
                await(() -> server.smsCodes.containsKey(PHONE));
                type(screen, R.id.et_verification_code, server.smsCodes.get(PHONE));
                act("log in", screen.findViewById(R.id.btn_phone_code_login));
                break;
            }
            case "MainActivity": {
                await(() -> SplashAdvLoader.getCachedAdvert(screen) != null);
                print(name, screen);
                System.out.println("  [the home page cached the splash ad for the next start]");
                return null;
            }
            case "SplashAdvActivity": {
                View countDown = screen.findViewById(R.id.rl_count_down);
                await(() -> countDown.getVisibility() == View.VISIBLE);
                Thread.sleep(1100); // its countdown runs on a timer
                settle(Duration.ofMillis(100));
                print(name + " a second later", screen);
                act("press skip", countDown);
                break;
            }
            default:
                settle(Duration.ofSeconds(3));
        }
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void act(String what, View view) {
        System.out.println("  [" + what + "]");
        view.performClick();
        settle(Duration.ofMillis(500));
    }

    private static void act(String what, ListView list, int position) {
        System.out.println("  [" + what + "]");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle(Duration.ofMillis(500));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        System.out.println("  [type " + text + "]");
    }

    /** Runs the main looper until the condition holds: requests run in the background and answer on it. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not come");
            }
            settle(Duration.ofMillis(50));
        }
    }

    /** The position of the row (from the given one on) that shows the text. */
    private static int rowOf(ListView list, String text, int from) {
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void print(String title, Activity screen) {
        System.out.println("-- " + title + ": " + String.join(" | ", texts(screen.getWindow().getDecorView())));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
