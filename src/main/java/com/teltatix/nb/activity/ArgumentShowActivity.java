/*
 * Displays a web page in a WebView scaled to the screen width; the static lanuch method starts it
 * from any Context with no extras.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.teltatix.nb.R;

public class ArgumentShowActivity extends BaseActivity{
	
	public static void lanuch(Context context) {
		Intent intent = new Intent(context, ArgumentShowActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.argument_show_layout);
		
		WebView webView = (WebView) findViewById(R.id.argumentWeb);
		// A wide viewport together with overview mode lays the page out at its own width and then
		// zooms out to fit the view.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl("");
		
		
	}

}
