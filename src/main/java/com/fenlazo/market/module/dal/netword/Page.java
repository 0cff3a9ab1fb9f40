package com.fenlazo.market.module.dal.netword;

import com.fenlazo.market.presentation.entity.PageEntity;

/**
 * 分页 {"total":0,"pagecount":0,"pagenum":1},字段同 {@link PageEntity}
 */
public class Page extends PageEntity {
}
