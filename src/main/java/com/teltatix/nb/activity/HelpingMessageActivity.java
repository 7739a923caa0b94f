/*
 * Shows the convenience-information page for a member in a pull-to-refresh WebView. `lanuch`
 * passes the member id, and `onCreate` reads it. `initData` then builds the list URL from the
 * server base and the id, loads it and attaches a client that keeps followed links inside the
 * view. A pull to refresh reloads that same list URL, not the page currently shown, and the back
 * button closes the screen.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teltatix.nb.R;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.PullRefreshWebView;

public class HelpingMessageActivity extends BaseActivity {
    
    // 会员ID， 用来获取便民信息列表
    private String id;
    private PullRefreshWebView bianMinWeb;
    private String bianMinUrl;
    
    public static void lanuch(Context context, String id){
        Intent intent = new Intent(context, HelpingMessageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            
        }
        setContentView(R.layout.helping_message_layout);
        id = getIntent().getStringExtra("id");
        // `id` must be read before `initData`, since the URL is built from it there; `intView` has
        // no body.
        initData();
        intView();
        initAutoTitle();
    }
    
    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("便民信息");

        NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {
            
            @Override
            public void OnNavigationButtonClick(int which) {
                if(which == 0){
                    finish();
                }
            }
        };
        navigationBar.setNavigationBarListener(listener);
    }

    private void initData() {
        bianMinWeb = (PullRefreshWebView) findViewById(R.id.bianMinWeb);
        WebSettings bianMinSettings = bianMinWeb.getRefreshableView().getSettings();
        // The settings go to the inner WebView returned by `getRefreshableView`, not to the
        // pull-to-refresh wrapper.
        bianMinSettings.setJavaScriptEnabled(true);
        bianMinSettings.setAllowFileAccess(false);
        bianMinSettings.setBuiltInZoomControls(true);
        
        // For example, with id "42" the URL ends in "/convenience/list?memberId=42". It is kept in
        // `bianMinUrl` so that `onWebviewRefresh` can reload it.
        bianMinUrl = NeighborConstants.SERVER + "/convenience/list?memberId=" + id;
        bianMinWeb.getRefreshableView().loadUrl(bianMinUrl);
        bianMinWeb.getRefreshableView().setWebViewClient(new LoadWebViewClient());
        bianMinWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                onWebviewRefresh(bianMinWeb);
            }
        });
        
    }
    private void intView() {
        
    }
    
    private void onWebviewRefresh(PullRefreshWebView businessWebView) {
        businessWebView.getRefreshableView().loadUrl(bianMinUrl);
    }

    /**
     * After loading the URL itself, `shouldOverrideUrlLoading` returns true to tell the WebView
     * the app handled the navigation. This keeps each clicked link in this view instead of handing
     * it to another app.
     */
    private class LoadWebViewClient extends WebViewClient
    {
        @Override
        //重写所有的网页连接都在自己的webview加载
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
