/*
 * Wraps an AMap location client and passes its results to one GaoDeLocationListener. The
 * constructor builds the client and option in high-accuracy mode and registers this object as the
 * SDK listener. startLocation applies the option flags and starts the client, and
 * onLocationChanged forwards each result. The listener gets onLocationStart after each start call,
 * then onLocationResult on every callback, followed by onLocationSuccess or onLocationFailure.
 * onDestroy nulls the shared client and option, so start and stop must not be called after it.
 */
package com.fenlazo.market.presentation.gaode;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.listener.GaoDeLocationListener;

/**
 * 高德地图定位
 */
public class GaoDeLocation implements AMapLocationListener {

    private Context mContext;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private GaoDeLocationListener onGaoDeLocationListener;
    private AMapLocation aMapLocation;
    /**
     * Copied into the option in the constructor, and read again in initOption to decide whether a
     * repeat interval is set.
     */
    private boolean isOnceLocation = true;

    public GaoDeLocation(Context mContext, boolean isOnceLocation) {
        this.mContext = mContext;
        this.isOnceLocation = isOnceLocation;
        locationClient = new AMapLocationClient(mContext);
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模
        // 式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置是否只定位一次
        locationOption.setOnceLocation(isOnceLocation);
    }

    /**
     * 是否返回地址信息、设置是否优先GPS、设置是否开启缓存
     */
    private void initOption(boolean needAddress, boolean isGps, boolean isCache) {
        locationOption.setNeedAddress(needAddress);
        locationOption.setGpsFirst(isGps);
        locationOption.setLocationCacheEnable(isCache);
        // Only continuous mode gets the 2000 ms interval; once mode keeps the option's default.
        if (!isOnceLocation) {
            locationOption.setInterval(2000);
        }
    }

    /**
     * 销毁定位
     */
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Nulling both fields makes a second onDestroy call a no-op.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // 通知已收到定位回调
        if (onGaoDeLocationListener != null) {
            // Called before the null and error checks, so it fires for both successes and
            // failures.
            onGaoDeLocationListener.onLocationResult();
        }
        if (location != null) {
            this.aMapLocation = location;
            // Error code 0 means success; any other code goes to the failure branch with the SDK's
            // error text.
            if (location.getErrorCode() == 0) {
                //定位成功
                if (onGaoDeLocationListener != null) {
                    onGaoDeLocationListener.onLocationSuccess(location);
                }
            } else {
                //定位失败
                LogUtil.error("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                if (onGaoDeLocationListener != null) {
                    onGaoDeLocationListener.onLocationFailure(location.getErrorInfo());
                }
            }
        } else {
            if (onGaoDeLocationListener != null) {
                // A null location carries no error info, so a fixed message is sent instead.
                onGaoDeLocationListener.onLocationFailure("定位失败");
            }
        }
    }

    public void setOnGaoDeLocationListener(GaoDeLocationListener onGaoDeLocationListener) {
        // Set this before startLocation, otherwise onLocationStart is skipped for that start.
        this.onGaoDeLocationListener = onGaoDeLocationListener;
    }

    /**
     * 开始定位
     */

    public void startLocation() {
        // The default start asks for address info, does not prefer GPS, and enables the cache.
        initOption(true, false, true);
        // initOption only edits the option object, so it must be applied to the client again
        // before starting.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
        if (onGaoDeLocationListener != null) {
            onGaoDeLocationListener.onLocationStart();
        }
    }

    public void startLocation(boolean NeedAddress, boolean isGPS, boolean isCache) {
        initOption(NeedAddress, isGPS, isCache);
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
        if (onGaoDeLocationListener != null) {
            onGaoDeLocationListener.onLocationStart();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Pauses updates but keeps the client, so startLocation can be called again; onDestroy
        // releases it.
        locationClient.stopLocation();
    }


}
