package com.fenlazo.market.presentation.entity;

/**
 * 接口返回: status(返回状态)和data(数据,类型由子类给出)
 */
public class ResponseEntity<T> extends BaseEntity {

    private StatusEntity status;
    private T data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
