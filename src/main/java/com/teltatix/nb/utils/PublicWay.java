package com.teltatix.nb.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 相册选图打开的页面，选完后一起关闭 **/
public class PublicWay {
	/**
	 * Held statically, so any activity added here stays referenced until it is removed.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
}
