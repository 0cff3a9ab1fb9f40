package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.IntegralMallEntity;

/**
 * 积分商城商品(旧版页面用的名字,字段同 IntegralMallEntity.DataEntity)
 */
public class IntegralMallDto extends IntegralMallEntity.DataEntity {

    private static final long serialVersionUID = 1L;
}
