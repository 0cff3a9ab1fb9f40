package com.fenlazo.market.presentation.model.dto;

/**
 * 系统头像
 */
public class SystemImage {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
