package com.fenlazo.market.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字键 [ee_1]…[ee_35] 对应 drawable ee_1…ee_35，把文字中的键换成图片
 */
public class SmileUtils {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /** 文字键 -> 图片名 */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    static {
        for (int i = 1; i <= 35; i++) {
            emoticons.put("[ee_" + i + "]", "ee_" + i);
        }
    }

    public static Collection<String> getKeys() {
        return emoticons.keySet();
    }

    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }

    /**
     * 把文字中的表情键换成图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        for (Map.Entry<String, String> entry : emoticons.entrySet()) {
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
            while (matcher.find()) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
