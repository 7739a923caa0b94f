/*
 * Stand-in for the Xiaomi MiStat analytics SDK (com.xiaomi.mistatistic.sdk): records nothing,
 * only logs the page calls.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

public class MiStatInterface {

	private static final String TAG = "MiStat";

	public static void recordPageStart(Context context, String pageName) {
		Log.d(TAG, "page start " + context.getClass().getSimpleName() + " " + pageName);
	}

	public static void recordPageEnd() {
		Log.d(TAG, "page end");
	}
}
