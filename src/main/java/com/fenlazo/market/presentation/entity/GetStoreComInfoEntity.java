/*
 * Wraps a store summary response: status plus a data block with the store's id, name and avg
 * value, a block of four counts, and the ordered goods with their points and prices. Values are
 * held in mixed types (int, double, String), so callers must convert before comparing or summing
 * across fields.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GetStoreComInfoEntity {

    private StatusEntity status;
    private DataEntity data;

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

    public static class DataEntity {

        /**
         * store_id is an int while the goods ids below are Strings, so comparing the two needs a
         * conversion.
         */
        private int store_id;
        private String store_name;
        /**
         * A double that defaults to 0.0, so an absent value and a real 0 read the same.
         */
        private double avg;
        private BecauseEntity because;
        /**
         * Holds the list passed to the setter, not a copy; null when the response has no goods.
         */
        private List<OrderGoodsEntity> order_goods;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public BecauseEntity getBecause() {
            return because;
        }

        public void setBecause(BecauseEntity because) {
            this.because = because;
        }

        public List<OrderGoodsEntity> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<OrderGoodsEntity> order_goods) {
            this.order_goods = order_goods;
        }

        /**
         * Four counts held as Strings. The sample shows 1, 0, 3 and 0, so getting their sum of 4
         * needs Integer.parseInt on each first. A null or non-numeric string would throw
         * NumberFormatException.
         */
        public static class BecauseEntity {
            /**
             * short_count : 1
             * bad_count : 0
             * ambient_count : 3
             * slow_count : 0
             */

            private String short_count;
            private String bad_count;
            private String ambient_count;
            private String slow_count;

            public String getShort_count() {
                return short_count;
            }

            public void setShort_count(String short_count) {
                this.short_count = short_count;
            }

            public String getBad_count() {
                return bad_count;
            }

            public void setBad_count(String bad_count) {
                this.bad_count = bad_count;
            }

            public String getAmbient_count() {
                return ambient_count;
            }

            public void setAmbient_count(String ambient_count) {
                this.ambient_count = ambient_count;
            }

            public String getSlow_count() {
                return slow_count;
            }

            public void setSlow_count(String slow_count) {
                this.slow_count = slow_count;
            }
        }

        /**
         * One ordered item. point is an int defaulting to 0, so a missing point reads 0, while
         * goods_price is a String and needs parsing before any price arithmetic.
         */
        public static class OrderGoodsEntity {

            private String goods_id;
            private int point;
            private String goods_name;
            private String img;
            private String goods_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }
        }
    }
}
