/*
 * Shows rental listings in a `RefreshListView`, filled with thirty strings built locally rather
 * than fetched from a server. `onCreate` finds the list view, builds the data and the adapter,
 * then wires the back button.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.teltatix.nb.R;
import com.teltatix.nb.adapter.HousesRentMessageAdapter;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HousesRentMessageActivity extends BaseActivity {

    private Context mContext;

    private HousesRentMessageAdapter messageAdapter = null;
    private List<String> list = null;
    private RefreshListView refreshListView;

    public static void lanuch(Context mContext) {
        Intent intent = new Intent(mContext, HousesRentMessageActivity.class);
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

        setContentView(R.layout.houses_rent_message_layout);
        // `initView` must run before `initData`; otherwise `refreshListView` is still null when
        // `setAdapter` is called.
        initView();
        initData();
        initAutoTitle();
    }

    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("租房信息");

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

    private void initData() {

        list = new ArrayList<String>();
        // Builds 30 entries by appending the index to a fixed text, so i = 3 gives an entry ending
        // "15003" and i = 29 one ending "150029".
        for (int i = 0; i < 30; i++) {
            list.add("印象麦地，两房一厅，1500" + i);
        }
        // The adapter receives this activity and the list, and is then set on the list view found
        // in `initView`.
        messageAdapter = new HousesRentMessageAdapter(this, list);
        refreshListView.setAdapter(messageAdapter);
    }

    private void initView() {
        refreshListView = (RefreshListView) findViewById(R.id.houseRentList);
    }
}
