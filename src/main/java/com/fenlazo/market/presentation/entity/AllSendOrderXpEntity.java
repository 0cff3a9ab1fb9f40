/*
 * Holds one page of a list response: a list of DataEntity rows, a PageEntity with paging counters
 * and a StatusEntity. All three are plain fields reached through getters and setters, so nothing
 * is checked or derived here. Whatever code fills them decides their content. The outer class and
 * its rows extend BaseEntity and are therefore Serializable.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class AllSendOrderXpEntity extends BaseEntity {

    /**
     * Null until setData is called, so a caller walking the rows should check for null as well as
     * for an empty list.
     */
    private List<DataEntity> data;
    private PageEntity page;
    private StatusEntity status;

    public List<DataEntity> getData() {
        return data;
    }

    public PageEntity getPage() {
        return page;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }


    /**
     * Paging counters for the list. pagecount is an int and reads 0 when it was never set. total
     * and pagenum are Strings that stay null when unset, and any caller needing them as numbers
     * must parse them first.
     */
    public static class PageEntity {
        /**
         * pagecount : 0
         * total : 2
         * pagenum : 0
         */

        private int pagecount;
        private String total;
        private String pagenum;

        public int getPagecount() {
            return pagecount;
        }

        public String getTotal() {
            return total;
        }

        public String getPagenum() {
            return pagenum;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setPagenum(String pagenum) {
            this.pagenum = pagenum;
        }
    }

    /**
     * One row of the list. Every field is a String, including order_id, real_amount and sell_num,
     * so amounts and counts arrive as text. Compared as text, "10" sorts before "9", so a numeric
     * comparison needs parsing first.
     */
    public static class DataEntity extends BaseEntity{

        private String title;
        private String http_url;
        private String order_id;
        private String real_amount;
        private String sell_num;
        private String order_status_text;
        private String share_img;
        private String share_url;
        private String create_time;
        private String pt_no;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getHttp_url() {
            return http_url;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public String getSell_num() {
            return sell_num;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPt_no() {
            return pt_no;
        }

        public String getIcon() {
            return icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setHttp_url(String http_url) {
            this.http_url = http_url;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public void setOrder_status_text(String order_status_text) {
            this.order_status_text = order_status_text;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setPt_no(String pt_no) {
            this.pt_no = pt_no;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
