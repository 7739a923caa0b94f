/*
 * Because path is overwritten after super(), every create() from this Builder posts to the reset
 * path.
 */
package com.teltatix.nb.widget;

import android.content.Context;

/**
 * 重置密码对话框：界面和输入检查同注册对话框 CustomDialog2，只是请求地址不同
 */
public class CustomDialog3 {

	public static class Builder extends CustomDialog2.Builder {

		public Builder(Context context) {
			super(context);
			path = "/user/password/reset?";
		}
	}
}
