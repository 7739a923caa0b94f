/*
 * Shows one page of member entries for a single member. The launch helper puts the member bean and
 * a flag string into the intent, and onCreate reads them back. initData then posts the member id,
 * paging values and flag to the fans list endpoint. The JSON reply is parsed into an
 * InteractListBean of XiaoQuLinJuBean items, copied into a new list and given to a fresh
 * MyFenSiAdapter with the member id. The request is sent once, from onCreate, after the views and
 * HttpUtils exist.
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
import com.teltatix.nb.adapter.MyFenSiAdapter;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.bean.XiaoQuLinJuBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFenSiActivity extends BaseActivity {
	private RefreshListView listView;
	private MyFenSiAdapter adapter;
	private HttpUtils httpUtils;

	/**
	 * Only page 1 with 10 items is ever requested, because nothing in this class changes these
	 * values. They are sent as the strings "1" and "10".
	 */
	private int currentPage = 1;
	private int pageSize = 10;

	private InteractListBean<XiaoQuLinJuBean> moreLinJuBean;
	private List<XiaoQuLinJuBean> linJuList = null;

	private MemberinfoBean<RoomListBean> memberinfoBean;
	private String flag;

	/**
	 * The extra keys must match the ones onCreate reads. memberinfoBean must not be null, because
	 * initData calls getId on it without a check.
	 */
	public static void lanuch(Context context,
			MemberinfoBean<RoomListBean> memberinfoBean, String flag) {
		Intent intent = new Intent(context, MyFenSiActivity.class);
		intent.putExtra("memberinfoBean", memberinfoBean);
		intent.putExtra("flag", flag);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag exists only from KitKat (API 19) onward, hence the version
		// guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.newest_interact_fragment_layout);
		// This layout is also used by the other list screens here, and this screen shows the title
		// area and navigation bar explicitly.
		findViewById(R.id.logoTitle2).setVisibility(View.VISIBLE);
		findViewById(R.id.navigationBar).setVisibility(View.VISIBLE);
		listView = (RefreshListView) findViewById(R.id.newestRefreshList);
		memberinfoBean = (MemberinfoBean<RoomListBean>) getIntent()
				.getSerializableExtra("memberinfoBean");

		flag = getIntent().getStringExtra("flag");

		// httpUtils and both intent fields must be set before initData, which reads all three.
		httpUtils = new HttpUtils();

		initAutoTitle();
		initData();
	}

	private void initData() {
		String url = NeighborConstants.SERVER + "/member/fans/list?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param[memberId]",
				memberinfoBean.getId());
		params.addBodyParameter("pagination.currentPage", currentPage + "");
		params.addBodyParameter("pagination.pageSize", pageSize + "");
		// The flag is passed through unchanged from the launcher, and it is null if the intent
		// carried none.
		params.addBodyParameter("param[flag]", flag);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtis.log(">>>>>>>>>>>>>>>>>>" + responseInfo.result);
						if (null != responseInfo) {
							moreLinJuBean = JSONObject
									.parseObject(
											responseInfo.result,
											new TypeReference<InteractListBean<XiaoQuLinJuBean>>() {
											});
							// A reply without content leaves the list view untouched, so on the
							// first load it has no adapter at all.
							if (null != moreLinJuBean && null != moreLinJuBean.getContent()) {
								// Each successful reply builds a new list copy and a new adapter
								// rather than updating an existing one.
								linJuList = new ArrayList<XiaoQuLinJuBean>();
								linJuList.addAll(moreLinJuBean.getContent());
								adapter = new MyFenSiAdapter(MyFenSiActivity.this, linJuList,memberinfoBean.getId());
								listView.setAdapter(adapter);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only the error text is shown; the list stays as it was and no
						// retry is made.
						LogUtis.showTast(MyFenSiActivity.this, arg1);
					}
				});
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setBarTitle("我的粉丝");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// Only button index 0 is handled, and it closes the screen; other indexes do
				// nothing.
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
