package com.fenlazo.market.presentation.model.entity;

/**
 * 帖子
 */
public class ForumList {

    private String tid;
    /** 1: 置顶 */
    private String topped;
    private int type;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTopped() {
        return topped;
    }

    public void setTopped(String topped) {
        this.topped = topped;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
