package com.fenlazo.market.presentation.entity;

/**
 * 发帖结果
 */
public class ForumListReleaseEntity extends BaseEntity {

    private int ret;
    private int sub;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
