/*
 * Keeps the running Application object in a static field for global lookup, and can finish every
 * activity registered in PublicWay.activityList.
 */
package com.teltatix.nb;

import android.app.Activity;
import android.app.Application;

import com.teltatix.nb.utils.PublicWay;

/**
 * 应用程序入口
 */
public class NeighborApplecation extends Application {

	private static NeighborApplecation instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static NeighborApplecation getInstance() {
		return instance;
	}

	/**
	 * 关闭相册选图打开的所有页面
	 */
	public void destoryAll() {
		for (Activity activity : PublicWay.activityList) {
			activity.finish();
		}
		// Clearing after the loop stops a later call from finishing the same activities again.
		PublicWay.activityList.clear();
	}
}
