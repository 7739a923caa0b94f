/*
 * Adds nothing to PullToRefreshListView; HomeTabTest casts list views to this type and uses its
 * getRefreshableView.
 */
package com.teltatix.nb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RefreshListView extends PullToRefreshListView {

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
