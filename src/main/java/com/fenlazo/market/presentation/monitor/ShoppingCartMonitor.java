package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车变化的分发
 */
public class ShoppingCartMonitor {

    /**
     * 购物车变化监听：各页面覆写其中需要的方法，分发时都会调用
     */
    public static abstract class EventBusListener {
        public void onChanged(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity goods) {
        }

        public void onEvent(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity goods) {
        }

        public void onCartChanged(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity goods) {
        }
    }

    private static final ShoppingCartMonitor INSTANCE = new ShoppingCartMonitor();

    private final Map<String, EventBusListener> listeners = new LinkedHashMap<>();

    public static ShoppingCartMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(EventBusListener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void dispatch(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity goods) {
        List<EventBusListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (EventBusListener listener : targets) {
            listener.onChanged(type, goods);
            listener.onEvent(type, goods);
            listener.onCartChanged(type, goods);
        }
    }

    public void notifyChange(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity goods) {
        dispatch(type, goods);
    }

    public void post(Monitor.ShoppingCartEnum type, ShoppingCartGoodsEntity goods) {
        dispatch(type, goods);
    }
}
