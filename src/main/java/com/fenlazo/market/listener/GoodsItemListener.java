package com.fenlazo.market.listener;

import android.view.View;

import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;

/**
 * 商品条目操作(加减购物车、提醒)的回调
 * <p>
 * 调用方用 onLoading / onCartResult / onError / onLoadFinished；各页面对这四个回调起了不同的名字，
 * 默认方法把它们转给这些名字，页面各自覆盖自己那个。
 */
public interface GoodsItemListener {

    /** 开始请求 */
    default void onLoading() {
        onShowLoading();
        onStart();
        onRefresh();
    }

    /** 请求结果 */
    default void onCartResult(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                              View targetView, View itemView) {
        onCartOperated(result, action, goods, position, targetView, itemView);
        onAction(result, action, goods, position, targetView, itemView);
        onGoodsAction(result, action, goods, position, targetView, itemView);
        onItemAction(result, action, goods, position, targetView, itemView);
        onItemClick(result, action, goods, position, targetView, itemView);
    }

    /** 请求失败 */
    default void onError(String message) {
        onFailed(message);
        onAction(message);
        onRetry(message);
        onSectionClick(message);
    }

    /** 请求结束 */
    default void onLoadFinished() {
        onHideLoading();
        onFinish();
        onRefreshEnd();
        onLoadMore();
    }

    default void onShowLoading() {
    }

    default void onStart() {
    }

    default void onRefresh() {
    }

    default void onCartOperated(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                                View targetView, View itemView) {
    }

    default void onAction(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                          View targetView, View itemView) {
    }

    default void onGoodsAction(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                               View targetView, View itemView) {
    }

    default void onItemAction(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                              View targetView, View itemView) {
    }

    default void onItemClick(StatusAndPageEntity result, String action, GoodsListEntity goods, int position,
                             View targetView, View itemView) {
    }

    default void onFailed(String message) {
    }

    default void onAction(String message) {
    }

    default void onRetry(String message) {
    }

    default void onSectionClick(String message) {
    }

    default void onHideLoading() {
    }

    default void onFinish() {
    }

    default void onRefreshEnd() {
    }

    default void onLoadMore() {
    }
}
