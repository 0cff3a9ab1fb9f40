/*
 * Holds one listing record as plain data: identifiers, prices, stock and sales figures, image and
 * link strings, start and end times, a status number, display texts and a list of
 * PinTuanOrderEntity orders. Every accessor reads or replaces exactly one field; nothing is
 * computed or validated. The field types are mixed: ids and counts are boxed Integers that can be
 * null, the two times are primitive longs that default to 0, and prices and stock figures are
 * strings that callers must parse themselves.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class PinTuanEntity extends BaseEntity{

    /**
     * A fixed id for Java serialization, so adding or removing fields does not by itself change
     * the id that stored or transmitted forms are checked against.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so it can be null. Assigning getId() to an int unboxes it and throws a
     * NullPointerException when unset; goods_id, p_count and pt_status behave the same way.
     */
    private Integer id;
    private String sort;
    private String show_img;
    private String unit;
    private String sell_city;
    /**
     * store_nums and sold_nums are text here. Summing or comparing them needs parsing, since "9"
     * compared as text sorts after "10".
     */
    private String store_nums;
    private String goods_name;
    private Integer goods_id;
    private String http_url;
    private String share_img;
    private String click_url;
    private String push_url;
    private String goods_info;
    private String is_del;
    private Integer p_count;
    /**
     * Prices are strings. For example, new BigDecimal("19.90") keeps the two decimals, while a
     * null price makes that constructor throw.
     */
    private String sell_price;
    /**
     * starttime and endtime are primitive longs and no unit is stated here. An unset one reads 0,
     * which is below any positive current-time value it may be compared with.
     */
    private long starttime;
    private long endtime;
    private String mark_price;
    private String sold_nums;
    private Integer pt_status;
    /**
     * Held separately from starttime and endtime. Nothing here derives rest_time from them or
     * keeps the three consistent.
     */
    private String rest_time;
    private String tips_img;
    private String textstatus;
    private String textinfo;
    /**
     * Stored as given. getOrders returns that same list, so changes made to it are seen here. It
     * is null unless setOrders has been called.
     */
    private List<PinTuanOrderEntity> orders;

    public String getClick_url() {
        return click_url;
    }

    public long getEndtime() {
        return endtime;
    }

    public Integer getGoods_id() {
        return goods_id;
    }

    public String getGoods_info() {
        return goods_info;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getHttp_url() {
        return http_url;
    }

    public Integer getId() {
        return id;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getMark_price() {
        return mark_price;
    }

    public List<PinTuanOrderEntity> getOrders() {
        return orders;
    }

    public Integer getP_count() {
        return p_count;
    }

    public Integer getPt_status() {
        return pt_status;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getRest_time() {
        return rest_time;
    }

    public String getSell_city() {
        return sell_city;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShow_img() {
        return show_img;
    }

    public String getSold_nums() {
        return sold_nums;
    }

    public String getSort() {
        return sort;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getStore_nums() {
        return store_nums;
    }

    public String getTextinfo() {
        return textinfo;
    }

    public String getTextstatus() {
        return textstatus;
    }

    public String getTips_img() {
        return tips_img;
    }

    public String getUnit() {
        return unit;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setGoods_id(Integer goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setMark_price(String mark_price) {
        this.mark_price = mark_price;
    }

    public void setOrders(List<PinTuanOrderEntity> orders) {
        this.orders = orders;
    }

    public void setP_count(Integer p_count) {
        this.p_count = p_count;
    }

    public void setPt_status(Integer pt_status) {
        this.pt_status = pt_status;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public void setRest_time(String rest_time) {
        this.rest_time = rest_time;
    }

    public void setSell_city(String sell_city) {
        this.sell_city = sell_city;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public void setSold_nums(String sold_nums) {
        this.sold_nums = sold_nums;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStore_nums(String store_nums) {
        this.store_nums = store_nums;
    }

    public void setTextinfo(String textinfo) {
        this.textinfo = textinfo;
    }

    public void setTextstatus(String textstatus) {
        this.textstatus = textstatus;
    }

    public void setTips_img(String tips_img) {
        this.tips_img = tips_img;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
