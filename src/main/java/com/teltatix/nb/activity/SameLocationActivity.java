/*
 * Shows same-city events in a list under a header of category buttons. Page 1, with six events, is
 * fetched when the screen is created. The parsed result both fills a new adapter and is kept in
 * newestBean, which item taps use to open the event detail with the current member's id. The right
 * bar button opens a form page for publishing an event.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.SameCityAdapter;
import com.teltatix.nb.bean.FindSameCityNewestActivityBean;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.RefreshListView;

import java.util.List;

/**
 * @category 同城活动首页
 */
public class SameLocationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView shaoErPeiXun, qinZiJuHui, jiaoYouHuoDong, outDoorActivity,
			interestings, other;
	private RefreshListView listView;
	private HttpUtils httpUtils;
	private RequestParams params;
	/**
	 * Page number and page size sent with the list request; nothing shown here changes them, so
	 * only the first six events load.
	 */
	private int currentIndex = 1;
	private int pageSize = 6;
	private InteractListBean<FindSameCityNewestActivityBean> newestBean;
	private SameCityAdapter adapter;
	@SuppressWarnings("unused")
	private List<String> list = null;
	private MemberinfoBean<RoomListBean> memberinfoBean = null;

	public static void lanuch(Context context,
			MemberinfoBean<RoomListBean> memberinfoBean) {
		Intent intent = new Intent(context, SameLocationActivity.class);
		intent.putExtra("memberinfoBean", memberinfoBean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.same_city_activity_layout);
		// Unchecked cast of the Serializable that lanuch put in the intent; its id is passed on
		// when an item is tapped.
		memberinfoBean = (MemberinfoBean<RoomListBean>) getIntent()
				.getSerializableExtra("memberinfoBean");
		httpUtils = new HttpUtils();
		// Created once and filled by getNewestActivity. Every later call adds its body parameters
		// to this same object.
		params = new RequestParams();
		initAutoTitle();
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		getNewestActivity();
	}

	/**
	 * 获取最新的同城活动
	 */
	private void getNewestActivity() {
		String url = NeighborConstants.SERVER + "/party/list?";
		// The type filter is sent empty for the newest-events list.
		params.addBodyParameter("param[type]", "");
		params.addBodyParameter("pagination.currentPage", currentIndex + "");
		params.addBodyParameter("pagination.pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtis.showTast(SameLocationActivity.this, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtis.log(">>>>>>>>>>>>" + info.result);
						if (info != null) {
							// Parses the JSON into a typed list bean. A new adapter replaces the
							// old one, so the list shows only this response.
							newestBean = JSONObject
									.parseObject(
											info.result,
											new TypeReference<InteractListBean<FindSameCityNewestActivityBean>>() {
											});
							adapter = new SameCityAdapter(
									SameLocationActivity.this, newestBean);
							listView.setAdapter(adapter);
						}
					}
				});
	}

	/**
	 * 初始化标题
	 */
	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		// The left button has no text but still closes the screen when tapped, as which 0.
		navigationBar.setLeftBarButton("");
		navigationBar.setRightBarButton("发布");
		navigationBar.setBarTitle("同城的活动");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {
			@Override
			public void OnNavigationButtonClick(int which) {
				if (which == 0) {
					finish();
				} else if (which == 1) {
					// The publish button opens the form page in HomePagerClickActivity, passing 1
					// as the third argument.
					HomePagerClickActivity.lanuch(SameLocationActivity.this,
							"http://forms.example/f.php?t=FORM_ID", 1);
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (RefreshListView) findViewById(R.id.newstList);
		listView.setOnItemClickListener(new OnListItemClickListener());
		// The header is inflated without a parent and added to the inner list, so it takes list
		// positions before the first event.
		View headView = LayoutInflater.from(SameLocationActivity.this)
				.inflate(R.layout.same_location_list_head_layout, null);
		listView.getRefreshableView().addHeaderView(headView);
		shaoErPeiXun = (TextView) headView.findViewById(R.id.shaoErPeiXun);
		qinZiJuHui = (TextView) headView.findViewById(R.id.qinZiJuHui);
		jiaoYouHuoDong = (TextView) headView.findViewById(R.id.jiaoYouHuoDong);
		outDoorActivity = (TextView) headView
				.findViewById(R.id.outdoorActivity);
		interestings = (TextView) headView.findViewById(R.id.interestings);
		other = (TextView) headView.findViewById(R.id.other);
		shaoErPeiXun.setOnClickListener(this);
		qinZiJuHui.setOnClickListener(this);
		jiaoYouHuoDong.setOnClickListener(this);
		outDoorActivity.setOnClickListener(this);
		interestings.setOnClickListener(this);
		other.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only two of the six category buttons respond, each with a toast; clicks on the other
		// four fall through the switch.
		switch (view.getId()) {
		case R.id.shaoErPeiXun:
			LogUtis.showTast(SameLocationActivity.this, ">>>>>");
			break;
		case R.id.qinZiJuHui:
			LogUtis.showTast(SameLocationActivity.this, ">>>>");
			break;
		}
	}

	/**
	 * @category 列表按钮监听事件
	 */
	public class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Subtracts 2 from the clicked position to index the content, so position 2 opens the
			// first event; the event id and the member id go to the detail screen. The header rows
			// before it open nothing.
			if (position < 2) {
				return;
			}
			SameLocationListItemActivity
					.lanuch(SameLocationActivity.this, newestBean.getContent()
							.get(position - 2).getId(), memberinfoBean.getId());
		}
	}
}
