/*
 * Reports an asynchronous outcome either as a result of type T or as the Throwable that prevented
 * it.
 */
package com.teltatix.nb.api.imp;

public interface ICallBack<T> {

    public void onResult(T data);

    public void onError(Throwable error);
}
