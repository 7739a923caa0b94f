package com.teltatix.nb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltatix.nb.R;

/**
 * 拨打电话对话框，createDialog时就显示出来
 */
public class PhoneCallDialog extends Dialog {

	public PhoneCallDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PhoneCallDialog createDialog(Context context) {
		final PhoneCallDialog dlg = new PhoneCallDialog(context, R.style.NotTitleBarDialog);//创建自定义样式dialog
		dlg.show();
		dlg.setContentView(R.layout.dialog_phone_call_layout);
		dlg.findViewById(R.id.dialogCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		return dlg;
	}

	// 显示电话号码
	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialogMessage)).setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener ls) {
		Button positive = (Button) findViewById(R.id.dialogPositive);
		positive.setText(text);
		positive.setOnClickListener(ls);//添加点击事件
	}
}
