/*
 * Shows a start screen with an auto-scrolling, looping image pager and two buttons, and skips
 * straight to the main screen when saved member info is found. Tapping either button hides both
 * buttons and opens a login or registration dialog. Event-bus notifications bring the buttons back
 * (SHOW_START_BUTTON) or hide them and open a password-reset dialog (FORGET_PASSWORD_CLICK). Bus
 * registration in onCreate is paired with unregistering in onDestroy, and auto scroll follows
 * onResume and onPause.
 */
package com.teltatix.nb.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.UserLoginReturnBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.AutoScrollViewPager;
import com.teltatix.nb.utils.ImagePagerAdapter;
import com.teltatix.nb.utils.ListUtils;
import com.teltatix.nb.utils.SaveAndGetPreference;
import com.teltatix.nb.widget.ClearableEditTextWithIcon;
import com.teltatix.nb.widget.CustomDialog;
import com.teltatix.nb.widget.CustomDialog2;
import com.teltatix.nb.widget.CustomDialog3;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StartInActivity extends Activity implements View.OnClickListener {

	private AutoScrollViewPager mViewPager;

	private List<Integer> imagesList;

	private TextView userTextIn;

	private TextView vistorTextIn;

	private ClearableEditTextWithIcon userNameEdit;

	private ClearableEditTextWithIcon userPasswordEdit;

	private MemberinfoBean memberinfo = null;

	private RequestQueue requestQueue = null;

	private static final int FLING_MIN_DISTANCE = 50;

	private static final int FLING_MIN_VELOCITY = 0;

	private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	private UserLoginReturnBean<MemberinfoBean> returnBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.start_in_layout);
		requestQueue = Volley.newRequestQueue(this);
		// Registered before the views exist, so a notification handled here relies on initView
		// having run by the time it arrives.
		registerEvent();
		// Must run before initData, which dereferences the mViewPager assigned in initView.
		initView();
		initData();
		initActionBar();
		// The views and pager are already built even when this branch finishes the activity at
		// once; a non-null result means a stored login, so the start screen is never shown.
		memberinfo = new SaveAndGetPreference(this).readOAuth();
		if (memberinfo != null) {
			MainActivity.lanuch(StartInActivity.this, memberinfo);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, "");
		mViewPager.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
		// Stopping here and restarting in onResume keeps the pager from scrolling while the
		// activity is not in front.
		mViewPager.stopAutoScroll();
	}

	/*
	 * 处理标题栏
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// Hidden rather than removed, so the layout draws edge to edge under the translucent
			// status bar set in onCreate.
			actionBar.hide();
		}
	}

	/*
	 * 加载图片资源
	 */
	private void initData() {
		imagesList = new ArrayList<Integer>();
		imagesList.add(R.drawable.login001);
		imagesList.add(R.drawable.login002);
		imagesList.add(R.drawable.login003);
		// The infinite-loop adapter is given only three images, so the pager's positions run far
		// past the list size.
		mViewPager.setAdapter(new ImagePagerAdapter(this, imagesList).setInfiniteLoop(true));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setInterval(2000);
		mViewPager.startAutoScroll();
		// 设置一个在开始位子
		mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % ListUtils.getListSize(imagesList));
	}

	/*
	 * 初始化组件
	 */
	private void initView() {
		mViewPager = (AutoScrollViewPager) findViewById(R.id.startAutoViewPager);
		userTextIn = (TextView) findViewById(R.id.userStartLogin);
		vistorTextIn = (TextView) findViewById(R.id.visitorStartLogin);
		userTextIn.setOnClickListener(this);
		vistorTextIn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the two text views wired in initView send clicks here; any other id is ignored.
		switch (view.getId()) {
			case R.id.userStartLogin :
				showLogin();
				break;

			case R.id.visitorStartLogin :
				showRegister();
				break;
		}
	}

	// 显示注册页面
	private void showRegister() {
		// Both buttons stay hidden while the dialog is up and come back only through a
		// SHOW_START_BUTTON notification.
		userTextIn.setVisibility(View.GONE);
		vistorTextIn.setVisibility(View.GONE);
		showRegisterDialog();
	}

	// 显示注册对话框
	private void showRegisterDialog() {
		CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
		builder.setPositiveButton("注册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 显示登录页面
	private void showLogin() {
		userTextIn.setVisibility(View.GONE);
		vistorTextIn.setVisibility(View.GONE);
		showLoginDialog();
	}

	/**
	 * 登录对话框
	 */
	private void showLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setCancelButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * 显示重置密码界面
	 */
	private void showResettingPassWord() {
		CustomDialog3.Builder builder = new CustomDialog3.Builder(this);
		builder.setPositiveButton("重置密码", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setCancelButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void registerEvent() {
		// Delivers MessageNotify events to the method named onMessageNotify by name, so renaming
		// that method stops delivery.
		EventBus.getDefault().register(this, "onMessageNotify", MessageNotify.class);
	}

	public void onMessageNotify(MessageNotify notify) {
		// Any other MessageNotify value falls through and does nothing.
		switch (notify) {
			case SHOW_START_BUTTON :// 点击返回的时候按钮显示
				userTextIn.setVisibility(View.VISIBLE);
				vistorTextIn.setVisibility(View.VISIBLE);
				break;

			case FORGET_PASSWORD_CLICK : // 点击忘记密码时
				showResetting();
				break;
		}
	}

	// 重置密码
	private void showResetting() {
		userTextIn.setVisibility(View.GONE);
		vistorTextIn.setVisibility(View.GONE);
		showResettingPassWord();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int postion) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the bus from holding this activity and calling into it after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
