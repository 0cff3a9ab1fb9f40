/*
 * Holds one order-detail reply as plain value objects. The outer object pairs a status with a
 * DataEntity, which carries goods, price, time, address and count fields plus a list of
 * OrdersEntity records. No method derives anything: each getter hands back the stored reference
 * and each setter replaces it, so values go in through setters and come out as
 * getData().getOrders().get(i). None of the classes here implements Serializable.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * Java object serialization of this object fails with NotSerializableException, and the same holds
 * for DataEntity and OrdersEntity, which do not implement Serializable either.
 */
public class AllFreightPinTuanOrderDetailsEntity {

    /**
     * Null until setData runs, so any getData().getOrders() chain must be guarded.
     */
    private DataEntity data;
    /**
     * StatusEntity is declared elsewhere and is held here only by reference.
     */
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
     * Static nested class, so new AllFreightPinTuanOrderDetailsEntity.DataEntity() works without
     * an outer instance.
     */
    public static class DataEntity {

        private String id;
        private String old_new;
        private String goods_id;
        private String pttype;
        /**
         * pt_status and p_count are boxed Integers. They stay null when unset, and unboxing them
         * into an int, as in a switch or an == against an int literal, throws NullPointerException
         * in that case.
         */
        private Integer pt_status;
        private String pt_divide;
        private String http_url;
        private String share_img;
        private String sort;
        private String store_nums;
        /**
         * starttime, endtime and rest_time are strings. No format or unit is enforced here, so any
         * countdown or date math happens in callers.
         */
        private String starttime;
        private String endtime;
        private String sold_nums;
        private String opencount;
        private String incount;
        /**
         * sell_price and mark_price are strings. Any numeric comparison needs parsing first, and
         * that parsing must handle null or non-numeric text.
         */
        private String sell_price;
        private String click_url;
        private String push_url;
        private String is_del;
        private String textinfo;
        private String textstatus;
        private String goods_info;
        private String goods_name;
        private String sell_city;
        private String show_img;
        private String rest_time;
        private String order_no;
        /**
         * Orders attached to this record. Null and empty are different states, and the list is
         * stored and returned by reference, not copied.
         */
        private List<OrdersEntity> orders;
        private String mark_price;
        private Integer p_count;
        private String tips_img;
        private String address;
        private String freight_pay;
        private String accept_name;
        private String mobile;
        private String pay_type;
        private String area_id;
        private String unit;

        public String getId() {
            return id;
        }

        public String getOld_new() {
            return old_new;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getPttype() {
            return pttype;
        }

        /**
         * Returns null, not 0, when pt_status was never set.
         */
        public Integer getPt_status() {
            return pt_status;
        }

        public String getPt_divide() {
            return pt_divide;
        }

        public String getHttp_url() {
            return http_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getSort() {
            return sort;
        }

        public String getStore_nums() {
            return store_nums;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getSold_nums() {
            return sold_nums;
        }

        public String getOpencount() {
            return opencount;
        }

        public String getIncount() {
            return incount;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getPush_url() {
            return push_url;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getTextinfo() {
            return textinfo;
        }

        public String getTextstatus() {
            return textstatus;
        }

        public String getGoods_info() {
            return goods_info;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSell_city() {
            return sell_city;
        }

        public String getShow_img() {
            return show_img;
        }

        public String getRest_time() {
            return rest_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        /**
         * Returns the same list object that setOrders stored, so edits made through the result
         * change this object.
         */
        public List<OrdersEntity> getOrders() {
            return orders;
        }

        public String getMark_price() {
            return mark_price;
        }

        /**
         * Null when unset; the unboxing rule on the field applies here.
         */
        public Integer getP_count() {
            return p_count;
        }

        public String getTips_img() {
            return tips_img;
        }

        public String getAddress() {
            return address;
        }


        public String getFreight_pay() {
            return freight_pay;
        }

        public String getAccept_name() {
            return accept_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getUnit() {
            return unit;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOld_new(String old_new) {
            this.old_new = old_new;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setPttype(String pttype) {
            this.pttype = pttype;
        }

        /**
         * Takes an Integer, while OrdersEntity.setPt_status takes a String. Copying a value from
         * one to the other needs Integer.valueOf or String.valueOf, and String.valueOf on a null
         * Integer gives the four-letter text null rather than null itself.
         */
        public void setPt_status(Integer pt_status) {
            this.pt_status = pt_status;
        }

        public void setPt_divide(String pt_divide) {
            this.pt_divide = pt_divide;
        }

        public void setHttp_url(String http_url) {
            this.http_url = http_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStore_nums(String store_nums) {
            this.store_nums = store_nums;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setSold_nums(String sold_nums) {
            this.sold_nums = sold_nums;
        }

        public void setOpencount(String opencount) {
            this.opencount = opencount;
        }

        public void setIncount(String incount) {
            this.incount = incount;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setPush_url(String push_url) {
            this.push_url = push_url;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setTextinfo(String textinfo) {
            this.textinfo = textinfo;
        }

        public void setTextstatus(String textstatus) {
            this.textstatus = textstatus;
        }

        public void setGoods_info(String goods_info) {
            this.goods_info = goods_info;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setSell_city(String sell_city) {
            this.sell_city = sell_city;
        }

        public void setShow_img(String show_img) {
            this.show_img = show_img;
        }

        public void setRest_time(String rest_time) {
            this.rest_time = rest_time;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        /**
         * Stores the caller's list as is, so later changes to that list show up through getOrders.
         */
        public void setOrders(List<OrdersEntity> orders) {
            this.orders = orders;
        }

        public void setMark_price(String mark_price) {
            this.mark_price = mark_price;
        }

        /**
         * Accepts null, which getP_count then returns unchanged.
         */
        public void setP_count(Integer p_count) {
            this.p_count = p_count;
        }

        public void setTips_img(String tips_img) {
            this.tips_img = tips_img;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setFreight_pay(String freight_pay) {
            this.freight_pay = freight_pay;
        }

        public void setAccept_name(String accept_name) {
            this.accept_name = accept_name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * One entry of the orders list. Its pt_status is a String while DataEntity.pt_status is an
         * Integer, so comparing the two needs an explicit conversion. For example,
         * "2".equals(Integer.valueOf(2)) is false because a String never equals an Integer.
         */
        public static class OrdersEntity {
            private String id;
            private String order_no;
            private String user_id;
            private String parent_order_no;
            private String pt_id;
            private String pt_no;
            private String pt_goods_id;
            /**
             * A String here but an Integer in DataEntity, as noted on the class.
             */
            private String pt_status;
            /**
             * create_time and end_time are kept as unparsed strings, with no format checked here.
             */
            private String create_time;
            private String end_time;
            private String store_id;
            private String mobile_phone;
            private String sort;
            private String openidd;
            private String head_ico;

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getParent_order_no() {
                return parent_order_no;
            }

            public String getPt_id() {
                return pt_id;
            }

            public String getPt_no() {
                return pt_no;
            }

            public String getPt_goods_id() {
                return pt_goods_id;
            }

            /**
             * Returns the raw string. Integer.parseInt on it throws NumberFormatException for null
             * or non-numeric text.
             */
            public String getPt_status() {
                return pt_status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getSort() {
                return sort;
            }

            public String getOpenidd() {
                return openidd;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setParent_order_no(String parent_order_no) {
                this.parent_order_no = parent_order_no;
            }

            public void setPt_id(String pt_id) {
                this.pt_id = pt_id;
            }

            public void setPt_no(String pt_no) {
                this.pt_no = pt_no;
            }

            public void setPt_goods_id(String pt_goods_id) {
                this.pt_goods_id = pt_goods_id;
            }

            public void setPt_status(String pt_status) {
                this.pt_status = pt_status;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setOpenidd(String openidd) {
                this.openidd = openidd;
            }

            /**
             * Stores the string as given; nothing in this class validates it.
             */
            public void setHead_ico(String head_ico) {
                this.head_ico = head_ico;
            }
        }
    }
}
