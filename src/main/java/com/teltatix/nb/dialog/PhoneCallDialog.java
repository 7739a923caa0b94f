/*
 * Same confirm dialog, already showing when returned, with its title preset; the caller still
 * supplies the message and the positive button.
 */
package com.teltatix.nb.dialog;

import android.content.Context;

import com.teltatix.nb.R;

/**
 * 拨打电话对话框，createDialog时就显示出来
 */
public class PhoneCallDialog extends ConfirmDialog {

	public PhoneCallDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PhoneCallDialog createDialog(Context context) {
		PhoneCallDialog dlg = new PhoneCallDialog(context, R.style.NotTitleBarDialog);//创建自定义样式dialog
		dlg.open();
		// This must come after open, because the title view exists only once open has set the
		// layout.
		dlg.setTitle("拨打电话");
		return dlg;
	}
}
