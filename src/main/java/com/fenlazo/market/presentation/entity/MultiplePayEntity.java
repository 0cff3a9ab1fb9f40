package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 余额支付结果(余额不足时的其它支付方式)
 */
public class MultiplePayEntity extends ResponseEntity<MultiplePayEntity.DataBean> {

    public static class DataBean extends BaseEntity {

        private OrderInfo orderinfo;
        private List<InfoBean> info;

        public OrderInfo getOrderinfo() {
            return orderinfo;
        }

        public void setOrderinfo(OrderInfo orderinfo) {
            this.orderinfo = orderinfo;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class OrderInfo extends BaseEntity {

            private double real_amount;

            public double getReal_amount() {
                return real_amount;
            }

            public void setReal_amount(double real_amount) {
                this.real_amount = real_amount;
            }
        }

        public static class InfoBean extends BaseEntity {

            private int pay_type;
            private String name;
            private String log;
            private String describe;

            public int getPay_type() {
                return pay_type;
            }

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLog() {
                return log;
            }

            public void setLog(String log) {
                this.log = log;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }
        }
    }
}
