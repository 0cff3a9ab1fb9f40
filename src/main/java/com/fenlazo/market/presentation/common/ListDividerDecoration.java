package com.fenlazo.market.presentation.common;

import android.content.Context;

/**
 * 购物车列表的分隔线，与 {@link DividerDecoration2} 相同
 */
public class ListDividerDecoration extends DividerDecoration2 {

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
