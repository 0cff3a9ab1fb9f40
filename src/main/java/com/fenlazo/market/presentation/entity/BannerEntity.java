/*
 * Carries one banner's image, message, start and end times and a numeric type code.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 自定义轮播图实例
 */
public class BannerEntity {
//bannertype:1单品  2分类列表 3资讯  4使用内部路由

    private String endtime;
    private String img;
    private String message;
    /**
     * Starts at -1, which matches none of the codes listed above and no BannerType value from 1 to
     * 13, so an instance whose type was never set can be told apart. The field is a plain int, so
     * it is compared with a BannerType through that constant's getValue().
     */
    private int bannertype = -1;
    private String starttime;

    public int getBannertype() {
        return bannertype;
    }

    public void setBannertype(int bannertype) {
        this.bannertype = bannertype;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
