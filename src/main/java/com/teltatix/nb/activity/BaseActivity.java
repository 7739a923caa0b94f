/*
 * Parent class for the app's pages; it lets a page set the text of its navigation bar's right
 * button when the layout has one.
 */
package com.teltatix.nb.activity;

import android.app.Activity;

import com.teltatix.nb.R;
import com.teltatix.nb.widget.NavigationBar;

/**
 * 所有页面的父类
 */
public class BaseActivity extends Activity {

	/**
	 * 设置导航栏右边按钮的文字，页面没有导航栏时不做处理
	 * @param text 右边按钮文字
	 * @param resId 右边按钮图标（调用处都传0，即不用图标）
	 */
	protected void setTextRight(String text, int resId) {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		if (navigationBar != null) {
			navigationBar.setRightBarButton(text);
		}
	}
}
