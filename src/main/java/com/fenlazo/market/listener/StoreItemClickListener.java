package com.fenlazo.market.listener;

import android.view.View;

import com.fenlazo.market.presentation.entity.StoreEntity;

/**
 * 门店列表条目点击
 */
public interface StoreItemClickListener {

    void onItemClick(StoreEntity store, View view, int position);
}
