package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 配送方式(快递公司)
 */
public class FreightEntity extends BaseEntity {

    private int id;
    private String title;
    /** select: 选中 */
    private String mark;
    /** 免运费金额 */
    private Double free_pay;
    /** 运费 */
    private Double pay_freight;
    private List<SendTimesEntity> send_times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Double getFree_pay() {
        return free_pay;
    }

    public void setFree_pay(Double free_pay) {
        this.free_pay = free_pay;
    }

    public Double getPay_freight() {
        return pay_freight;
    }

    public void setPay_freight(Double pay_freight) {
        this.pay_freight = pay_freight;
    }

    public List<SendTimesEntity> getSend_times() {
        return send_times;
    }

    public void setSend_times(List<SendTimesEntity> send_times) {
        this.send_times = send_times;
    }

    public static class SendTimesEntity extends BaseEntity {

        private String send_time;
        private Double freight_pay;

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public Double getFreight_pay() {
            return freight_pay;
        }

        public void setFreight_pay(Double freight_pay) {
            this.freight_pay = freight_pay;
        }
    }
}
