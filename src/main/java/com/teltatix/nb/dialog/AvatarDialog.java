/*
 * Builds a dialog with no title bar that shows a caller-given title and two buttons, camera and
 * album. Both buttons go to one caller-supplied listener.
 */
package com.teltatix.nb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltatix.nb.R;

/**
 * 设置头像的对话框：拍照(btnCarmer) / 从相册选择(btnPhoto)，点击交给调用者的监听处理
 */
public class AvatarDialog extends Dialog {

	public AvatarDialog(Context context, String title, View.OnClickListener listener) {
		super(context, R.style.NotTitleBarDialog);
		setContentView(R.layout.dialog_avatar_select_layout);
		((TextView) findViewById(R.id.avatarDialogTitle)).setText(title);
		// Both buttons share one listener, which must tell them apart by view id. Nothing here
		// dismisses the dialog, so the listener decides whether to close it.
		findViewById(R.id.btnCarmer).setOnClickListener(listener);
		findViewById(R.id.btnPhoto).setOnClickListener(listener);
	}
}
