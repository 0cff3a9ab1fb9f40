package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.ForumListDetailsEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 回复某条帖子：通知详情页弹出回复输入框
 */
public class ReplyMonitor {

    public interface ReplyListener {
        void onReply(ForumListDetailsEntity entity);
    }

    private static final ReplyMonitor INSTANCE = new ReplyMonitor();

    private final Map<String, ReplyListener> listeners = new LinkedHashMap<>();

    public static ReplyMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ReplyListener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    /**
     * 回复该条(entity为null时回复主题)
     */
    public void post(ForumListDetailsEntity entity) {
        List<ReplyListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        for (ReplyListener listener : targets) {
            listener.onReply(entity);
        }
    }
}
