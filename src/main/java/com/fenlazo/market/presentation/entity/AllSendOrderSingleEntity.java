/*
 * Holds an order-list response: a list of DataEntity summaries, each with create_time, delivery
 * text, order_id, order_no, real_amount and a statusing entry, plus a shared StatusEntity. All
 * members are plain accessors over private fields, with no logic, so the list, its items and each
 * statusing can be null.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class AllSendOrderSingleEntity extends BaseEntity{

    /**
     * A list, unlike the single data object in AllSendOrderSingleDetailEntity; it is null until
     * set, and the getter returns the stored list itself.
     */
    private List<DataEntity> data;
    private StatusEntity status;

    public List<DataEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Extends BaseEntity, and its order key is order_id, whereas the detail record names its key
     * id.
     */
    public static class DataEntity extends BaseEntity{

        private String create_time;
        private String delivery_type_text;
        private String order_id;
        private String order_no;
        private String real_amount;
        private StatusingEntity statusing;

        public String getCreate_time() {
            return create_time;
        }

        public String getDelivery_type_text() {
            return delivery_type_text;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public StatusingEntity getStatusing() {
            return statusing;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDelivery_type_text(String delivery_type_text) {
            this.delivery_type_text = delivery_type_text;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public void setStatusing(StatusingEntity statusing) {
            this.statusing = statusing;
        }

        /**
         * Unlike the detail entity's StatusingEntity, this one extends BaseEntity; its order_code
         * is an Integer, so it is null when unset, and unboxing it then throws
         * NullPointerException.
         */
        public static class StatusingEntity extends BaseEntity{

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
