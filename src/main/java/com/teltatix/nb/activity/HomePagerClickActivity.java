/*
 * Displays the page at a given URL in a pull-to-refresh WebView with caching and local storage
 * enabled. `lanuch` passes the URL and a tag, and `onCreate` reads both before calling
 * `initAutoTitle`, which picks the bar title from the tag. `initView` then configures the inner
 * WebView and loads the URL. Followed links stay in the same view, and the back button closes the
 * screen.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltatix.nb.R;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.PullRefreshWebView;

public class HomePagerClickActivity extends BaseActivity {
    //WebView缓存目录
    private static final String APP_CACHE_DIRNAME =  "/webcache";
    private PullRefreshWebView webView;
    // 获取链接
    private String pageUrl ;
    //标记
    private int tag ;
    /**
     * 参数 选择加载页界面
     * @param mContext
     * @param pageUrl   链接地址
     * @param tag  0 、1
     */
    public static void lanuch(Context mContext, String pageUrl,int tag) {
        Intent intent = new Intent(mContext, HomePagerClickActivity.class);
        intent.putExtra("pageUrl",pageUrl);
        intent.putExtra("tag", tag);
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        setContentView(R.layout.home_pager_click_layout);
        pageUrl = getIntent().getStringExtra("pageUrl");
        // A missing tag defaults to 0, which gives the "详情" title.
        tag = getIntent().getIntExtra("tag", 0);
        // The tag must be read before `initAutoTitle`, which branches on it.
        initAutoTitle();
        initView();
        setTitle("");
        setTextRight("", 0);
    }
    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("");
        navigationBar.setRightBarButton("");

        // Tag 1 gives "发布新活动" and tag 0 gives "详情"; any other value sets no title here.
        if (tag == 1) {
            navigationBar.setBarTitle("发布新活动");    
        }else if (tag == 0) {
            navigationBar.setBarTitle("详情");  
        }
        NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

            @Override
            public void OnNavigationButtonClick(int which) {
                if (which == 0) {
                    finish();
                }
            }
        };
        navigationBar.setNavigationBarListener(listener);
    }
    
    
    private void initView() {
        webView = (PullRefreshWebView) findViewById(R.id.homePageclick);
        webView.getRefreshableView().getSettings().setBuiltInZoomControls(true); 
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);  
        webView.getRefreshableView().getSettings().setAllowFileAccess(false);
        
      //设置WebView的渲染优先级为高
        webView.getRefreshableView().getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);   
        //优先使用缓存
        webView.getRefreshableView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
        
        //设置可以使用本地储存
        webView.getRefreshableView().getSettings().setDomStorageEnabled(true);  
        webView.getRefreshableView().getSettings().setUseWideViewPort(true);  
        webView.getRefreshableView().getSettings().setLoadWithOverviewMode(true); 
        webView.getRefreshableView().getSettings().setDatabaseEnabled(true); 
        
        // For example, with a files directory of /x/files the path becomes /x/files/webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACHE_DIRNAME; 
        Log.i("cachePath", cacheDirPath); 
        //设置数据库缓存路径
        webView.getRefreshableView().getSettings().setDatabasePath(cacheDirPath); 
        //设置Application Caches 缓存目录
        webView.getRefreshableView().getSettings().setAppCachePath(cacheDirPath); 
        //开启 Application Caches 功能
        webView.getRefreshableView().getSettings().setAppCacheEnabled(true);        
        
        
        // All settings are applied before `loadUrl` so that the first load uses them; the client
        // is attached right after.
        webView.getRefreshableView().loadUrl(pageUrl);
        webView.getRefreshableView().setWebViewClient(new LoadWebViewClient());
        
    }    
    /**
     * After loading the URL itself, `shouldOverrideUrlLoading` returns true, so every followed
     * link opens in this view.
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
