package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.UserEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息变化的分发
 */
public class MonitorDispatcher {

    public interface MonitorListener {
        void onUserChanged(Monitor.UserEnum event, UserEntity user);
    }

    private static final MonitorDispatcher INSTANCE = new MonitorDispatcher();

    private final Map<String, MonitorListener> listeners = new LinkedHashMap<>();

    public static MonitorDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(MonitorListener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void dispatch(Monitor.UserEnum event, UserEntity user) {
        List<MonitorListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (MonitorListener listener : targets) {
            listener.onUserChanged(event, user);
        }
    }
}
