/*
 * Places its children side by side, one page-width each, and scrolls the whole group. Drags move
 * it live, and on release a Scroller animates it to a clamped page. The down and last x positions
 * carry one gesture across the intercept and touch handlers.
 */
package com.teltatix.nb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的布局（表情页）：子View一页一个，左右滑动翻页
 */
public class ScrollLayout extends ViewGroup {
	private Scroller mScroller;
	private int pageCount;
	private int curPage = 0;
	private float lastX;
	private float downX;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	// 设置页数
	public void setPageCount(int count) {
		this.pageCount = count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i·width to (i+1)·width, so at width 480 the third child starts at 960.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = downX = ev.getX();
			return false;
		}
		// A drag of more than 10 pixels from the down point is taken away from the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int page = curPage;
			// A quarter-width swipe turns the page: on a 400-pixel view, more than 100 pixels to
			// the left means the next page.
			if (downX - event.getX() > getWidth() / 4) {
				page++;
			} else if (event.getX() - downX > getWidth() / 4) {
				page--;
			}
			snapToPage(page);
			break;
		}
		return true;
	}

	// 滑到指定的页
	private void snapToPage(int page) {
		// Clamped to 0..pageCount-1; with pageCount left at 0, every snap goes to page 0.
		curPage = Math.max(0, Math.min(page, pageCount - 1));
		int dx = curPage * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so longer snaps take longer.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
