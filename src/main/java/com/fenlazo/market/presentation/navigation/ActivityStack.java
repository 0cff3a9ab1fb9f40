package com.fenlazo.market.presentation.navigation;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 打开的页面栈
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * 页面创建时入栈
     */
    public synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    /**
     * 页面销毁时出栈
     */
    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶页面
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    public Activity getTopActivity() {
        return currentActivity();
    }

    public synchronized boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭页面
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> found = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
                Activity activity = it.next();
                if (activity.getClass().equals(cls)) {
                    found.add(activity);
                    it.remove();
                }
            }
        }
        for (Activity activity : found) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        finishActivity(cls);
    }

    /**
     * 关闭所有页面
     */
    public void clearStack() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void finishAll(Context context) {
        clearStack();
    }
}
