package com.fenlazo.market.presentation.socket;

import com.fenlazo.market.websocket.listener.ChatSocketListener;

/**
 * 登录后连接消息长连接
 */
public class SocketConnector {

    public static void connect(String userId, ChatSocketListener listener) {
        ChatSocketManager.connect(userId, listener);
    }
}
