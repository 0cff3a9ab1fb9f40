/*
 * Maps three constants to the string codes "0", "1" and "2", which getValue() returns.
 */
package com.fenlazo.market.presentation.entity;

public enum  XXFunctionTypeEnum {
    NOTICE("0"),MESSAGE("1"),CALLBACK("2");

    private final String value;

    XXFunctionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
