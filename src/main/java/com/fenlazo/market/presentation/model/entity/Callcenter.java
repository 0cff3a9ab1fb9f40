package com.fenlazo.market.presentation.model.entity;

/**
 * 客服
 */
public class Callcenter {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
