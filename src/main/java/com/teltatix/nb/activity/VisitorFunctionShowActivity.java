/*
 * Shows a screen of eight tappable text views, each of which opens HousesRentMessageActivity.
 * onCreate makes the status bar translucent on KitKat and later, inflates the layout, binds the
 * views and their click handler, hides the action bar, then sets up the NavigationBar, whose two
 * buttons both close the screen. onResume and onPause bracket each visible period with page start
 * and end calls to the statistics interface.
 */
package com.teltatix.nb.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.widget.NavigationBar;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * The activity itself is the single click listener for all eight views, and onClick tells them
 * apart by view id.
 */
public class VisitorFunctionShowActivity extends Activity implements View.OnClickListener{
    private TextView neighborSelect1, neighborSelect2, neighborSelect3, neighborSelect4, 
            neighborSelect5, neighborSelect6, neighborSelect7, neighborSelect8;

    /**
     * Static entry point: builds an explicit intent for this class and starts it from the given
     * context, with no extras.
     */
    public static void lanuch(Context mContext){
        Intent intent = new Intent(mContext, VisitorFunctionShowActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS was added in API 19, so the version check keeps older devices
        // from using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Must run before initView, because findViewById only searches the inflated layout;
        // without it the lookups return null and the setOnClickListener calls throw.
        setContentView(R.layout.visitor_function_show_layouy);

        initView();
        initData();
        initActionBar();

        initAutoTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause, so every start has a matching end each time the
        // screen is shown and hidden.
        MiStatInterface.recordPageStart(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    private void initAutoTitle(){
        // The cast assumes the navigationBar view in the layout is a NavigationBar; any other view
        // type throws ClassCastException here.
        NavigationBar mNavigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        mNavigationBar.setLeftBarButton("小区选择");
        mNavigationBar.setRightBarButton("登录");
        
        NavigationBar.NavigationBarListener navigationBarListener = new NavigationBar.NavigationBarListener() {
            @Override
            public void OnNavigationButtonClick(int which) {
                // 0 = left button, 1 = right button
                if(which == 0){
                    finish();
                }else if(which == 1){
                    finish();
                }
            }
        };
        mNavigationBar.setNavigationBarListener(navigationBarListener);
    }

    private void initActionBar(){
        ActionBar mActionBar = getActionBar();
        // getActionBar() returns null when the theme has no action bar, so the check avoids a
        // NullPointerException; hiding it leaves NavigationBar as the only title bar.
        if (mActionBar != null){
            mActionBar.hide();
        }
    }

    private void initData() {
    }

    private void initView() {
        neighborSelect1 = (TextView)findViewById(R.id.selectNeighbor1);
        neighborSelect2 = (TextView)findViewById(R.id.selectNeighbor2);
        neighborSelect3 = (TextView)findViewById(R.id.selectNeighbor3);
        neighborSelect4 = (TextView)findViewById(R.id.selectNeighbor4);
        neighborSelect5 = (TextView)findViewById(R.id.selectNeighbor5);
        neighborSelect6 = (TextView)findViewById(R.id.selectNeighbor6);
        neighborSelect7 = (TextView)findViewById(R.id.selectNeighbor7);
        neighborSelect8 = (TextView)findViewById(R.id.selectNeighbor8);
        
        // Each view registers this activity, which routes the tap to onClick.
        neighborSelect1.setOnClickListener(this);
        neighborSelect2.setOnClickListener(this);
        neighborSelect3.setOnClickListener(this);
        neighborSelect4.setOnClickListener(this);
        neighborSelect5.setOnClickListener(this);
        neighborSelect6.setOnClickListener(this);
        neighborSelect7.setOnClickListener(this);
        neighborSelect8.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All eight cases open HousesRentMessageActivity without extras, so the same screen opens
        // whichever view was tapped; any other id falls to default and does nothing.
        switch (v.getId()){
            case R.id.selectNeighbor1:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor2:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor3:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor4:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor5:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor6:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor7:
                HousesRentMessageActivity.lanuch(this);
                break;
            case R.id.selectNeighbor8:
                HousesRentMessageActivity.lanuch(this);
                break;
            default:
                break;
        }
    }
}
