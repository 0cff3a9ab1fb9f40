package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.BannerEntity;

/**
 * 首页广告(旧名，即 BannerEntity)
 */
public class BannerDto extends BannerEntity {
}
