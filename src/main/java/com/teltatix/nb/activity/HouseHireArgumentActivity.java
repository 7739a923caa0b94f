/*
 * Shows the fixed house-rental agreement text, with a back button that closes the screen.
 * `onCreate` sets the layout, wires the navigation bar and then fills the text view with the
 * agreement.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.widget.NavigationBar;

public class HouseHireArgumentActivity extends BaseActivity {

    private TextView hireArgument;
    
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, HouseHireArgumentActivity.class);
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

        setContentView(R.layout.house_hire_argument_layout);
        initAutoTitle();
        initView();
    }
    private void initView() {
        hireArgument = (TextView) findViewById(R.id.hireArgument);
        // The agreement terms, including the 10% fee clause, are hard-coded in this string, so
        // changing them means editing this method.
        hireArgument.setText("感谢您在邻距发布租房信息"
                + "邻距旨在提供一个便捷、安全、公开的平台"
                + "为了完成本次房屋出租，请阅读并同意以下条款："
                + "1、您有义务保证你所发布的信息是准确的;"
                + "2、为了便于看房和物业安全，您需要将一套物业的钥匙放置在物业管理服务中心；"
                + "3、邻距提供的平台服务是免费的，物业管理服务中心将收取您房屋租赁月租金的10%作为手续费；");
    }
    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Only the left button is set on this bar, so the listener handles nothing but index 0.
        navigationBar.setLeftBarButton("房屋租赁协议");

        NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

            @Override
            public void OnNavigationButtonClick(int which) {
                // Any index other than 0 is ignored.
                if (which == 0) {
                    finish();
                }
            }
        };
        navigationBar.setNavigationBarListener(listener);
    }
    
    
}
