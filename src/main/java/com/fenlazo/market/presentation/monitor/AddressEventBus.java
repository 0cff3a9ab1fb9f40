package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.AddressEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址事件的分发
 */
public class AddressEventBus {

    public interface AddressEventListener {
        void onAddressEvent(Monitor.AddressCartEnum event, AddressEntity address);
    }

    private static final AddressEventBus INSTANCE = new AddressEventBus();

    private final Map<String, AddressEventListener> listeners = new LinkedHashMap<>();

    public static AddressEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AddressEventListener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void post(Monitor.AddressCartEnum event, AddressEntity address) {
        List<AddressEventListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (AddressEventListener listener : targets) {
            listener.onAddressEvent(event, address);
        }
    }

    /** 只发给 key 下注册的页面 */
    public void post(String key, Monitor.AddressCartEnum event, AddressEntity address) {
        AddressEventListener listener;
        synchronized (this) {
            listener = listeners.get(key);
        }
        if (listener != null) {
            listener.onAddressEvent(event, address);
        }
    }

    public void dispatch(Monitor.AddressCartEnum event, AddressEntity address) {
        post(event, address);
    }
}
