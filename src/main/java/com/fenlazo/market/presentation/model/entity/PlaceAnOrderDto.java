package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;

/**
 * 下单结果(旧名，即 PlaceAnOrderEntity)
 */
public class PlaceAnOrderDto extends PlaceAnOrderEntity {
}
