/*
 * Subclass of the pull-to-refresh WebView that only forwards two constructors, so it behaves the
 * same as its parent.
 */
package com.teltatix.nb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class PullRefreshWebView extends PullToRefreshWebView {

	public PullRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshWebView(Context context) {
		super(context);
	}

}
