/*
 * Stand-in for the xUtils library (com.lidroid.xutils): the answer handed to onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
