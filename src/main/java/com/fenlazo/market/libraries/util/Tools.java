package com.fenlazo.market.libraries.util;

import android.view.View;

import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ViewUtil;

import java.text.DecimalFormat;

/**
 * 旧版页面的通用工具
 */
public class Tools {

    /** null 或去掉首尾空白后为空 */
    public static boolean isNull(String str) {
        return StringUtil.isEmpty(str);
    }

    /** 数字（可带小数），如 "10"、"5.5" */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /** 金额保留两位小数，如 12.5 -> "12.50" */
    public static String getDecimalFormat(Double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** 按宽高（像素）调整 View 大小 */
    public static void adaptWh(View view, int width, int height) {
        ViewUtil.setSize(view, width, height);
    }
}
