package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 门店购物车列表: 结构同 AllNewCartGoodsEntity(全国送),分组里的商品为 ShoppingCartGoodsEntity
 */
public class NewCartGoodsEntity {

    private ShoppingCartDataEntity data;
    private StatusEntity status;

    public ShoppingCartDataEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(ShoppingCartDataEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public static class ShoppingCartDataEntity {

        private String activity_info;
        private double downpay;
        private String is_alert;
        private double order_amount;
        private OrderBuyGoodsEntity order_buy_goods;
        private double prices;
        private UndoactionsEntity undoactions;

        private List<GoodssectionsEntity> goodssections;

        private List<PushEntity> push;

        public String getActivity_info() {
            return activity_info;
        }

        public double getDownpay() {
            return downpay;
        }

        public List<GoodssectionsEntity> getGoodssections() {
            return goodssections;
        }

        public String getIs_alert() {
            return is_alert;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public OrderBuyGoodsEntity getOrder_buy_goods() {
            return order_buy_goods;
        }

        public double getPrices() {
            return prices;
        }

        public List<PushEntity> getPush() {
            return push;
        }

        public UndoactionsEntity getUndoactions() {
            return undoactions;
        }

        public void setActivity_info(String activity_info) {
            this.activity_info = activity_info;
        }

        public void setDownpay(double downpay) {
            this.downpay = downpay;
        }

        public void setGoodssections(List<GoodssectionsEntity> goodssections) {
            this.goodssections = goodssections;
        }

        public void setIs_alert(String is_alert) {
            this.is_alert = is_alert;
        }

        public void setOrder_amount(double order_amount) {
            this.order_amount = order_amount;
        }

        public void setOrder_buy_goods(OrderBuyGoodsEntity order_buy_goods) {
            this.order_buy_goods = order_buy_goods;
        }

        public void setPrices(double prices) {
            this.prices = prices;
        }

        public void setPush(List<PushEntity> push) {
            this.push = push;
        }

        public void setUndoactions(UndoactionsEntity undoactions) {
            this.undoactions = undoactions;
        }

        /** 立即购买的商品、未参加的活动、推荐: 与 AllNewCartGoodsEntity 的相同 */
        public static class OrderBuyGoodsEntity extends AllNewCartGoodsEntity.ShoppingCartDataEntity.OrderBuyGoodsEntity {
        }

        public static class UndoactionsEntity extends AllNewCartGoodsEntity.ShoppingCartDataEntity.UndoactionsEntity {
        }

        public static class PushEntity extends AllNewCartGoodsEntity.ShoppingCartDataEntity.PushEntity {
        }

        public static class GoodssectionsEntity {
            private String accessabel;
            private String sectionname;
            private double sgprice;

            private List<ShoppingCartGoodsEntity> goodslist;

            public String getAccessabel() {
                return accessabel;
            }

            public List<ShoppingCartGoodsEntity> getGoodslist() {
                return goodslist;
            }

            public String getSectionname() {
                return sectionname;
            }

            public double getSgprice() {
                return sgprice;
            }

            public void setAccessabel(String accessabel) {
                this.accessabel = accessabel;
            }

            public void setGoodslist(List<ShoppingCartGoodsEntity> goodslist) {
                this.goodslist = goodslist;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public void setSgprice(double sgprice) {
                this.sgprice = sgprice;
            }
        }
    }
}
