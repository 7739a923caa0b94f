/*
 * Watches an EditText, keeps its content passed through StringUtils.stringFilter, and shows the
 * remaining character allowance in a TextView.
 */
package com.teltatix.nb.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/** 监听输入框字数 **/
public class TextFilter implements TextWatcher {
	int selectionEnd = 0;
	private EditText mInputField;
	private TextView mTextView;
	private int TextNum;

	public TextFilter(EditText inputField, TextView tv, int maxNum) {
		mInputField = inputField;
		mTextView = tv;
		TextNum = maxNum;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputText = mInputField.getText().toString();
		// 处理输入文本
		String filterText = StringUtils.stringFilter(inputText);
		// The text is only reset when filtering changed it. Once the text is stable, a setText
		// that re-fires this watcher makes no further change.
		if (!inputText.equals(filterText)) {
			mInputField.setText(filterText);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Remaining count is TextNum minus the current length. A limit of 140 with 25 characters
		// shows "115字", and the value goes negative past the limit.
		mTextView.setText(TextNum - mInputField.getText().length() + "字");

	}
}
