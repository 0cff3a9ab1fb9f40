/*
 * Abstract callback for LoginAndRegisterBiz: loginResult receives login and register outcomes, and
 * findResult receives the password-retrieval status.
 */
package com.fenlazo.market.presentation.model.biz;

import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.model.entity.UserDto;

public abstract class LoginBizCallback implements BaseBizCallback{
	
	public abstract void loginResult(Status status, UserDto dto);

	public abstract void findResult(Status status);

}
