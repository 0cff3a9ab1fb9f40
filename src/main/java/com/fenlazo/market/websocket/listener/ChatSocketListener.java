package com.fenlazo.market.websocket.listener;

import com.fenlazo.market.presentation.entity.XXMessageEntity;

/**
 * 聊天长连接的回调(在主线程调用)，各处覆写需要的方法
 */
public abstract class ChatSocketListener {

    /** 连接已打开 */
    public void onOpen() {
    }

    public void onConnected() {
    }

    /** 收到的原始消息 */
    public void onMessage(String message) {
    }

    /** 收到的消息 */
    public void onMessage(XXMessageEntity message) {
    }

    /** 连接已关闭 */
    public void onClose() {
    }

    public void onDisconnected() {
    }

    /** 连接出错 */
    public void onError(String error) {
    }
}
