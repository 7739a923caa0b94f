/*
 * Reads the installed app's version code from the package manager; it throws NameNotFoundException
 * if the lookup of its own package fails.
 */
package com.teltatix.nb.update;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 当前安装的版本
 */
public class CurrentVersion {

	public static int getVerCode(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode;
	}
}
