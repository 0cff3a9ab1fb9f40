package com.fenlazo.market.presentation.holder;

import android.view.View;

/**
 * 分区标题栏中的一项
 */
public class SectionItem {

    private final View itemView;

    public SectionItem(View itemView) {
        this.itemView = itemView;
    }
}
