package com.fenlazo.market.presentation.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

/**
 * 购物车商品
 */
@Table(name = "Details")
public class DetailsDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    @Column(name = "_id")
    @Id
    private int _id;
    @Column(name = "userid")
    private String userid;
    /** 商品id */
    @Column(name = "id")
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "icon")
    private String icon;
    @Column(name = "price")
    private String price;
    @Column(name = "unit")
    private String unit;
    @Column(name = "tipsimg")
    private String tipsimg;
    @Column(name = "newimg")
    private String newimg;
    /** 购买数量 */
    @Column(name = "count")
    private int count;
    /** 0: 价格已变 1: 正常 */
    @Column(name = "state")
    private int state;
    @Column(name = "store_nums")
    private int store_nums;
    @Column(name = "sold_num")
    private int sold_num;
    @Column(name = "details")
    private String details;
    @Column(name = "starttime")
    private String starttime;
    @Column(name = "endtime")
    private String endtime;
    @Column(name = "show")
    private String show;
    @Column(name = "selltype")
    private String selltype;

    @JSONField(name = "_id")
    public int get_id() {
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTipsimg() {
        return tipsimg;
    }

    public void setTipsimg(String tipsimg) {
        this.tipsimg = tipsimg;
    }

    public String getNewimg() {
        return newimg;
    }

    public void setNewimg(String newimg) {
        this.newimg = newimg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStore_nums() {
        return store_nums;
    }

    public void setStore_nums(int store_nums) {
        this.store_nums = store_nums;
    }

    public int getSold_num() {
        return sold_num;
    }

    public void setSold_num(int sold_num) {
        this.sold_num = sold_num;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getSelltype() {
        return selltype;
    }

    public void setSelltype(String selltype) {
        this.selltype = selltype;
    }
}
