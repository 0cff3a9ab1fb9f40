package com.fenlazo.market.appbase.photo.event;

import com.fenlazo.market.appbase.photo.entity.ImageItemEntity;
import com.fenlazo.market.presentation.monitor.Monitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选图相关页面之间的事件:确定已选图片、删除图片后更新、切换相册
 */
public class PhotoEventBus {

    public interface PhotoEventListener {
        void onPhotoEvent(Monitor.PhotoEnum type, List<ImageItemEntity> images);
    }

    private static final PhotoEventBus INSTANCE = new PhotoEventBus();

    private final Map<String, PhotoEventListener> listeners = new LinkedHashMap<String, PhotoEventListener>();

    public static PhotoEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * 注册监听,同一个key只保留最后注册的
     */
    public synchronized void register(PhotoEventListener listener, String key) {
        listeners.put(key, listener);
    }

    public void post(Monitor.PhotoEnum type, List<ImageItemEntity> images) {
        List<PhotoEventListener> targets;
        synchronized (this) {
            targets = new ArrayList<PhotoEventListener>(listeners.values());
        }
        for (PhotoEventListener listener : targets) {
            listener.onPhotoEvent(type, images);
        }
    }
}
