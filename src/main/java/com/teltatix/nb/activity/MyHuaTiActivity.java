/*
 * Lists the topics published by one member. The launch helper puts the member bean in the intent,
 * and onCreate reads it back after setting up the title bar. initData then posts the member id
 * with paging values to the article list endpoint. The reply is parsed into an InteractListBean of
 * PersonPublishBean items carrying InteractImageListBean entries. The whole bean, not just its
 * content, goes to a new InteractListAdapter together with the member id. The request is sent
 * once, from onCreate.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.InteractListAdapter;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.PersonPublishBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.RefreshListView;

public class MyHuaTiActivity extends BaseActivity {
	private RefreshListView listView;
	private HttpUtils httpUtils;
	private InteractListAdapter interactListAdapter;

	/**
	 * Only page 1 with 10 items is requested, sent as "1" and "10"; nothing here changes these
	 * values.
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	private InteractListBean<PersonPublishBean<InteractImageListBean>> myHuaTiBean;
	private MemberinfoBean<RoomListBean> memberinfoBean;

	/**
	 * memberinfoBean must be non-null, because initData calls getId on it without a check.
	 */
	public static void lanuch(Context context,
			MemberinfoBean<RoomListBean> memberinfoBean) {
		Intent intent = new Intent(context, MyHuaTiActivity.class);
		intent.putExtra("memberinfoBean", memberinfoBean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.newest_interact_fragment_layout);
		findViewById(R.id.logoTitle2).setVisibility(View.VISIBLE);
		findViewById(R.id.navigationBar).setVisibility(View.VISIBLE);
		listView = (RefreshListView) findViewById(R.id.newestRefreshList);
		initAutoTitle();

		memberinfoBean = (MemberinfoBean<RoomListBean>) getIntent()
				.getSerializableExtra("memberinfoBean");

		// Both httpUtils and memberinfoBean must be set before initData, which uses them.
		httpUtils = new HttpUtils();
		initData();
	}

	private void initData() {
		String url = NeighborConstants.SERVER + "/article/list?";
		RequestParams params = new RequestParams();
		// Only the member id and paging are sent; unlike the member list screens, this request has
		// no flag parameter.
		params.addBodyParameter("param[memberId]",
				memberinfoBean.getId());
		params.addBodyParameter("pagination.currentPage", currentPage + "");
		params.addBodyParameter("pagination.pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtis.log(">>>>>>>>>我的话题>>>>>>>>>"
								+ responseInfo.result);
						if (null != responseInfo) {
							myHuaTiBean = JSONObject
									.parseObject(
											responseInfo.result,
											new TypeReference<InteractListBean<PersonPublishBean<InteractImageListBean>>>() {
											});
							// Only a null bean is filtered here; a bean with null or empty content
							// is passed to the adapter as is.
							if (null != myHuaTiBean) {
								// Each reply creates a new adapter, which replaces any earlier one
								// on the list view.
								interactListAdapter = new InteractListAdapter(
										MyHuaTiActivity.this, myHuaTiBean,memberinfoBean
												.getId());
								listView.setAdapter(interactListAdapter);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only the error text is shown, and the list stays empty.
						LogUtis.showTast(MyHuaTiActivity.this, arg1);
					}
				});
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setBarTitle("话题列表");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// Only button index 0 is handled, and it closes the screen.
				switch (which) {
				case 0:
					finish();
					break;
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
