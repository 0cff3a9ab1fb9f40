package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.ConfigEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页配置图片(底部tab图标等)变化的分发
 */
public class ConfigMonitor {

    public interface ConfigListener {
        void onConfigChanged(ConfigEntity.DataEntity.ConfigImgEntity configImg);
    }

    private static final ConfigMonitor INSTANCE = new ConfigMonitor();

    private final Map<String, ConfigListener> listeners = new LinkedHashMap<>();

    public static ConfigMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ConfigListener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    public void setConfigImg(ConfigEntity.DataEntity.ConfigImgEntity configImg) {
        List<ConfigListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (ConfigListener listener : targets) {
            listener.onConfigChanged(configImg);
        }
    }

    public void update(ConfigEntity.DataEntity.ConfigImgEntity configImg) {
        setConfigImg(configImg);
    }
}
