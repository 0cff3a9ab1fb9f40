package com.fenlazo.market.presentation.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.presentation.entity.XXMessageEntity;
import com.fenlazo.market.websocket.listener.ChatSocketListener;
import com.jalvazo.customerview.bus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 消息长连接(WebSocket)：登录后及退出登录后连接，收到的消息发到EventBus的message_distribution_key
 */
public class ChatSocketManager {

    /** 消息服务地址，参数userid(未登录时为空) */
    public static final String SOCKET_URL = "ws://mobile.shop.example/websocket";

    /** 收到消息的EventBus key(内容为消息json) */
    public static final String MESSAGE_KEY = "message_distribution_key";

    private static final OkHttpClient client = new OkHttpClient();

    private static WebSocket webSocket;

    /**
     * 连接(已有连接时先关闭)
     */
    public static synchronized void connect(String userId, final ChatSocketListener listener) {
        if (webSocket != null) {
            webSocket.close(1000, "reconnect");
            webSocket = null;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(SOCKET_URL + "?userid=" + (userId == null ? "" : userId))
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen();
                        listener.onConnected();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket socket, final String text) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(MESSAGE_KEY, text);
                        listener.onMessage(text);
                        listener.onMessage(JSON.parseObject(text, XXMessageEntity.class));
                    }
                });
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed(socket, mainHandler, listener);
            }

            @Override
            public void onFailure(WebSocket socket, final Throwable t, Response response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(String.valueOf(t.getMessage()));
                    }
                });
                closed(socket, mainHandler, listener);
            }
        });
    }

    private static void closed(WebSocket socket, Handler mainHandler, final ChatSocketListener listener) {
        synchronized (ChatSocketManager.class) {
            if (webSocket == socket) {
                webSocket = null;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
                listener.onDisconnected();
            }
        });
    }
}
