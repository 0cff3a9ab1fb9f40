/*
 * Holds one order's detail response: a DataEntity with a hongbao entry and an order_details
 * record, plus a StatusEntity, all reached from getData() or getStatus(). The order record keeps
 * most values, amounts included, as Strings, with completion_time as a long, a statusing entry
 * with order_code, status text and button text, and an order_goods list. Each class only stores
 * and returns what is set, with no computation or checks, so every level can be null and callers
 * guard each step.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * Extends BaseEntity, but the data and status fields here are declared by this class itself.
 */
public class AllSendOrderSingleDetailEntity extends BaseEntity{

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

    public static class DataEntity {

        /**
         * Null until setHongbao; its contents come from HongBaoEntity, which this class only
         * stores.
         */
        private HongBaoEntity hongbao;
        private OrderDetailsEntity order_details;

        public HongBaoEntity getHongbao() {
            return hongbao;
        }

        public OrderDetailsEntity getOrder_details() {
            return order_details;
        }

        public void setHongbao(HongBaoEntity hongbao) {
            this.hongbao = hongbao;
        }

        public void setOrder_details(OrderDetailsEntity order_details) {
            this.order_details = order_details;
        }

        /**
         * Amounts are Strings (payable_amount, promotions, real_amount, real_freight and their
         * to-prefixed forms), so summing or comparing them needs parsing;
         * Double.parseDouble("8.00") gives 8.0, and null or non-numeric text throws.
         */
        public static class OrderDetailsEntity {

            private String address;
            /**
             * A long, unlike the String create_time beside it, so the two times cannot be compared
             * without converting one; it reads as 0 when never set.
             */
            private long completion_time;
            private String create_time;
            private String delivery_type_text;
            private String id;
            private String mobile;
            private String order_no;
            private String payable_amount;
            private String promotions;
            private String real_amount;
            private String real_freight;
            private StatusingEntity statusing;
            /**
             * The to-prefixed amounts are separate fields, and nothing here derives them from, or
             * checks them against, the plain ones.
             */
            private String topayable_amounts;
            private String topromotions;
            private String toreal_freight;
            private String pay_type_str;
            /**
             * Stored and returned as the same list reference; a caller changing it changes this
             * order's goods, and a null list means setOrder_goods was never called.
             */
            private List<OrderDetailsGoodsEntity> order_goods;

            public String getAddress() {
                return address;
            }

            public long getCompletion_time() {
                return completion_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDelivery_type_text() {
                return delivery_type_text;
            }

            public String getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getPayable_amount() {
                return payable_amount;
            }

            public String getPromotions() {
                return promotions;
            }

            public String getReal_amount() {
                return real_amount;
            }

            public String getReal_freight() {
                return real_freight;
            }

            public StatusingEntity getStatusing() {
                return statusing;
            }

            public String getTopayable_amounts() {
                return topayable_amounts;
            }

            public String getTopromotions() {
                return topromotions;
            }

            public String getToreal_freight() {
                return toreal_freight;
            }

            public String getPay_type_str() {
                return pay_type_str;
            }

            public List<OrderDetailsGoodsEntity> getOrder_goods() {
                return order_goods;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCompletion_time(long completion_time) {
                this.completion_time = completion_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDelivery_type_text(String delivery_type_text) {
                this.delivery_type_text = delivery_type_text;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setPayable_amount(String payable_amount) {
                this.payable_amount = payable_amount;
            }

            public void setPromotions(String promotions) {
                this.promotions = promotions;
            }

            public void setReal_amount(String real_amount) {
                this.real_amount = real_amount;
            }

            public void setReal_freight(String real_freight) {
                this.real_freight = real_freight;
            }

            public void setStatusing(StatusingEntity statusing) {
                this.statusing = statusing;
            }

            public void setTopayable_amounts(String topayable_amounts) {
                this.topayable_amounts = topayable_amounts;
            }

            public void setTopromotions(String topromotions) {
                this.topromotions = topromotions;
            }

            public void setToreal_freight(String toreal_freight) {
                this.toreal_freight = toreal_freight;
            }

            public void setPay_type_str(String pay_type_str) {
                this.pay_type_str = pay_type_str;
            }

            public void setOrder_goods(List<OrderDetailsGoodsEntity> order_goods) {
                this.order_goods = order_goods;
            }

            /**
             * A class separate from the StatusingEntity in AllSendOrderSingleEntity, though it has
             * the same three fields, and it does not extend BaseEntity, so values pass between the
             * two only by copying field by field.
             */
            public static class StatusingEntity {

                /**
                 * Integer, so it is null when unset, and unboxing it into an int, as in a switch,
                 * throws NullPointerException in that case.
                 */
                private Integer order_code;
                private String order_status_button_text;
                private String order_status_text;

                public Integer getOrder_code() {
                    return order_code;
                }

                public String getOrder_status_button_text() {
                    return order_status_button_text;
                }

                public String getOrder_status_text() {
                    return order_status_text;
                }

                public void setOrder_code(Integer order_code) {
                    this.order_code = order_code;
                }

                public void setOrder_status_button_text(String order_status_button_text) {
                    this.order_status_button_text = order_status_button_text;
                }

                public void setOrder_status_text(String order_status_text) {
                    this.order_status_text = order_status_text;
                }
            }
        }
    }
}
