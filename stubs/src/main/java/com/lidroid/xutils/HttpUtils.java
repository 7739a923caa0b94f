/*
 * Stand-in for the xUtils library (com.lidroid.xutils), which no package registry serves:
 * HttpUtils.send runs the request on a background thread and answers on the main looper.
 */
package com.lidroid.xutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public HttpUtils() {
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
