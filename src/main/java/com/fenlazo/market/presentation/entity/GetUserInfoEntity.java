/*
 * Wraps a user-info response, pairing the status block with a single UserEntity rather than a
 * list; both are null until set.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 用户相关实体
 */

public class GetUserInfoEntity {

    private StatusEntity status;
    private UserEntity data;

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
