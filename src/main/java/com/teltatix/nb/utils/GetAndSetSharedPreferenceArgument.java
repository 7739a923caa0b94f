/*
 * Saves, reads and clears one string value under a fixed key. The value lives in the private
 * SharedPreferences file whose name is packageInfo. Each call opens that file by name, so
 * instances built with the same name share their data.
 */
package com.teltatix.nb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GetAndSetSharedPreferenceArgument {

	private Context context;
	private String keyaParam;
	private String packageInfo;

	public GetAndSetSharedPreferenceArgument(String keyParam, Context context,
			String packageInfo) {
		keyaParam = keyParam;
		this.context = context;
		this.packageInfo = packageInfo;
	}

	public void saveParamMethod(String param) {
		SharedPreferences share = context.getSharedPreferences(
				packageInfo, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(keyaParam, param);
		// commit writes to storage synchronously before returning.
		edit.commit();
	}

	public String getParamMethod() {
		SharedPreferences shared = context.getSharedPreferences(packageInfo,
				Context.MODE_PRIVATE);
		// A missing key yields the sentinel default, which is turned into an empty string. A
		// stored value that equals the sentinel also comes back empty.
		String param = shared.getString(keyaParam, "没有找到");
		if (param.equals("没有找到")) {
			param = "";
		}
		return param;
	}

	public void clearData() {
		SharedPreferences shared = context.getSharedPreferences(packageInfo,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		// clear removes every key in the named file, not only keyaParam.
		edit.clear();
		edit.commit();
	}
}
