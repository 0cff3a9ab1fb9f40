package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（SharedPreferences）读写：登录用户 USER_ID/USER_TOKEN、城市 city_id、门店 site_id、版本 versionCode 等
 *
 * 与旧版页面的 libraries.util.PreferencesUtils 共用同一个文件 {@link #FILE_NAME}，新旧页面看到同一份登录和门店状态
 */
public class PreferenceUtil {

    /** 配置文件名（PreferencesUtils 也用它） */
    public static final String FILE_NAME = "fenlazo_market";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key, "");
    }

    public static String readString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String get(Context context, String key) {
        return getString(context, key, "");
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /** 按值的类型保存（int/long/boolean/float 存为对应类型，其余存为字符串） */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    /** 同 {@link #put(Context, String, Object)} */
    public static void save(Context context, String key, Object value) {
        put(context, key, value);
    }
}
