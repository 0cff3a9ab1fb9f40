package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 积分商城
 */
public class IntegralMallEntity extends ResponseEntity<List<IntegralMallEntity.DataEntity>> {

    public static class DataEntity extends BaseEntity {

        private int id;
        private String pname;
        private String icon;
        private double price;
        private int shop_price;
        private int store_num;
        /** 2: 自提 3: 配送 */
        private int get_type;
        private String details;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getShop_price() {
            return shop_price;
        }

        public void setShop_price(int shop_price) {
            this.shop_price = shop_price;
        }

        public int getStore_num() {
            return store_num;
        }

        public void setStore_num(int store_num) {
            this.store_num = store_num;
        }

        public int getGet_type() {
            return get_type;
        }

        public void setGet_type(int get_type) {
            this.get_type = get_type;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }
}
