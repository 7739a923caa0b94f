/*
 * Writes info logs under one fixed tag and shows short toasts, moving the toast onto the main
 * thread when called from another thread.
 */
package com.teltatix.nb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/** 日志和提示 **/
public class LogUtis {
	private static final String TAG = "linju";

	public static void log(String msg) {
		// String.valueOf turns a null message into "null", so Log always gets a string.
		Log.i(TAG, String.valueOf(msg));
	}

	/** 可以在子线程里调用，提示放到主线程显示 **/
	public static void showTast(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
