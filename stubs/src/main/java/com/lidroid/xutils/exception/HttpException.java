/*
 * Stand-in for the xUtils library (com.lidroid.xutils): a failed request (non-2xx answer or I/O error).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
