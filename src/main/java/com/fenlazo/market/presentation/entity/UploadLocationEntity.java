package com.fenlazo.market.presentation.entity;

/**
 * 上传位置
 */
public class UploadLocationEntity extends BaseEntity {

    private StatusEntity status;
    private String data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
