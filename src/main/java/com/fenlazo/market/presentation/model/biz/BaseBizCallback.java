/*
 * Receives a biz request's lifecycle: onStart, then either onError with a code or ResutCallback
 * with payload, status and page.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;

public interface BaseBizCallback {
	public void onStart();

	public void onError(int errorCode);

	public void ResutCallback(Object mapData, Status status, Page page);
}
