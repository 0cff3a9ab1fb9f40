package com.fenlazo.market.appbase.util;

import android.icu.text.Transliterator;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（城市列表按首字母排序用）
 *
 * 用 ICU 的 Han-Latin 转写；城市名打头的多音字按地名读音改正
 */
public class AbCharacterParser {

    private static AbCharacterParser instance;

    /** 地名打头的多音字 */
    private static final Map<Character, String> CITY_POLYPHONES = new HashMap<Character, String>();

    static {
        CITY_POLYPHONES.put('长', "chang");
        CITY_POLYPHONES.put('厦', "xia");
        CITY_POLYPHONES.put('重', "chong");
        CITY_POLYPHONES.put('蚌', "beng");
        CITY_POLYPHONES.put('六', "lu");
    }

    private final Transliterator transliterator;

    private AbCharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public static synchronized AbCharacterParser getInstance() {
        if (instance == null) {
            instance = new AbCharacterParser();
        }
        return instance;
    }

    /** 整个字符串转成小写拼音，不带空格和声调，如 "北京" -> "beijing" */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) {
            return "";
        }
        String first = CITY_POLYPHONES.get(chs.charAt(0));
        if (first != null) {
            return first + convert(chs.substring(1));
        }
        return convert(chs);
    }

    private synchronized String convert(String text) {
        return transliterator.transliterate(text).replace(" ", "");
    }
}
