/*
 * Plain EditText with no added behaviour; CustomDialog2 finds its name and password fields as this
 * type.
 */
package com.teltatix.nb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录、注册对话框里的输入框
 */
public class ClearableEditTextWithIcon extends EditText {

	public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
