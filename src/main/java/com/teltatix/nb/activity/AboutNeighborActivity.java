/*
 * Shows a server-hosted agreement page in a pull-to-refresh web view, under a navigation bar whose
 * left button closes the screen. onCreate inflates the layout, then initView configures and loads
 * the page and initAutoTitle wires the title bar. The url field set in initView is shared with the
 * refresh handler, so each pull reloads the same address.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teltatix.nb.R;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.PullRefreshWebView;

public class AboutNeighborActivity extends BaseActivity {

	private PullRefreshWebView about;
	private String url = "";
	
	/**
	 * Starts this screen from any context with no extras, since the page address is fixed.
	 */
	public static void lanuch(Context mContext){
		Intent intent = new Intent(mContext,AboutNeighborActivity.class);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag only exists from KitKat on, so older versions keep the
		// default status bar; it is added before setContentView so the layout is laid out under
		// it.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		setContentView(R.layout.about_neighbor_layout);
		
		initView();
		initAutoTitle();
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("关于邻距");

		NavigationBar.NavigationBarListener mListener = new NavigationBar.NavigationBarListener() {
			@Override
			public void OnNavigationButtonClick(int which) {
				// Index 0 is the left button; other indices are ignored.
				if (0 == which) {
					finish();
				}
			}
		};
		navigationBar.setNavigationBarListener(mListener);

	}
	
	private void initView() {
		about = (PullRefreshWebView) findViewById(R.id.aboutLinju);

		WebSettings settings = about.getRefreshableView().getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		// Stored in the field so onWebviewRefresh reloads the same address.
		url=NeighborConstants.SERVER + "/adv/agreement";
		about.getRefreshableView().loadUrl(url); //要载入的url
		about.getRefreshableView().setWebViewClient(new LoadWebViewClient()); //不打开浏览器

		about.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				onWebviewRefresh(about);
			}
		});
		about.setRefreshing();
	}
	
	private void onWebviewRefresh(PullRefreshWebView businessWebView) {
		
		businessWebView.getRefreshableView().loadUrl(url);
	}
	
	private class LoadWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
