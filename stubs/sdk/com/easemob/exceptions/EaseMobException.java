// Stand-in for Easemob (Huanxin IM)'s com.easemob.exceptions.EaseMobException: a failed chat call, with its error
// code (-1015: the user exists already).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
