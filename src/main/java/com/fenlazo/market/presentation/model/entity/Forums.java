package com.fenlazo.market.presentation.model.entity;

/**
 * 论坛版块
 */
public class Forums extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String fid;
    private String name;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
