/*
 * Maps an order-detail response in three levels. The outer level holds status and data. The data
 * block holds the order record, a hongbao block, a countdown and a card_mi string. The order
 * record holds amounts, contact details, timestamps, state fields and its goods list. Nothing is
 * computed: every getter returns the stored value, so callers walk getData().getOrder_details()
 * and must handle null at each level when the response lacks a block.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 订单详情
 */

public class GetOrderDetailEntity extends BaseEntity {

    private StatusEntity status;
    private DataEntity data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The top-level payload. The order record, hongbao and card_mi are null, and countdown is 0,
     * until set.
     */
    public static class DataEntity {

        private OrderDetailsEntity order_details;
        private HongBaoEntity hongbao;
        /**
         * A primitive long, so an absent value reads 0 rather than null. It is separate from the
         * int countdown_time inside the order record, and nothing here keeps the two in step.
         */
        private long countdown;
        private String card_mi;

        public OrderDetailsEntity getOrder_details() {
            return order_details;
        }

        public void setOrder_details(OrderDetailsEntity order_details) {
            this.order_details = order_details;
        }

        public HongBaoEntity getHongbao() {
            return hongbao;
        }

        public void setHongbao(HongBaoEntity hongbao) {
            this.hongbao = hongbao;
        }

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public String getCard_mi() {
            return card_mi;
        }

        public void setCard_mi(String card_mi) {
            this.card_mi = card_mi;
        }

        /**
         * One order with its money, contact, time and state fields plus its goods list. Most
         * values are Strings, so money and timestamps must be parsed before arithmetic or
         * comparison. Several fields are declared after the accessors that use them; Java resolves
         * them regardless of order.
         */
        public static class OrderDetailsEntity {

            /**
             * Identifier, address and contact fields, all Strings that start null and are stored
             * exactly as set.
             */
            private String id;
            private String store_id;
            private String user_id;
            private String address;
            private String telphone;
            private String mobile;
            private String message;
            private String postcode;
            private String postscript;
            private String invoice;
            /**
             * The money fields here are Strings, and none of them is derived from another in this
             * class. A displayed breakdown therefore only adds up if the values set into it are
             * consistent.
             */
            private String real_amount;
            private String real_freight;
            private String payable_freight;
            private String balance_pay;
            private String payable_amount;
            /**
             * Unlike the String amounts around it, the goods price total is an int, so it defaults
             * to 0 and cannot hold a fractional part.
             */
            private int goodsprices;
            private String promotions;
            private String refund_amount;
            private String refund_amount_text;
            /**
             * An int with default 0, so a missing send status cannot be told apart from an
             * explicit 0.
             */
            private int send_status;
            /**
             * The four timestamps are Strings stored as received; no format is enforced or checked
             * here.
             */
            private String create_time;
            private String accept_time;
            private String send_time;
            private String completion_time;
            private String code;
            private String order_no;
            /**
             * A nested state object, separate from the String pay_status and distribution_status
             * fields; null when the response has no such block.
             */
            private StatusingEntity statusing;
            /**
             * These to-prefixed fields are distinct from balance_pay, payable_amount, promotions
             * and real_freight and are stored independently; setting one of a pair leaves the
             * other unchanged.
             */
            private String tobalance_pay;
            private String topayable_amount;
            private String topromotions;
            private String toreal_freight;
            /**
             * type and pay_status are Strings, so checking them against a code needs equals rather
             * than ==.
             */
            private String type;
            private String pay_status;
            private String store;
            /**
             * An int countdown that reads 0 when absent. It is kept apart from the long countdown
             * on the enclosing DataEntity.
             */
            private int countdown_time;

            public StatusingEntity getStatusing() {
                return statusing;
            }

            public void setStatusing(StatusingEntity statusing) {
                this.statusing = statusing;
            }

            /**
             * Returns distribution, which is declared further down the class body; its position
             * does not change what the getter sees.
             */
            public String getDistribution() {
                return distribution;
            }

            public void setDistribution(String distribution) {
                this.distribution = distribution;
            }

            /**
             * order_goods holds the list reference passed to setOrder_goods, not a copy, and is
             * null when the order has no goods block.
             */
            private String distribution;
            private List<OrderDetailsGoodsEntity> order_goods;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTelphone() {
                return telphone;
            }

            public void setTelphone(String telphone) {
                this.telphone = telphone;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getPostcode() {
                return postcode;
            }

            public void setPostcode(String postcode) {
                this.postcode = postcode;
            }

            public String getPostscript() {
                return postscript;
            }

            public void setPostscript(String postscript) {
                this.postscript = postscript;
            }

            public String getInvoice() {
                return invoice;
            }

            public void setInvoice(String invoice) {
                this.invoice = invoice;
            }

            public String getReal_amount() {
                return real_amount;
            }

            public void setReal_amount(String real_amount) {
                this.real_amount = real_amount;
            }

            public String getReal_freight() {
                return real_freight;
            }

            public void setReal_freight(String real_freight) {
                this.real_freight = real_freight;
            }

            public String getPayable_freight() {
                return payable_freight;
            }

            public void setPayable_freight(String payable_freight) {
                this.payable_freight = payable_freight;
            }

            public String getBalance_pay() {
                return balance_pay;
            }

            public void setBalance_pay(String balance_pay) {
                this.balance_pay = balance_pay;
            }

            public String getPayable_amount() {
                return payable_amount;
            }

            public void setPayable_amount(String payable_amount) {
                this.payable_amount = payable_amount;
            }

            public int getGoodsprices() {
                return goodsprices;
            }

            public void setGoodsprices(int goodsprices) {
                this.goodsprices = goodsprices;
            }

            public String getPromotions() {
                return promotions;
            }

            public void setPromotions(String promotions) {
                this.promotions = promotions;
            }

            public String getRefund_amount() {
                return refund_amount;
            }

            public void setRefund_amount(String refund_amount) {
                this.refund_amount = refund_amount;
            }

            public String getRefund_amount_text() {
                return refund_amount_text;
            }

            public void setRefund_amount_text(String refund_amount_text) {
                this.refund_amount_text = refund_amount_text;
            }

            public int getSend_status() {
                return send_status;
            }

            public void setSend_status(int send_status) {
                this.send_status = send_status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getAccept_time() {
                return accept_time;
            }

            public void setAccept_time(String accept_time) {
                this.accept_time = accept_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public void setSend_time(String send_time) {
                this.send_time = send_time;
            }

            public String getCompletion_time() {
                return completion_time;
            }

            public void setCompletion_time(String completion_time) {
                this.completion_time = completion_time;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getTobalance_pay() {
                return tobalance_pay;
            }

            public void setTobalance_pay(String tobalance_pay) {
                this.tobalance_pay = tobalance_pay;
            }

            public String getTopayable_amount() {
                return topayable_amount;
            }

            public void setTopayable_amount(String topayable_amount) {
                this.topayable_amount = topayable_amount;
            }

            public String getTopromotions() {
                return topromotions;
            }

            public void setTopromotions(String topromotions) {
                this.topromotions = topromotions;
            }

            public String getToreal_freight() {
                return toreal_freight;
            }

            public void setToreal_freight(String toreal_freight) {
                this.toreal_freight = toreal_freight;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getStore() {
                return store;
            }

            public void setStore(String store) {
                this.store = store;
            }

            public List<OrderDetailsGoodsEntity> getOrder_goods() {
                return order_goods;
            }

            public void setOrder_goods(List<OrderDetailsGoodsEntity> order_goods) {
                this.order_goods = order_goods;
            }

            public int getCountdown_time() {
                return countdown_time;
            }

            public void setCountdown_time(int countdown_time) {
                this.countdown_time = countdown_time;
            }

            /**
             * Returns a boxed Integer, so an order without pay_type gives null, and unboxing that
             * null into an int throws NullPointerException.
             */
            public Integer getPay_type() {
                return pay_type;
            }

            public void setPay_type(Integer pay_type) {
                this.pay_type = pay_type;
            }

            public String getDistribution_company() {
                return distribution_company;
            }

            public void setDistribution_company(String distribution_company) {
                this.distribution_company = distribution_company;
            }

            public String getDistribution_member() {
                return distribution_member;
            }

            public void setDistribution_member(String distribution_member) {
                this.distribution_member = distribution_member;
            }

            public String getDistribution_phone() {
                return distribution_phone;
            }

            public void setDistribution_phone(String distribution_phone) {
                this.distribution_phone = distribution_phone;
            }

            public String getDistribution_status() {
                return distribution_status;
            }

            public void setDistribution_status(String distribution_status) {
                this.distribution_status = distribution_status;
            }

            /**
             * A boxed Integer, unlike the int fields above, so an absent pay type stays
             * distinguishable from 0.
             */
            private Integer pay_type;

            /**
             * pay_type_str is a separate String with no link to pay_type; setting one does not
             * update the other.
             */
            public String getPay_type_str() {
                return pay_type_str;
            }

            public void setPay_type_str(String pay_type_str) {
                this.pay_type_str = pay_type_str;
            }

            private String pay_type_str;
            /**
             * Four distribution detail Strings, each set and read on its own and null until set.
             */
            private String distribution_company;
            private String distribution_member;
            private String distribution_phone;
            private String distribution_status;
        }
    }
}
