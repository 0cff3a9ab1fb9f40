/*
 * Holds a two-level response as plain mutable fields: a top object carrying a list of DataEntity
 * groups plus a StatusEntity, with each group carrying its own list of Data_Entity records.
 * Nothing here parses, validates or computes. Every getter returns the field exactly as last set,
 * and every setter stores its argument unchanged, so whatever fills these objects decides their
 * contents. A consumer walks data, then each group's data, and reads status alongside.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 预告场Entity
 */
public class GoodsKillRemindEntity {

    /**
     * Stays null until setData is called; getData hands back this same list reference, so changes
     * made through it are seen by every holder of this object.
     */
    private List<DataEntity> data;
    /**
     * Null until set, so callers reading status must guard against that before reading code or
     * message.
     */
    private StatusEntity status;

    public List<DataEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * One group within the outer list: its scalar fields describe the group, and its own data list
     * holds the item records.
     */
    public static class DataEntity {

        /**
         * Primitive, so an unset value reads as 0 rather than null; the same holds for seckId.
         */
        private int is_status;
        private int seckId;
        /**
         * Kept as raw text, as is week; no time or date parsing happens in this class.
         */
        private String time;
        private String week;
        /**
         * Shares the name data with the outer list but holds Data_Entity records, not DataEntity
         * groups.
         */
        private List<Data_Entity> data;

        public List<Data_Entity> getData() {
            return data;
        }

        public int getIs_status() {
            return is_status;
        }

        public int getSeckId() {
            return seckId;
        }

        public String getTime() {
            return time;
        }

        public String getWeek() {
            return week;
        }

        /**
         * Replaces the whole list reference; the previously stored list is left as it was.
         */
        public void setData(List<Data_Entity> data) {
            this.data = data;
        }

        public void setIs_status(int is_status) {
            this.is_status = is_status;
        }

        public void setSeckId(int seckId) {
            this.seckId = seckId;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        /**
         * One item record; every field is independent, and no setter adjusts any other field.
         */
        public static class Data_Entity {

            private int id;
            private String main_name;
            private String title;
            private String icon;
            /**
             * Both prices are strings, so comparing or summing them needs parsing by the caller;
             * compared as text, "9.90" sorts after "19.90" because '9' is greater than '1'.
             */
            private String market_price;
            private String price;
            private String fromId;
            private String from;
            private String remember_nums;
            /**
             * Boxed Long may be null when unset; unboxing it into a long, for example in store_num
             * - sold_num, throws NullPointerException.
             */
            private Long store_num;
            private Long sold_num;
            private String unit;
            private String show;
            private String goods_type;
            private String selltype;
            private String starttime;
            private String endtime;
            /**
             * A separate field from store_num; setting one leaves the other untouched, so the two
             * can disagree.
             */
            private Long store_nums;
            private String phonetips;
            private String details2;
            private String tipsimg;
            private String newimg;
            /**
             * The wildcard type lets a list of any element type be stored, but elements read back
             * only as Object, and nothing except null can be added through the list that getCorver
             * returns.
             */
            private List<?> corver;

            public int getId() {
                return id;
            }

            public String getMain_name() {
                return main_name;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPrice() {
                return price;
            }

            public String getFromId() {
                return fromId;
            }

            public String getFrom() {
                return from;
            }

            public String getRemember_nums() {
                return remember_nums;
            }

            public Long getStore_num() {
                return store_num;
            }

            public Long getSold_num() {
                return sold_num;
            }

            public String getUnit() {
                return unit;
            }

            public String getShow() {
                return show;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getSelltype() {
                return selltype;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public Long getStore_nums() {
                return store_nums;
            }

            public String getPhonetips() {
                return phonetips;
            }

            public String getDetails2() {
                return details2;
            }

            public String getTipsimg() {
                return tipsimg;
            }

            public String getNewimg() {
                return newimg;
            }

            public List<?> getCorver() {
                return corver;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMain_name(String main_name) {
                this.main_name = main_name;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setFromId(String fromId) {
                this.fromId = fromId;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setRemember_nums(String remember_nums) {
                this.remember_nums = remember_nums;
            }

            public void setStore_num(Long store_num) {
                this.store_num = store_num;
            }

            public void setSold_num(Long sold_num) {
                this.sold_num = sold_num;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public void setSelltype(String selltype) {
                this.selltype = selltype;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public void setStore_nums(Long store_nums) {
                this.store_nums = store_nums;
            }

            public void setPhonetips(String phonetips) {
                this.phonetips = phonetips;
            }

            public void setDetails2(String details2) {
                this.details2 = details2;
            }

            public void setTipsimg(String tipsimg) {
                this.tipsimg = tipsimg;
            }

            public void setNewimg(String newimg) {
                this.newimg = newimg;
            }

            public void setCorver(List<?> corver) {
                this.corver = corver;
            }
        }
    }

    /**
     * Sits beside the data list at the top level; both of its fields are stored and returned
     * unchecked.
     */
    public static class StatusEntity {

        /**
         * Primitive int, so an unset code reads as 0, indistinguishable from an explicitly set 0.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
