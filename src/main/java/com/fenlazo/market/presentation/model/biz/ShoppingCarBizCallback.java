/*
 * Abstract callback that adds to BaseBizCallback a ShoppingCarResult hook taking a Status and
 * untyped data.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.market.module.dal.netword.Status;

public abstract class ShoppingCarBizCallback  implements BaseBizCallback{

	public abstract void ShoppingCarResult(Status mStatus, Object data);
}
