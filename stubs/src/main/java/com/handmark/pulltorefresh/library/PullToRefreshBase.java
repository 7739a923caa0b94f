// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
// package registry serves. Only the members this app calls, written from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖直的 LinearLayout：上方一行“正在刷新...”，中间是铺满的可刷新视图，下方一行加载提示。
 * 在顶部下拉（或在底部上拉）超过高度的四分之一（至少 50px）即开始刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int MIN_PULL_PX = 50;

	private T refreshableView;
	private TextView headerText;
	private TextView footerText;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	// 当前这次拖动
	private float downY;
	private boolean readyForStart, readyForEnd, pulled;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerText = createStateText(context);
		super.addView(headerText, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footerText = createStateText(context);
		super.addView(footerText, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createStateText(Context context) {
		TextView text = new TextView(context);
		text.setText("正在刷新...");
		text.setTextSize(13);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 10, 0, 10);
		text.setVisibility(GONE);
		return text;
	}

	protected abstract T createRefreshableView(Context context);

	/** 可刷新视图是否已在最上面 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新视图是否已在最下面 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** 布局文件里写在里面的子视图放进可刷新视图（ScrollView） */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** 进入刷新状态并立即回调下拉刷新 */
	public void setRefreshing() {
		startRefreshing(true);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(GONE);
		footerText.setVisibility(GONE);
	}

	private void startRefreshing(boolean fromStart) {
		refreshing = true;
		if (fromStart) {
			headerText.setVisibility(VISIBLE);
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh(this);
			} else if (onRefreshListener2 != null) {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		} else {
			footerText.setVisibility(VISIBLE);
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulled = false;
			readyForStart = isReadyForPullStart();
			readyForEnd = isReadyForPullEnd();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			int threshold = Math.max(getHeight() / 4, MIN_PULL_PX);
			if (pulled || refreshing) {
				break;
			}
			if (dy > threshold && readyForStart && mode.allowsStart()
					&& (onRefreshListener != null || onRefreshListener2 != null)) {
				pulled = true;
				startRefreshing(true);
			} else if (-dy > threshold && readyForEnd && mode.allowsEnd() && onRefreshListener2 != null) {
				pulled = true;
				startRefreshing(false);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		// 子视图不接手势时也要收到后续的 MOVE
		return true;
	}
}
