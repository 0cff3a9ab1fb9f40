/*
 * Holds a reply as a tree of mutable beans. The root pairs a StatusBean code and message with one
 * DataBean. The DataBean carries a long flat record of mostly string fields plus three lists of
 * nested beans: OrdersBean, GroupLevelBean and PtOtherBean. Nothing here parses, validates or
 * derives values; each setter stores its argument, and each getter returns the same value or
 * reference. Almost every field is a String, numeric-looking ones included, so callers convert
 * values such as sold_nums or sell_price themselves and must handle null or empty text. Neither
 * the root nor any nested class implements Serializable or extends BaseEntity.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * Description :超级团点击的详情
 */
public class AllFragmentGroupDetailEntity {

    /**
     * Null until setData is called, so getData().getId() on a fresh instance throws
     * NullPointerException.
     */
    private DataBean data;
    /**
     * StatusBean is nested here and is a different type from the StatusEntity used by the other
     * reply classes, so one cannot be assigned to the other.
     */
    private StatusBean status;

    public DataBean getData() {
        return data;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * A flat record whose accessors only read and write fields; the one int field, level, starts
     * at 0, and every other field starts at null.
     */
    public static class DataBean {

        private String textstatus;
        private String freight_pay;
        /**
         * group_time and rest_time are kept as text, so any arithmetic on them needs parsing
         * first, and Integer.parseInt fails on a null or empty value.
         */
        private String group_time;
        private String textinfo2;
        private String textinfo;
        /**
         * incount, store_nums, sold_nums and p_count look like counts but are Strings; joining "3"
         * and "4" with + gives "34", so parse them before any arithmetic.
         */
        private String incount;
        private String address;
        private String http_url;
        /**
         * The only primitive field in DataBean, so a level that was never set reads as 0 and
         * cannot be told apart from a real level of 0.
         */
        private int level;
        private String show_img;
        private String aid;
        private String sold_nums;
        private String unit;
        private String store_nums;
        private String p_count;
        private String id;
        private String create_time;
        private String goods_id;
        private String tips_img;
        private String rest_time;
        /**
         * is_del is held as text, not as a boolean, so tests on it compare strings with equals.
         */
        private String is_del;
        private String sell_city;
        private String share_img;
        private String pay_type;
        /**
         * endtime and starttime are raw strings with no parsing here; ordering them as strings
         * matches time order only when every value uses the same fixed-width format.
         */
        private String endtime;
        private String push_url;
        private String starttime;
        private String pt_divide;
        private String goods_info;
        private String order_no;
        /**
         * Prices are Strings, so "9.90" and "9.9" are unequal under equals even though they are
         * the same amount; parse them before comparing.
         */
        private String sell_price;
        private String old_new;
        private String goods_name;
        private String pttype;
        private String area_id;
        /**
         * click_url, push_url and http_url are stored as given; nothing here checks that they are
         * well formed.
         */
        private String click_url;
        private String pt_id;
        private String opencount;
        private String mark_price;
        /**
         * mobile is a separate field from mobile_phone in OrdersBean and PtOtherBean; nothing
         * copies values between them.
         */
        private String mobile;
        private String pt_status;
        private String accept_name;
        private String pt_no;
        private String sort;
        /**
         * The three lists are stored and returned by reference and stay null until their setters
         * run. Callers that iterate them must check for null, and edits made through a returned
         * list change this bean.
         */
        private List<OrdersBean> orders;
        private List<GroupLevelBean> group_level;
        private List<PtOtherBean> pt_other;
        public String getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(String goods_info) {
            this.goods_info = goods_info;
        }


        public String getTextstatus() {
            return textstatus;
        }

        public String getFreight_pay() {
            return freight_pay;
        }

        public String getGroup_time() {
            return group_time;
        }

        public String getTextinfo2() {
            return textinfo2;
        }

        public String getTextinfo() {
            return textinfo;
        }

        public String getIncount() {
            return incount;
        }

        public String getAddress() {
            return address;
        }

        public String getHttp_url() {
            return http_url;
        }

        public int getLevel() {
            return level;
        }

        public String getShow_img() {
            return show_img;
        }

        public String getAid() {
            return aid;
        }

        public String getSold_nums() {
            return sold_nums;
        }

        public String getUnit() {
            return unit;
        }

        public String getStore_nums() {
            return store_nums;
        }

        public String getP_count() {
            return p_count;
        }

        public String getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getTips_img() {
            return tips_img;
        }

        public String getRest_time() {
            return rest_time;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getSell_city() {
            return sell_city;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getPush_url() {
            return push_url;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getPt_divide() {
            return pt_divide;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getOld_new() {
            return old_new;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPttype() {
            return pttype;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getPt_id() {
            return pt_id;
        }

        public String getOpencount() {
            return opencount;
        }

        public String getMark_price() {
            return mark_price;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPt_status() {
            return pt_status;
        }

        public String getAccept_name() {
            return accept_name;
        }

        public String getPt_no() {
            return pt_no;
        }

        public String getSort() {
            return sort;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public List<GroupLevelBean> getGroup_level() {
            return group_level;
        }

        public List<PtOtherBean> getPt_other() {
            return pt_other;
        }

        /**
         * Each setter below overwrites its field without checks, so setting an empty string is not
         * the same as leaving the field null.
         */
        public void setTextstatus(String textstatus) {
            this.textstatus = textstatus;
        }

        public void setFreight_pay(String freight_pay) {
            this.freight_pay = freight_pay;
        }

        public void setGroup_time(String group_time) {
            this.group_time = group_time;
        }

        public void setTextinfo2(String textinfo2) {
            this.textinfo2 = textinfo2;
        }

        public void setTextinfo(String textinfo) {
            this.textinfo = textinfo;
        }

        public void setIncount(String incount) {
            this.incount = incount;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setHttp_url(String http_url) {
            this.http_url = http_url;
        }

        /**
         * Takes an int, so a text level must be parsed before this call; for example,
         * Integer.parseInt("3") gives 3.
         */
        public void setLevel(int level) {
            this.level = level;
        }

        public void setShow_img(String show_img) {
            this.show_img = show_img;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setSold_nums(String sold_nums) {
            this.sold_nums = sold_nums;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setStore_nums(String store_nums) {
            this.store_nums = store_nums;
        }

        public void setP_count(String p_count) {
            this.p_count = p_count;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setTips_img(String tips_img) {
            this.tips_img = tips_img;
        }

        public void setRest_time(String rest_time) {
            this.rest_time = rest_time;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setSell_city(String sell_city) {
            this.sell_city = sell_city;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setPush_url(String push_url) {
            this.push_url = push_url;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setPt_divide(String pt_divide) {
            this.pt_divide = pt_divide;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }

        public void setOld_new(String old_new) {
            this.old_new = old_new;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setPttype(String pttype) {
            this.pttype = pttype;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setPt_id(String pt_id) {
            this.pt_id = pt_id;
        }

        public void setOpencount(String opencount) {
            this.opencount = opencount;
        }

        public void setMark_price(String mark_price) {
            this.mark_price = mark_price;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPt_status(String pt_status) {
            this.pt_status = pt_status;
        }

        public void setAccept_name(String accept_name) {
            this.accept_name = accept_name;
        }

        public void setPt_no(String pt_no) {
            this.pt_no = pt_no;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * Replaces the whole list reference; the old list is neither merged nor cleared.
         */
        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public void setGroup_level(List<GroupLevelBean> group_level) {
            this.group_level = group_level;
        }

        public void setPt_other(List<PtOtherBean> pt_other) {
            this.pt_other = pt_other;
        }

        /**
         * One entry of the orders list. Its order_no, pt_no, pt_id, pt_status, sort, create_time
         * and id are independent of the same-named fields on DataBean, so the two can disagree,
         * and nothing here reconciles them.
         */
        public static class OrdersBean {

            private String openid;
            private String sort;
            private String pt_no;
            private String user_id;
            private String head_ico;
            private String mobile_phone;
            private String store_id;
            private String order_no;
            private String pt_id;
            private String pt_status;
            /**
             * parent_order_no is plain text; no link to another OrdersBean is resolved here.
             */
            private String parent_order_no;
            private String pt_goods_id;
            private String create_time;
            /**
             * Named end_time with an underscore, while DataBean uses endtime, so the bean property
             * is end_time here and endtime there.
             */
            private String end_time;
            private String id;

            public String getOpenid() {
                return openid;
            }

            public String getSort() {
                return sort;
            }

            public String getPt_no() {
                return pt_no;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getHead_ico() {
                return head_ico;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getPt_id() {
                return pt_id;
            }

            public String getPt_status() {
                return pt_status;
            }

            public String getParent_order_no() {
                return parent_order_no;
            }

            public String getPt_goods_id() {
                return pt_goods_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getId() {
                return id;
            }

            /**
             * OrdersBean setters store their argument as is; calling one twice keeps only the last
             * value.
             */
            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setPt_no(String pt_no) {
                this.pt_no = pt_no;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setHead_ico(String head_ico) {
                this.head_ico = head_ico;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setPt_id(String pt_id) {
                this.pt_id = pt_id;
            }

            public void setPt_status(String pt_status) {
                this.pt_status = pt_status;
            }

            public void setParent_order_no(String parent_order_no) {
                this.parent_order_no = parent_order_no;
            }

            public void setPt_goods_id(String pt_goods_id) {
                this.pt_goods_id = pt_goods_id;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * One entry of group_level: three strings with no numeric form, so a group_num of "10"
         * sorts before "9" when the list is ordered by string comparison.
         */
        public static class GroupLevelBean {
            private String group_num;
            private String group_text;
            /**
             * bargin_level is a String while DataBean.level is an int, so comparing them needs a
             * conversion, for example Integer.parseInt("2") == 2.
             */
            private String bargin_level;

            public String getGroup_num() {
                return group_num;
            }

            public String getGroup_text() {
                return group_text;
            }

            public String getBargin_level() {
                return bargin_level;
            }

            /**
             * group_num and group_text are stored independently; nothing keeps them consistent
             * with each other or with any DataBean field.
             */
            public void setGroup_num(String group_num) {
                this.group_num = group_num;
            }

            public void setGroup_text(String group_text) {
                this.group_text = group_text;
            }

            public void setBargin_level(String bargin_level) {
                this.bargin_level = bargin_level;
            }
        }

        /**
         * One entry of pt_other. Its four fields share names with fields in OrdersBean, but it is
         * a separate type, so a List<OrdersBean> cannot be used where a List<PtOtherBean> is
         * expected.
         */
        public static class PtOtherBean {
            private String create_time;
            /**
             * mobile_phone is stored exactly as set, with no formatting.
             */
            private String mobile_phone;
            private String sort;
            private String pt_status;

            public String getCreate_time() {
                return create_time;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getSort() {
                return sort;
            }

            public String getPt_status() {
                return pt_status;
            }

            /**
             * As in OrdersBean, create_time is raw text and is not parsed or compared here.
             */
            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setPt_status(String pt_status) {
                this.pt_status = pt_status;
            }
        }
    }

    /**
     * The status pair for this reply. code is a String, so checks on it need equals, because ==
     * compares references and can fail for equal text.
     */
    public static class StatusBean {

        private String code;
        /**
         * message is returned as stored and is null if setMessage was never called.
         */
        private String message;

        /**
         * Returns the raw code text; a stored "1" comes back as the string "1", not the int 1.
         */
        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Accepts any string, including null or empty; nothing ties it to the message.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
