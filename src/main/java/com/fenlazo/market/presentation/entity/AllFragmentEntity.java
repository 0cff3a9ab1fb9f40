/*
 * Holds two string ids, an int constant and one AllFreighGoodsEntity goods record, each with a
 * getter and setter.
 */
package com.fenlazo.market.presentation.entity;

public class AllFragmentEntity extends BaseEntity {

    /**
     * These fields have package access, so classes in this package can change them without going
     * through the setters.
     */
    String fromid;
    String id;
    int constant;

    public AllFreighGoodsEntity.DataBeanX.DataBean getGoodsListEntity() {
        return goodsListEntity;
    }

    public void setGoodsListEntity(AllFreighGoodsEntity.DataBeanX.DataBean goodsListEntity) {
        this.goodsListEntity = goodsListEntity;
    }

    AllFreighGoodsEntity.DataBeanX.DataBean goodsListEntity;

    public int getConstant() {
        return constant;
    }

    public void setConstant(int constant) {
        this.constant = constant;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }
}
