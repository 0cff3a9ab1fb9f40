package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.CountEntity;

/**
 * 用户统计(旧名，即 CountEntity)
 */
public class Count extends CountEntity {
}
