/*
 * Stand-in for the xUtils library (com.lidroid.xutils): only the request methods are used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST, GET
	}
}
