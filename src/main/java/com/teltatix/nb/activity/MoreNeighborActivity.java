/*
 * Shows a list of XiaoQuLinJuBean items on a screen of its own. The caller passes an
 * InteractListBean and a mid string through lanuch. onCreate reads both back from the intent,
 * builds a title bar that closes the screen, and finds the ListView. It then fills the list
 * through MoreNeighborhoodAdapter, which also receives mid.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import com.teltatix.nb.R;
import com.teltatix.nb.adapter.MoreNeighborhoodAdapter;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.XiaoQuLinJuBean;
import com.teltatix.nb.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MoreNeighborActivity extends BaseActivity {
	private InteractListBean<XiaoQuLinJuBean> moreLinJuBean;
	private String mid;
	private ListView listview;
	private List<XiaoQuLinJuBean> linJuList = null;
	private MoreNeighborhoodAdapter adapter;

	/**
	 * Stores the bean and mid under the same keys that onCreate reads back; the cast there expects
	 * the bean to travel as a Serializable extra.
	 */
	public static void lanuch(Context context,
			InteractListBean<XiaoQuLinJuBean> moreLiJuBean, String mid) {
		Intent intent = new Intent(context, MoreNeighborActivity.class);
		intent.putExtra("moreLinJu", moreLiJuBean);
		intent.putExtra("mid", mid);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.more_neighbors_layout);
		moreLinJuBean = (InteractListBean<XiaoQuLinJuBean>) getIntent()
				.getSerializableExtra("moreLinJu");
		mid = getIntent().getStringExtra("mid");
		initAutoTitle();
		// initView must run before initData, because initData sets the adapter on the ListView
		// that initView looks up.
		initView();
		initData();
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setRightBarButton("");
		navigationBar.setBarTitle("小区邻居");
		// 设置监听
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// Only button index 0 is handled, and it finishes the activity.
				if (which == 0) {
					finish();
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	private void initData() {
		// Copies the content into a fresh list, so a missing bean gives the adapter an empty list
		// instead of null.
		linJuList = new ArrayList<XiaoQuLinJuBean>();
		if (moreLinJuBean != null) {
			linJuList.addAll(moreLinJuBean.getContent());
		}

		adapter = new MoreNeighborhoodAdapter(this, linJuList, mid);
		listview.setAdapter(adapter);
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.moreNeighborsList);
	}
}
