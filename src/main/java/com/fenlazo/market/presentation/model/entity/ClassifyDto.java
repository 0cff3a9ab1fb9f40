package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.ClassifyEntity;

/**
 * 商品分类(旧名，即 ClassifyEntity.ClassifyListEntity)
 */
public class ClassifyDto extends ClassifyEntity.ClassifyListEntity {
}
