/*
 * Builds a confirmation dialog that is already showing when createDialog returns; the caller then
 * fills in its title, message and positive button. open shows the dialog before setting its
 * layout. The setters look up views in that layout, so they work only after open. Cancel dismisses
 * the dialog; the positive button does only what the caller's listener does.
 */
package com.teltatix.nb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltatix.nb.R;

/**
 * 确认对话框，createDialog时就显示出来
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ConfirmDialog createDialog(Context context) {
		ConfirmDialog dlg = new ConfirmDialog(context, R.style.NotTitleBarDialog);//创建自定义样式dialog
		dlg.open();
		return dlg;
	}

	// 显示对话框，取消按钮关闭它
	void open() {
		show();
		setContentView(R.layout.dialog_confirm_layout);
		findViewById(R.id.dialogCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * A String overload of Dialog.setTitle that writes into the layout's own title view, not the
	 * window title; passing a String literal selects this overload.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.dialogTitle)).setText(title);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialogMessage)).setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener ls) {
		Button positive = (Button) findViewById(R.id.dialogPositive);
		positive.setText(text);
		positive.setOnClickListener(ls);//添加点击事件
	}
}
