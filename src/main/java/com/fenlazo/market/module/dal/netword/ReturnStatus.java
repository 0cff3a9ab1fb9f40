package com.fenlazo.market.module.dal.netword;

import com.fenlazo.market.presentation.entity.ReturnStatusEntity;

/**
 * www站接口的返回 {"code":true,"message":""},字段同 {@link ReturnStatusEntity}
 */
public class ReturnStatus extends ReturnStatusEntity {
}
