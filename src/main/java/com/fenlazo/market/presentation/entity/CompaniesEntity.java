/*
 * Describes one shipping company row, mapped through the project's ORM annotations to the
 * Companies table with id as its key column. Each annotated field names a column identical to the
 * field name, and the getters and setters pass values through unchanged.
 */
package com.fenlazo.market.presentation.entity;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

/**
 * Description:公司对象表
 */
@Table(name = "Companies")
public class CompaniesEntity extends BaseEntity {


    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "id")
    private int id;//物流公司ID
    @Column(name = "freight_name")
    private String freight_name;//物流公司名称
    @Column(name = "freight_img")
    private String freight_img;//物流公司图标
    /**
     * Stored as int rather than boolean, and the shown code doesn't fix which values count as
     * default.
     */
    @Column(name = "is_default")
    private int is_default;//是否默认
    @Column(name = "intro")
    private String intro;//物流公司描述
    /**
     * Both freight amounts are text, so comparing an order total with free_pay or adding
     * pay_freight requires parsing.
     */
    @Column(name = "free_pay")
    private String free_pay;//满足包邮条件
    @Column(name = "pay_freight")
    private String pay_freight;//不满足包邮费用

    private String text_info;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFreight_name() {
        return freight_name;
    }

    public void setFreight_name(String freight_name) {
        this.freight_name = freight_name;
    }

    public String getFreight_img() {
        return freight_img;
    }

    public void setFreight_img(String freight_img) {
        this.freight_img = freight_img;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFree_pay() {
        return free_pay;
    }

    public void setFree_pay(String free_pay) {
        this.free_pay = free_pay;
    }

    public String getPay_freight() {
        return pay_freight;
    }

    public void setPay_freight(String pay_freight) {
        this.pay_freight = pay_freight;
    }

    public String getText_info() {
        return text_info;
    }

    public void setText_info(String text_info) {
        this.text_info = text_info;
    }
}
