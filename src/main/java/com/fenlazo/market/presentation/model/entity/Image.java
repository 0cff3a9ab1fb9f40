package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.presentation.entity.ImageEntity;

/**
 * 图片(旧名，即 ImageEntity.DataEntity)
 */
public class Image extends ImageEntity.DataEntity {

    public Image() {
    }

    public Image(String img) {
        super(img);
    }
}
