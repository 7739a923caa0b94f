/*
 * Holds a base handler type for HTTP responses and a URL helper.
 */
package com.teltatix.nb.api.imp;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.update.Version;

import org.apache.http.Header;

public class HttpUtils {
    
    /**
     * Subclasses must implement onSuccess and onFailure, which receive the status code, headers,
     * raw body and a parsed bean. onStart, onFinish and onProgress default to doing nothing.
     */
    public static abstract class BaseHttpResponseHandler<T> {
        public void onStart() {

        }

        public void onFinish() {

        }

        public void onProgress(int currentByte, int totalByte) {

        }

        public abstract void onSuccess(int statusCode, Header[] headers, String data, T bean);

        public abstract void onFailure(int statusCode, Header[] headers,
                                       Throwable throwable, String data, T bean);
    }

    public static void getAppVersion(int appid, int versionCode, String channel, final ICallBack<Version> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("appid", String.valueOf(appid));
        params.addBodyParameter("versionCode", String.valueOf(versionCode));
        params.addBodyParameter("channel", channel);
        new com.lidroid.xutils.HttpUtils().send(HttpRequest.HttpMethod.POST, getAbsoluteUrl(NeighborConstants.SERVER + "/app/version?"),
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                callBack.onResult(JSONObject.parseObject(responseInfo.result, Version.class));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onError(error);
            }
        });
    }

    /**
     * Returns the relative URL unchanged as a String; a null argument yields the text "null".
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return String.valueOf(relativeUrl);
    }
}
