/*
 * Holds a base handler type for HTTP responses and a URL helper.
 */
package com.teltatix.nb.api.imp;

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

    public static void getAppVersion(int appid, int versionCode, String channel, ICallBack<Version> callBack) {

    }

    /**
     * Returns the relative URL unchanged as a String; a null argument yields the text "null",
     * because StringBuffer appends it that way.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        StringBuffer url = new StringBuffer("").append(relativeUrl);
        return url.toString();
    }
}
