package com.fenlazo.market.presentation.entity;

/**
 * 密码登录
 */
public class LoginEntity extends BaseEntity {

    private StatusEntity status;
    private UserEntity data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public UserEntity getData() {
        return data;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }
}
