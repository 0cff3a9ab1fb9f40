package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 货架商品
 */
public class TopShelfItemGoodsBean extends BaseEntity {

    private StatusEntity status;
    private DataBean data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
