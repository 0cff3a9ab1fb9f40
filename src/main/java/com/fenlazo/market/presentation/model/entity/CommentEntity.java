package com.fenlazo.market.presentation.model.entity;

/**
 * 评价原因
 */
public class CommentEntity {

    private String key;
    private String value;

    public CommentEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
