/*
 * Carries a redemption listing: a list of RedemptionEntity items with a StatusEntity beside it,
 * both stored and returned by reference without checks. RedemptionEntity keeps every item property
 * as text, including stock, threshold and up_price, so any arithmetic or comparison on them must
 * parse first.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 换购商品类
 */
public class GoodsRedemptionEntity extends BaseEntity {
    /**
     * Null until setData is called; an empty list is also accepted and kept as given.
     */
    private List<RedemptionEntity> data;
    private StatusEntity status;

    public List<RedemptionEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<RedemptionEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Field names mix camelCase (fromId, goodsId) and snake_case (goods_type, up_price), and each
     * accessor follows its field's spelling, so getGoodsId and getGoods_type sit side by side.
     */
    public static class RedemptionEntity extends BaseEntity {
        private String buy_type;
        private String fromId;
        private String goodsId;
        private String goods_type;
        /**
         * Text, so "0" and "" are both non-null; a stock test must parse it, and
         * Integer.parseInt("12") gives 12 while Integer.parseInt("") throws NumberFormatException.
         */
        private String goodsnum;//库存
        private String id;
        private String img;
        private String name;
        /**
         * Stored and returned by reference, without copying.
         */
        private List<String> show_imgs;
        private String threshold;
        private String unit;
        private String up_price;

        public String getBuy_type() {
            return buy_type;
        }

        public String getFromId() {
            return fromId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoodsnum() {
            return goodsnum;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public List<String> getShow_imgs() {
            return show_imgs;
        }

        public String getThreshold() {
            return threshold;
        }

        public String getUnit() {
            return unit;
        }

        public String getUp_price() {
            return up_price;
        }

        public void setBuy_type(String buy_type) {
            this.buy_type = buy_type;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setGoodsnum(String goodsnum) {
            this.goodsnum = goodsnum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow_imgs(List<String> show_imgs) {
            this.show_imgs = show_imgs;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUp_price(String up_price) {
            this.up_price = up_price;
        }

    }
}
