package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

/**
 * 门店(分店)
 */
@Table(name = "Splash")
public class SplashDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    @Column(name = "id")
    @Id
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "city_id")
    private String city_id;
    @Column(name = "city_name")
    private String city_name;
    @Column(name = "area")
    private String area;
    @Column(name = "area_id")
    private String area_id;
    @Column(name = "city_area")
    private String city_area;
    @Column(name = "lat")
    private Double lat;
    @Column(name = "lng")
    private Double lng;
    @Column(name = "distance")
    private String distance;
    @Column(name = "telphone")
    private String telphone;
    /** 开业时间 */
    @Column(name = "starttime")
    private String starttime;
    /** 营业时间 */
    @Column(name = "bstarttime")
    private String bstarttime;
    /** 营业日, 逗号分隔 */
    @Column(name = "bdate")
    private String bdate;
    /** 可提货时间 */
    @Column(name = "fristtime")
    private String fristtime;
    /** 0: 营业 1: 即将开业 2: 装修 3: 暂停 */
    @Column(name = "store_status")
    private int store_status;
    @Column(name = "message_alert")
    private String message_alert;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCity_area() {
        return city_area;
    }

    public void setCity_area(String city_area) {
        this.city_area = city_area;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getBstarttime() {
        return bstarttime;
    }

    public void setBstarttime(String bstarttime) {
        this.bstarttime = bstarttime;
    }

    public String getBdate() {
        return bdate;
    }

    public void setBdate(String bdate) {
        this.bdate = bdate;
    }

    public String getFristtime() {
        return fristtime;
    }

    public void setFristtime(String fristtime) {
        this.fristtime = fristtime;
    }

    public int getStore_status() {
        return store_status;
    }

    public void setStore_status(int store_status) {
        this.store_status = store_status;
    }

    public String getMessage_alert() {
        return message_alert;
    }

    public void setMessage_alert(String message_alert) {
        this.message_alert = message_alert;
    }
}
