/*
 * Looks up resource ids by name and type in the app's own package, using the application context,
 * so init must run first. getIdentifier returns 0 for an unknown name, and getString then throws
 * Resources.NotFoundException.
 */
package com.teltatix.nb.utils;

import android.content.Context;

/** 按名字取资源 **/
public class Res {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	private static int getID(String name, String type) {
		return mContext.getResources().getIdentifier(name, type,
				mContext.getPackageName());
	}

	public static int getLayoutID(String name) {
		return getID(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getID(name, "id");
	}

	public static String getString(String name) {
		return mContext.getResources().getString(getID(name, "string"));
	}
}
