package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 优惠券
 */
public class CouponEntity extends BaseEntity {

    /** 选择方式 all: 全选 one: 单选 */
    public String select_type;
    /** 可选张数 */
    public int select_num;
    public int section_id;
    public boolean is_head;
    public boolean is_normal_item;

    private String id;
    private String title;
    private String intro;
    private int goods_id;
    private List<GoodsEntity> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public static class GoodsEntity extends BaseEntity {

        private Integer id;
        private String fromId;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }
    }
}
