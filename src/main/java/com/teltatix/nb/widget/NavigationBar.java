/*
 * Draws a title bar as a RelativeLayout that can hold one left button, one right button and a
 * centred title. setLeftBarButton, setRightBarButton and setBarTitle each remove the earlier view
 * with the same tag before adding a new one, so calling them again replaces that view rather than
 * stacking another. Buttons carry an Integer tag of 0 or 1, and the title carries the tag "title".
 * A click on either button is passed to the registered NavigationBarListener along with that tag,
 * so the listener can tell the left button from the right.
 */
package com.teltatix.nb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatix.nb.R;

/*******************************************************************************
 * @Description 顶部的导航栏
 * 
 ******************************************************************************/

public class NavigationBar extends RelativeLayout implements View.OnClickListener{

	/**
	 * Kept from the constructor so setButton and setBarTitle can create child views and read
	 * resources after construction.
	 */
	private Context mContext;
	public static final int NAVIGATION_BUTTON_LEFT = 0;
	public static final int NAVIGATION_BUTTON_RIGHT = 1;


	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public NavigationBar(Context context) {
		super(context);
		init(context);
	}
	/**
	 * All three constructors call this, so the bar's size and background are set however it is
	 * created.
	 */
	private void init(Context context){
		//定义上下文，便于在按钮点击事件中使用
		mContext = context;
		//设置大小
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		//设置背景
		this.setBackgroundResource(R.drawable.navigation_bar_bg);
	}
	
	public void setLeftBarButton(String name){
		this.setButton(name, NAVIGATION_BUTTON_LEFT);
	}
	public void setRightBarButton(String name) {
		this.setButton(name, NAVIGATION_BUTTON_RIGHT);
	}
	private void setButton(String name,int buttonType){
		//先删除原本的按钮
		Button btn = (Button) findViewWithTag(new Integer(buttonType));
		if(btn != null){
			this.removeView(btn);
		}
		//再次定义按钮
		Button b = new Button(mContext);
		b.setTag(new Integer(buttonType));
		b.setOnClickListener(this);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// here to its minimum size.
		Drawable drawable=getResources().getDrawable(R.drawable.back_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		//定义按钮位置
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the left button gets the back icon, placed left of its text; the right button shows
		// text alone.
		if(buttonType == NAVIGATION_BUTTON_LEFT){
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			b.setCompoundDrawables(drawable, null, null, null);
		}
		else if(buttonType == NAVIGATION_BUTTON_RIGHT){
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else{
			// Only reached if a type other than 0 or 1 is passed; both public setters pass a valid
			// constant.
			throw new IllegalArgumentException("Parameter 'which' must be 0 or 1");
		}
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The bottom margin of -7 pixels shifts the button down a little inside the bar; the title
		// uses the same offset so the two line up.
		lp.setMargins(0, 0, 0, -7);
		b.setLayoutParams(lp);
		b.setText(name);
		// Without a unit, setTextSize takes scaled pixels (sp), so 14 here and 18 for the title
		// follow the user's font size.
		b.setTextSize(14);
		b.setTextColor(mContext.getResources().getColor(R.color.white));
		b.setBackgroundResource(R.drawable.navigation_bar_btn);
		this.addView(b);
	}
	
	/**
	 * 设置导航栏的标题
	 * */
	public void setBarTitle(String name){
		// As with the buttons, any earlier title view is removed first, so there is at most one
		// title.
		TextView titleTextView = (TextView) findViewWithTag("title");
		if(titleTextView != null){
			this.removeView(titleTextView);
		}
		titleTextView =new TextView(mContext);
		titleTextView.setTag("title");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.setMargins(0, 0, 0, -7);
		titleTextView.setLayoutParams(lp);
		titleTextView.setText(name);
		titleTextView.setTextSize(18);
		titleTextView.setTextColor(Color.WHITE);
		this.addView(titleTextView);
	}
	
	//用于导航栏的事件监听的接口
	public interface NavigationBarListener{
		public void OnNavigationButtonClick(int whichButton);
	}
	//事件监听的接口变量
	private NavigationBarListener mListener;
	public void setNavigationBarListener(NavigationBarListener listener){
		this.mListener = listener;
	}
	@Override
	public void onClick(View src) {
		// Only the bar's own buttons use this listener, and each has an Integer tag of 0 or 1. A
		// click is dropped if no listener is set.
		int which = (Integer)src.getTag();
		if(mListener != null){
			mListener.OnNavigationButtonClick(which);
		}
		
	}

}
