/*
 * Pairs a UserEntity payload with a StatusEntity; both stay null until their setters run.
 */
package com.fenlazo.market.presentation.entity;

public class UserInfoEntity {

    private UserEntity data;
    private StatusEntity status;

    public UserEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

}
