/*
 * Plain holder for an action name, an int type, an optional goods id and info text, with one
 * getter and one setter per field.
 */
package com.fenlazo.market.presentation.entity;

public class UndoactionsEntity {
    private String actname;
    private int acttype;
    /**
     * goodid is a boxed Integer and may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer goodid;
    private String info;

    public String getActname() {
        return actname;
    }

    public int getActtype() {
        return acttype;
    }

    public Integer getGoodid() {
        return goodid;
    }

    public String getInfo() {
        return info;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public void setActtype(int acttype) {
        this.acttype = acttype;
    }

    public void setGoodid(Integer goodid) {
        this.goodid = goodid;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
