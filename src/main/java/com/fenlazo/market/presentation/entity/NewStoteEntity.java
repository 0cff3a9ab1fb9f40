package com.fenlazo.market.presentation.entity;

/**
 * 新开门店数量(事件)
 */
public class NewStoteEntity extends BaseEntity {

    private String key;
    private int new_store;

    public NewStoteEntity(String key, int new_store) {
        this.key = key;
        this.new_store = new_store;
    }

    public String getKey() {
        return key;
    }

    public int getNew_store() {
        return new_store;
    }
}
