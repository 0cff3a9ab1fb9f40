/*
 * Carries a checkout response: status and paging fields come from StatusAndPageEntity, and data
 * holds the order summary plus the list of payment options. A reader goes from data to order_info
 * for the amounts and countdown, then to paytype for each way to pay. Each nested level stays null
 * until set, so every step on that path needs a null check.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * <p>
 * Description:结算操作
 */
public class CheckOutEntity extends StatusAndPageEntity {

    /**
     * Null until setData is called, so getData().getOrder_info() throws NullPointerException on an
     * instance where it never was.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private OrderInfoBean order_info;
        /**
         * One PaytypeBean per payment option, kept in whatever order the list given to the setter
         * had.
         */
        private List<PaytypeBean> paytype;

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        public List<PaytypeBean> getPaytype() {
            return paytype;
        }

        public void setPaytype(List<PaytypeBean> paytype) {
            this.paytype = paytype;
        }

        public static class OrderInfoBean {

            /**
             * Amounts are binary doubles, so a value such as 0.1 is held only approximately; 0.1 +
             * 0.2 evaluates to 0.30000000000000004, which shows up when these are summed or
             * printed.
             */
            private double real_amount;
            /**
             * Primitive int, so an unset value reads as 0 and can't be told apart from an explicit
             * 0; the same holds for countdown and second_pay.
             */
            private int show_num;
            private String total_info;
            private String pay_info;
            /**
             * Unlike real_amount, balance is text, so comparing it with an amount means parsing it
             * first.
             */
            private String balance;
            private double second_pay;
            private int countdown;

            public double getReal_amount() {
                return real_amount;
            }

            public void setReal_amount(double real_amount) {
                this.real_amount = real_amount;
            }

            public int getShow_num() {
                return show_num;
            }

            public void setShow_num(int show_num) {
                this.show_num = show_num;
            }

            public String getTotal_info() {
                return total_info;
            }

            public void setTotal_info(String total_info) {
                this.total_info = total_info;
            }

            public String getPay_info() {
                return pay_info;
            }

            public void setPay_info(String pay_info) {
                this.pay_info = pay_info;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public double getSecond_pay() {
                return second_pay;
            }

            public void setSecond_pay(double second_pay) {
                this.second_pay = second_pay;
            }

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }
        }

        public static class PaytypeBean {

            /**
             * Defaults to 0 when never set, so 0 can't mark a missing option.
             */
            private int pay_type;
            private String name;
            private String color;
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

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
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
