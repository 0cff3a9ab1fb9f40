package com.fenlazo.market.presentation.monitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀页面刷新的通知
 */
public class EventRegistry {

    public interface Listener {
        void onEvent();
    }

    private static final EventRegistry INSTANCE = new EventRegistry();

    private final Map<String, Listener> listeners = new LinkedHashMap<>();

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Listener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void notifyListeners() {
        List<Listener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (Listener listener : targets) {
            listener.onEvent();
        }
    }
}
