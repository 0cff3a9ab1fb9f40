package com.fenlazo.market.presentation.entity;

/**
 * 返回状态 (code 0 成功, 1 失败/无数据)
 */
public class StatusEntity extends BaseEntity {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
