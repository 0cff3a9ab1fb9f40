/*
 * Holds an order-payment reply as a tree of mutable beans. The top object pairs a StatusEntity
 * with a DataEntity. The DataEntity carries a countdown, one OrderInfo, a pay_info string and a
 * list of PaytypeEntity groups, and each group lists InfoEntity choices. No method computes or
 * checks anything: every getter returns the stored reference or primitive, and every setter
 * overwrites it. Object and list fields stay null until set, and number fields stay zero.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 获取订单后的实体类
 */
public class AccessToPayEntity implements Serializable {
    private DataEntity data;
    private StatusEntity status;

    public DataEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * A different type from the DataEntity nested in AdvertEntity, though both share the simple
     * name; code that uses both must qualify at least one of them.
     */
    public static class DataEntity implements Serializable {
        /**
         * A long, so a value that was never set reads as 0 and cannot be told apart from a real
         * zero.
         */
        private long countdown;
        private OrderInfo order_info;
        /**
         * Separate from OrderInfo.pay_info; setting one never changes the other.
         */
        private String pay_info;
        private List<PaytypeEntity> paytype;

        public long getCountdown() {
            return countdown;
        }

        /**
         * The accessor names keep the underscore, so bean-property introspection sees this
         * property as order_info, not orderInfo.
         */
        public OrderInfo getOrder_info() {
            return order_info;
        }

        public String getPay_info() {
            return pay_info;
        }

        /**
         * Returns the list itself, not a copy, so adding to it or removing from it changes this
         * entity.
         */
        public List<PaytypeEntity> getPaytype() {
            return paytype;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public void setOrder_info(OrderInfo order_info) {
            this.order_info = order_info;
        }

        public void setPay_info(String pay_info) {
            this.pay_info = pay_info;
        }

        public void setPaytype(List<PaytypeEntity> paytype) {
            this.paytype = paytype;
        }

        public static class PaytypeEntity implements Serializable {
            private String balance;
            private List<InfoEntity> info;
            private String title;

            public String getBalance() {
                return balance;
            }

            public List<InfoEntity> getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setInfo(List<InfoEntity> info) {
                this.info = info;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public static class InfoEntity implements Serializable {
                private String describe;
                private String log;
                private String name;
                /**
                 * An int, so a value that was never set reads as 0, the same as an explicit 0.
                 */
                private int pay_type;

                public String getDescribe() {
                    return describe;
                }

                public String getLog() {
                    return log;
                }

                public String getName() {
                    return name;
                }

                public int getPay_type() {
                    return pay_type;
                }

                public void setDescribe(String describe) {
                    this.describe = describe;
                }

                public void setLog(String log) {
                    this.log = log;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPay_type(int pay_type) {
                    this.pay_type = pay_type;
                }
            }
        }

        public static class OrderInfo implements Serializable {
            private String pay_info;
            /**
             * Stored as a double; 0.0 is both the default and a possible real value.
             */
            private double real_amount;
            private double second_pay;

            public String getPay_info() {
                return pay_info;
            }

            public double getReal_amount() {
                return real_amount;
            }

            public double getSecond_pay() {
                return second_pay;
            }

            public void setPay_info(String pay_info) {
                this.pay_info = pay_info;
            }

            public void setReal_amount(double real_amount) {
                this.real_amount = real_amount;
            }

            public void setSecond_pay(double second_pay) {
                this.second_pay = second_pay;
            }
        }
    }
}
