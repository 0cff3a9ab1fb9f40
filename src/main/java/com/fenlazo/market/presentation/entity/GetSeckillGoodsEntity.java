/*
 * Wraps a flash-sale goods response. It holds the status block and a DataBean containing a seckill
 * state object plus two goods lists, seckill and flaglist, both of GoodsListEntity. The nested
 * type is named DataBean here rather than DataEntity, so code reading this response's getData()
 * result uses a different type name than the other wrappers.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 获取秒杀商品列表
 */

public class GetSeckillGoodsEntity extends BaseEntity {

    private StatusEntity status;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * seckill_status is a single object, not a list. It and the two lists are each null until set,
     * so a response missing one of them leaves only that getter returning null.
     */
    public static class DataBean {

        private SeckillStatus seckill_status;
        private List<GoodsListEntity> seckill;
        private List<GoodsListEntity> flaglist;

        public SeckillStatus getSeckill_status() {
            return seckill_status;
        }

        public void setSeckill_status(SeckillStatus seckill_status) {
            this.seckill_status = seckill_status;
        }

        public List<GoodsListEntity> getSeckill() {
            return seckill;
        }

        public void setSeckill(List<GoodsListEntity> seckill) {
            this.seckill = seckill;
        }

        public List<GoodsListEntity> getFlaglist() {
            return flaglist;
        }

        public void setFlaglist(List<GoodsListEntity> flaglist) {
            this.flaglist = flaglist;
        }
    }
}
