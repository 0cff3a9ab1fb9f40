package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 货架商品
 */
public class TopShelfItemGoodsBean extends ResponseEntity<TopShelfItemGoodsBean.DataBean> {

    public static class DataBean extends BaseEntity {

        private List<GoodsListEntity> goods;

        public List<GoodsListEntity> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsListEntity> goods) {
            this.goods = goods;
        }
    }
}
