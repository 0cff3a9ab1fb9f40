/*
 * Bundles a balance response: a list of BalanceActivityEntity rows, a balance kept as a String and
 * one ActivityEntity. The three-argument constructor stores the references it is given, so later
 * changes to the caller's list show through getList.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class BalanceActivityBaseEntity extends BaseEntity {

	/**
	 * A fixed value that keeps Java serialization matching this class across recompiles, as long
	 * as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private List<BalanceActivityEntity> list;
    private String balance;
    private ActivityEntity activityEntity;

    public BalanceActivityBaseEntity() {
    }

    public BalanceActivityBaseEntity(List<BalanceActivityEntity> list, String balance, ActivityEntity activityEntity) {
        this.list = list;
        this.balance = balance;
        this.activityEntity = activityEntity;
    }

    public ActivityEntity getActivityEntity() {
        return activityEntity;
    }

    public String getBalance() {
        return balance;
    }

    public List<BalanceActivityEntity> getList() {
        return list;
    }

    public void setActivityEntity(ActivityEntity activityEntity) {
        this.activityEntity = activityEntity;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setList(List<BalanceActivityEntity> list) {
        this.list = list;
    }

}
