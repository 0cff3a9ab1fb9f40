package com.fenlazo.market.listener;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位的回调(GaoDeLocation 调用 onLocationStart / onLocationResult / onLocationSuccess / onLocationFailure)
 * <p>
 * 各页面对这四个回调起了不同的名字，默认方法把它们转给这些名字，页面各自覆盖自己那个。
 */
public interface GaoDeLocationListener {

    /** 开始定位 */
    default void onLocationStart() {
        onStart();
    }

    /** 收到定位回调，定位结束 */
    default void onLocationResult() {
        onLocationEnd();
        onLocationFinish();
        onLocationFinished();
        onLocationStop();
        onStop();
        onFinish();
    }

    /** 定位成功 */
    default void onLocationSuccess(AMapLocation location) {
        onLocationChanged(location);
    }

    /** 定位失败 */
    default void onLocationFailure(String error) {
        onLocationFailed(error);
        onLocationError(error);
    }

    default void onStart() {
    }

    default void onLocationEnd() {
    }

    default void onLocationFinish() {
    }

    default void onLocationFinished() {
    }

    default void onLocationStop() {
    }

    default void onStop() {
    }

    default void onFinish() {
    }

    default void onLocationChanged(AMapLocation location) {
    }

    default void onLocationFailed(String error) {
    }

    default void onLocationError(String error) {
    }
}
