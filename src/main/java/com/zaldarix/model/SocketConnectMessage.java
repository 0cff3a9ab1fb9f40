/*
 * Pairs an int status code with an arbitrary payload object for socket connection events. The
 * no-argument constructor leaves status 0 and object null.
 */
package com.zaldarix.model;

/**
 * Description socket连接消息的模型，包含状态和附带的对象
 */
public class SocketConnectMessage extends BaseModel {
    private static final long serialVersionUID = 1L;
    private int status;
    private Object object;

    public SocketConnectMessage() {
    }

    public SocketConnectMessage(int status, Object obj) {
        this.object = obj;
        this.status = status;
    }

    public Object getObject() {
        return object;
    }

    public int getStatus() {
        return status;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
