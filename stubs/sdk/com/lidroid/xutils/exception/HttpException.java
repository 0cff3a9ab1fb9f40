// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: why a request failed (the HTTP status line
// when the server answered with an error, else the I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
