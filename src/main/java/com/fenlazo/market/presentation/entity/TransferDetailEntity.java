/*
 * Carries a source id, an int banner type and a message as public fields.
 */
package com.fenlazo.market.presentation.entity;

public class TransferDetailEntity {

    public String fromId;
    public int bannertype;
    public String message;
}
