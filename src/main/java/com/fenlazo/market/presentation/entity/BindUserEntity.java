/*
 * Pairs a PlaceAnOrderEntity with a StatusEntity as two public fields with no accessors.
 */
package com.fenlazo.market.presentation.entity;

public class BindUserEntity {

    public PlaceAnOrderEntity data;
    public StatusEntity status;

}
