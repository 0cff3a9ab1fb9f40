package com.fenlazo.market.presentation.helper;

import java.math.BigDecimal;

/**
 * 价格格式：保留两位小数
 */
public class PriceFormatter {

    public static String format(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
