package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.CouponEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券选择变化的分发
 */
public class CouponMonitor {

    /**
     * 优惠券变化监听：各页面覆写其中需要的方法，分发时都会调用
     */
    public static abstract class CouponListener {
        public void onUpdate(CouponEntity coupon) {
        }

        public void onCouponChanged(CouponEntity coupon) {
        }
    }

    private static final CouponMonitor INSTANCE = new CouponMonitor();

    private final Map<String, CouponListener> listeners = new LinkedHashMap<>();

    public static CouponMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(CouponListener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    /**
     * @param coupon 选中的优惠券，null为不使用
     */
    public void notifyCouponChanged(CouponEntity coupon) {
        List<CouponListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (CouponListener listener : targets) {
            listener.onUpdate(coupon);
            listener.onCouponChanged(coupon);
        }
    }
}
