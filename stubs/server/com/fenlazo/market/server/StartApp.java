/*
 * The program's start in its host. The app's host is Android; here it is Robolectric, with the stand-in shop
 * server up. StartApp opens the manifest's LAUNCHER activity, follows each screen of the start chain as a user
 * would (waits out the splash, swipes the guide's pages, presses its button, skips the ad) and prints what each
 * screen shows: the texts of its visible views. It starts the app twice, as two runs on one device: the second
 * run shows the splash ad the first run's home page cached.
 * Run it with README's start command: mvn -q test -Dtest=StartApp
 */
package com.fenlazo.market.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer().start();
        try {
            for (int run = 1; run <= 2; run++) {
                System.out.println("==== start " + run);
                Activity screen = open(launcher());
                for (int step = 0; screen != null && step < 10; step++) {
                    screen = follow(screen);
                }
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
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Shows the screen, acts on it as a user would, and opens the screen it leads to (null: the chain ends here). */
    private static Activity follow(Activity screen) throws Exception {
        settle(Duration.ofMillis(500));
        String name = screen.getClass().getSimpleName();
        print(name, screen);
        ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
        if (name.equals("WelcomeActivity") && pager != null) {
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                settle(Duration.ofSeconds(2));
                print(name + " page " + (page + 1) + "/" + pager.getAdapter().getCount(), screen);
            }
            Button button = find(pager.getChildAt(pager.getChildCount() - 1), Button.class);
            System.out.println("  [press the guide's button]");
            button.performClick();
        } else if (name.equals("SplashAdvActivity")) {
            View skip = screen.findViewById(screen.getResources().getIdentifier("rl_count_down", "id", screen.getPackageName()));
            System.out.println("  [press skip]");
            skip.performClick();
        } else {
            settle(Duration.ofSeconds(3));
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    private static void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void print(String title, Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("-- " + title + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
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

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
