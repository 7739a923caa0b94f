/*
 * Builds and shows a dialog with two text options whose default click handlers only show a toast
 * of the chosen label. Callers can swap those handlers through setPositiveButton and
 * setNegativeButton, which act on the dialog they are called on (its layout is set by createDialog).
 */
package com.teltatix.nb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.utils.LogUtis;

public class SexSelectDialog extends Dialog {
	/**
	 * Shared by every instance and overwritten on each createDialog call.
	 */
	private static SexSelectDialog dlg;
	private TextView boy,girl;
	public SexSelectDialog(Context context) {
		super(context);
	}

	public SexSelectDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static SexSelectDialog createDialog(final Context context) {
		dlg = new SexSelectDialog(context, R.style.NotTitleBarDialog);//创建自定义样式dialog
		dlg.show();
		// The layout is set after show(), so the findViewById lookups below only work once this
		// call has run.
		dlg.setContentView(R.layout.user_sex_select_layout);
		dlg.findViewById(R.id.boy).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				LogUtis.showTast(context, "男");
			}
		});
		dlg.findViewById(R.id.girl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtis.showTast(context, "女");
			}
		});
		
		return dlg;
	}
	/**
	 * Replaces the default toast handler on the "girl" view and sets its label again.
	 */
	public void setNegativeButton(View.OnClickListener ls) {
		girl=(TextView) findViewById(R.id.girl);
		girl.setText("女");
		girl.setOnClickListener(ls);//添加点击事件
	}
	public void setPositiveButton(View.OnClickListener ls) {
		boy=(TextView) findViewById(R.id.boy);
		boy.setOnClickListener(ls);//添加点击事件
		boy.setText("男");
	}
	
}
