/*
 * Holds a detail response as plain data: a StatusEntity and a DataEntity record. The record has
 * goods text, prices, links, stock and sales counts, time strings, an order status and a pt_no
 * string. Each accessor only reads or replaces one field. Several fields that PinTuanEntity also
 * has use other types here: goods_id and the two times are strings, sold_nums and store_nums are
 * Long, id is an int, and p_count is a string. Copying between the two classes therefore needs
 * explicit conversion.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;

/**
 * Declares its own status field alongside data. Both are null until set.
 */
public class PinTuanInfoEntity extends BaseEntity {

    private DataEntity data;
    private StatusEntity status;

    public DataEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Implements Serializable without declaring a serialVersionUID, so Java derives one from the
     * class structure. Adding, removing or retyping a field changes that id, and forms written
     * before the change no longer read back. Being static, it serializes without any outer
     * PinTuanInfoEntity.
     */
    public static class DataEntity implements Serializable{
        private String goods_name;
        private String goods_info;
        private String goods_detail;
        private String sell_price;
        private String mark_price;
        private String show_img;
        private String sort;
        private String share_img;
        private String sell_city;
        private String unit;
        private String click_url;
        private String push_url;
        /**
         * sold_nums and store_nums are Long and may be null. Assigning either to a long unboxes it
         * and throws a NullPointerException when unset.
         */
        private Long sold_nums;
        /**
         * A string here, where PinTuanEntity uses an Integer. Converting needs Integer.parseInt,
         * which throws on null or "".
         */
        private String goods_id;
        private Long store_nums;
        /**
         * p_count is text here, but an Integer in PinTuanEntity.
         */
        private String p_count;
        /**
         * endtime and starttime are strings, unlike the longs in PinTuanEntity. Comparing them as
         * text orders them by character, so "9" ranks after "10"; parse them before any time
         * comparison.
         */
        private String endtime;
        private String starttime;
        private String tips_img;
        private String order_info;
        /**
         * A primitive, so a record that never received an order_status reads 0.
         */
        private int order_status;
        private String http_url;
        /**
         * A primitive int, so it defaults to 0. The matching id in PinTuanEntity is an Integer
         * that defaults to null.
         */
        private int id;
        private String is_del;

        /**
         * pt_no has no counterpart in PinTuanEntity, so it is lost when data is copied across to
         * that class.
         */
        private String pt_no;

        public String getClick_url() {
            return click_url;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getGoods_detail() {
            return goods_detail;
        }

        public String getGoods_id() {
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

        public int getId() {
            return id;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getMark_price() {
            return mark_price;
        }

        public String getOrder_info() {
            return order_info;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getP_count() {
            return p_count;
        }

        public String getPt_no() {
            return pt_no;
        }

        public String getPush_url() {
            return push_url;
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

        public Long getSold_nums() {
            return sold_nums;
        }

        public String getSort() {
            return sort;
        }

        public String getStarttime() {
            return starttime;
        }

        public Long getStore_nums() {
            return store_nums;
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

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setGoods_detail(String goods_detail) {
            this.goods_detail = goods_detail;
        }

        public void setGoods_id(String goods_id) {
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

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setMark_price(String mark_price) {
            this.mark_price = mark_price;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public void setP_count(String p_count) {
            this.p_count = p_count;
        }

        public void setPt_no(String pt_no) {
            this.pt_no = pt_no;
        }

        public void setPush_url(String push_url) {
            this.push_url = push_url;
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

        public void setSold_nums(Long sold_nums) {
            this.sold_nums = sold_nums;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStore_nums(Long store_nums) {
            this.store_nums = store_nums;
        }

        public void setTips_img(String tips_img) {
            this.tips_img = tips_img;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
