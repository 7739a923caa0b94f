/*
 * Stand-in for the xUtils library (com.lidroid.xutils): only the request method the app sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
