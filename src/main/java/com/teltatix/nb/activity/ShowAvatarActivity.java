/*
 * Full-screen viewer for one image URL: lanuch packs the URL into the "imgUrl" extra, and onCreate
 * reads it back and hands it with the ImageView to Util.displayImage. Tapping the image or the
 * navigation bar's button 0 finishes the activity.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teltatix.nb.R;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.NavigationBar.NavigationBarListener;

public class ShowAvatarActivity extends BaseActivity{
	/**
	 * The "imgUrl" key must match the one onCreate reads.
	 */
	public static void lanuch(Context context, String imgUrl){
		Intent intent = new Intent(context, ShowAvatarActivity.class);
		intent.putExtra("imgUrl", imgUrl);
		context.startActivity(intent);
	}
	
	private ImageView imgs;
	private String imgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 状态栏沉浸式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.show_image_layout);
		initAutoTitle();
		imgUrl = getIntent().getStringExtra("imgUrl");
		imgs= (ImageView) findViewById(R.id.imageClickShow);
		Util.displayImage(imgs, imgUrl);
		imgs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}
	
	/**
	 * 自定义标题栏
	 */
	private void initAutoTitle(){
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		// Both bar buttons get empty text, and the title is a fixed string.
		navigationBar.setLeftBarButton("");
		navigationBar.setRightBarButton("");
		navigationBar.setBarTitle("查看大图");
		NavigationBarListener listener = new NavigationBarListener() {
			
			@Override
			public void OnNavigationButtonClick(int which) {
				// Only button index 0 closes the screen; other indices are ignored.
				if(which == 0){
					finish();
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}
}
