package com.fenlazo.market.libraries.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlazo.market.appbase.util.PreferenceUtil;

/**
 * 旧版页面的本地配置读写（city_id、site_id、LoginActivity.USER_ID 等）
 *
 * 与新版的 PreferenceUtil 共用同一个配置文件，新旧页面共享登录和门店状态
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PreferenceUtil.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String loadPrefString(Context context, String key) {
        return loadPrefString(context, key, "");
    }

    public static String loadPrefString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int loadPrefInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long loadPrefLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static boolean loadPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void savePrefString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void savePrefInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void savePrefLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
