/*
 * Holds one entry of the balance activity list as nine plain fields with getters and setters and
 * no other logic.
 */
package com.fenlazo.market.presentation.entity;

public class BalanceActivityEntity extends BaseEntity {

	/**
	 * Declared here because serialVersionUID is private and static and is not inherited from
	 * BaseEntity. Without it, Java would compute a value from this class's shape, and that value
	 * changes when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String account_img;
    private String endtime;
	private String eval;
    /**
     * id is the only boxed number and stays null until set. Every other field is a String,
     * including pay_floor and sort, so sorting by sort as text puts "10" before "9".
     */
    private Integer id;
    private String info;
    private String pay_floor;
    private String sort;
    private String starttime;
    private String title;

    public String getAccount_img() {
        return account_img;
    }

    public String getEndtime() {
        return endtime;
    }

	public  String getEval() {
		return eval;
	}

	public Integer getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getPay_floor() {
        return pay_floor;
    }

    public String getSort() {
        return sort;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setAccount_img(String account_img) {
        this.account_img = account_img;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setEval(String eval) {

        this.eval = eval;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPay_floor(String pay_floor) {
        this.pay_floor = pay_floor;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
