package com.teltatix.nb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GetAndSetSharedPreferenceArgument {

	private Context context;
	private String keyaParam;
	private String packageInfo;

	public GetAndSetSharedPreferenceArgument(String keyParam, Context context,
			String packageInfo) {
		super();
		keyaParam = keyParam;
		this.context = context;
		this.packageInfo = packageInfo;
	}

	public void saveParamMethod(String param) {
		SharedPreferences share = context.getSharedPreferences(
				packageInfo, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(keyaParam, param);
		edit.commit();
	}

	public String getParamMethod() {
		SharedPreferences shared = context.getSharedPreferences(packageInfo,
				Context.MODE_PRIVATE);
		String exitCount = shared.getString(keyaParam, "没有找到");
		if (exitCount.equals("没有找到")) {
			exitCount = "";
		}
		return exitCount;
	}

	public void clearData() {
		SharedPreferences shared = context.getSharedPreferences(packageInfo,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.clear();
		edit.commit();
	}
}
