/*
 * Wraps a recommendation push response: a status block plus a data block carrying an info string,
 * an alert string and a goods list. Both the outer class and its DataEntity extend BaseEntity, so
 * each inherits whatever that base class declares.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 推送推荐
 */

public class GetPushGoodsEntity extends BaseEntity {

    private StatusEntity status;
    private DataEntity data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * goods reuses GoodsListEntity, the same item type held by the seckill lists and the
     * goods-detail data. info and alertinfo are plain Strings, null when absent.
     */
    public static class DataEntity extends BaseEntity {

        private String info;
        private String alertinfo;
        private List<GoodsListEntity> goods;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getAlertinfo() {
            return alertinfo;
        }

        public void setAlertinfo(String alertinfo) {
            this.alertinfo = alertinfo;
        }

        public List<GoodsListEntity> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsListEntity> goods) {
            this.goods = goods;
        }

    }
}
