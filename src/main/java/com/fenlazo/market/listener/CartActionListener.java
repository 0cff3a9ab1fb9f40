package com.fenlazo.market.listener;

import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;

/**
 * 购物车列表的操作回调
 * <p>
 * 购物车页与购物车 Tab 对同一回调起了不同的名字：列表调用 onCartChanged / onGoodsChanged /
 * onExchangeDeleted，默认方法再转给另一个名字，两边各自覆盖自己那个。
 */
public interface CartActionListener {

    /** 商品数量或选中状态变化 */
    void onGoodsChanged(String action, ShoppingCartGoodsEntity goods);

    /** 购物车选中状态变化，需重新计算 */
    default void onCartChanged() {
        onSelectedChanged();
    }

    default void onSelectedChanged() {
    }

    /** 删除换购商品 */
    default void onExchangeDeleted(String id, String itemId, String type, int amount) {
        onDeleteRedemption(id, itemId, type, amount);
    }

    default void onDeleteRedemption(String id, String itemId, String rewardId, int amount) {
    }
}
