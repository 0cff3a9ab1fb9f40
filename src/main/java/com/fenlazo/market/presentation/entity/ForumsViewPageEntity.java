/*
 * Holds a post's tid and image for sharing. The constructor sets both, and fid stays null until
 * setFid is called.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 帖子详情用于分享的对象
 */
public class ForumsViewPageEntity {
    private String tid;
    private String img;
    private String fid;

    /**
     * Leaves fid unset and checks neither argument, so null values are stored as given.
     */
    public ForumsViewPageEntity(String tid,String img){
        this.tid=tid;this.img = img;
    }

    public String getFid() {
        return fid;
    }

    public String getImg() {
        return img;
    }

    public String getTid() {
        return tid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
