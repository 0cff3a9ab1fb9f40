/*
 * Holds five keyed order entries as plain data inside one PersonalCenterMiddleDataBean. That bean
 * is wrapped by an outer object, which adds only the data field to what it inherits. Each entry
 * carries key, count, title, new_type, icon and forever, and every accessor just reads or replaces
 * one field. The entries are distinct classes with identical layouts, so logic meant for all of
 * them must be repeated per type or bridged by copying fields. Nothing is filled in by default:
 * unset entries are null and unset new_type values are zero.
 */
package com.fenlazo.market.presentation.entity;

/**
 * Shares its base class with PersonalCenterHead, but the data payload type differs, so code cannot
 * treat the two getData results as one type.
 */
public class PersonalCenterMiddle extends StatusAndPageEntity {

    /**
     * Null until setData is called. Read paths must check it before reaching any entry.
     */
    private PersonalCenterMiddleDataBean data;

    public PersonalCenterMiddleDataBean getData() {
        return data;
    }

    public void setData(PersonalCenterMiddleDataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be instantiated without an outer PersonalCenterMiddle.
     */
    public static class PersonalCenterMiddleDataBean {
        /**
         * Each of the five entries is set independently, and any of them may be null. For example,
         * getOrder_refund().getCount() needs a null check on the entry before reading its count.
         */
        private OrderBean order;
        private OrderNoPayBean order_no_pay;
        private OrderNoPickBean order_no_pick;
        private OrderOverBean order_over;
        private OrderRefundBean order_refund;

        /**
         * Returns the stored entry itself. Mutating it changes what this bean holds.
         */
        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public OrderNoPayBean getOrder_no_pay() {
            return order_no_pay;
        }

        public void setOrder_no_pay(OrderNoPayBean order_no_pay) {
            this.order_no_pay = order_no_pay;
        }

        public OrderNoPickBean getOrder_no_pick() {
            return order_no_pick;
        }

        public void setOrder_no_pick(OrderNoPickBean order_no_pick) {
            this.order_no_pick = order_no_pick;
        }

        public OrderOverBean getOrder_over() {
            return order_over;
        }

        public void setOrder_over(OrderOverBean order_over) {
            this.order_over = order_over;
        }

        public OrderRefundBean getOrder_refund() {
            return order_refund;
        }

        public void setOrder_refund(OrderRefundBean order_refund) {
            this.order_refund = order_refund;
        }

        /**
         * Unlike the entries in PersonalCenterHead, these carry a count field in place of value.
         * Code copying between the two families has to map that field by hand.
         */
        public static class OrderBean {
            private String key;
            /**
             * count is text, so a count of 3 is held as "3". Arithmetic needs
             * Integer.parseInt("3") → 3, which throws NumberFormatException when count is null or
             * an empty string.
             */
            private String count;
            private String title;
            /**
             * A primitive; an entry with no new_type reads 0.
             */
            private int new_type;
            private String icon;
            /**
             * Text, not a boolean. Comparisons must use string equality and allow for null.
             */
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same six fields as OrderBean, declared as its own type for order_no_pay.
         */
        public static class OrderNoPayBean {
            private String key;
            private String count;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same layout as OrderBean, for order_no_pick.
         */
        public static class OrderNoPickBean {
            private String key;
            private String count;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same layout as OrderBean, for order_over.
         */
        public static class OrderOverBean {
            private String key;
            private String count;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same layout as OrderBean, for order_refund. Its count is text, like the others.
         */
        public static class OrderRefundBean {
            private String key;
            private String count;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }
    }
}
