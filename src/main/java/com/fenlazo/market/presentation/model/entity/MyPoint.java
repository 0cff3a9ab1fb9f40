package com.fenlazo.market.presentation.model.entity;

/**
 * 积分记录
 */
public class MyPoint {

    private int point;
    private String intro;
    private long receive_time;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }
}
