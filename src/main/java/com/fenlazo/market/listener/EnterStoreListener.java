package com.fenlazo.market.listener;

/**
 * 进店(选择自提门店或配送)的回调，各页面只覆盖自己关心的方法
 */
public interface EnterStoreListener {

    /** 进入当前门店 */
    default void onEnterStore() {
    }

    /** 选定了门店 */
    default void onStoreSelected(String storeName) {
    }

    /** 门店不能自提，改为配送 */
    default void onEnterByDelivery() {
    }

    /** 更换了门店 */
    default void onChangeStore() {
    }

    /** 开始保存 */
    default void onStart() {
    }

    /** 保存成功 */
    default void onSuccess() {
    }

    /** 失败 */
    default void onError(String message) {
        onResult(message);
    }

    default void onResult(String message) {
    }

    /** 结束 */
    default void onEnd() {
        onFinish();
    }

    default void onFinish() {
    }
}
