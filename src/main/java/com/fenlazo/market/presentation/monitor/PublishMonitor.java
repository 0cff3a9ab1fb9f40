package com.fenlazo.market.presentation.monitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发帖后通知帖子列表刷新
 */
public class PublishMonitor {

    public interface Callback {
        void onStateChanged(boolean isNeedRefresh);
    }

    private static final PublishMonitor INSTANCE = new PublishMonitor();

    private final Map<String, Callback> callbacks = new LinkedHashMap<>();

    public static PublishMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Callback callback, String key) {
        callbacks.put(key, callback);
    }

    public synchronized void unregister(String key) {
        callbacks.remove(key);
    }

    public void notifyStateChanged(boolean isNeedRefresh) {
        List<Callback> targets;
        synchronized (this) {
            targets = new ArrayList<>(callbacks.values());
        }
        for (Callback callback : targets) {
            callback.onStateChanged(isNeedRefresh);
        }
    }
}
