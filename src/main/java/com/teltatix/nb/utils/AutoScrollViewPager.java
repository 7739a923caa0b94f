/*
 * ViewPager that, once startAutoScroll is called, moves forward one page every interval
 * milliseconds on the main thread and wraps from the last page to the first. The task re-posts
 * itself on every run, so it keeps going until stopAutoScroll is called.
 */
package com.teltatix.nb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 每隔 interval 毫秒自动翻到下一页的 ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter or no pages it skips the move but still reschedules itself.
			if (getAdapter() != null && getAdapter().getCount() > 0) {
				int next = getCurrentItem() + 1;
				// E.g. with 3 pages on page 2, next is 3, which resets to 0.
				if (next >= getAdapter().getCount()) {
					next = 0;
				}
				setCurrentItem(next, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated start calls from stacking two loops.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}
}
