/*
 * Subclass of the pull-to-refresh scroll view that only forwards its two constructors and adds no
 * behaviour of its own.
 */
package com.teltatix.nb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullRefreshScrollerView extends PullToRefreshScrollView {

	public PullRefreshScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshScrollerView(Context context) {
		super(context);
	}
}
