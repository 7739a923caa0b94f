/*
 * Lists the member's delivery addresses in a pull-to-refresh scroll view, loaded with a POST to
 * the server's address-list endpoint. The member comes from the "memberinfoBean" extra that lanuch
 * sets. The list is reloaded on every onResume and every pull-down, and a DELETE_SUCCESS bus event
 * puts the view into its refreshing state. Tapping a row opens the edit screen for that address,
 * and the add button opens the add screen. Each successful response replaces both the backing list
 * and the adapter.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.ShouHuoAddressAdapter;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.ShouHuoAddressBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.widget.ListViewForScrollView;
import com.teltatix.nb.widget.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserAddressActivity extends BaseActivity {

	private TextView addAddress;

	private PullToRefreshScrollView pullToRefreshScrollView;

	private ListViewForScrollView shouhuoListView;

	private MemberinfoBean memberinfoBean = null;

	private HttpUtils httpUtils = null;

	private ShouHuoAddressAdapter adapter = null;

	private InteractListBean<ShouHuoAddressBean> shouhuoBean = null;

	private List<ShouHuoAddressBean> shouhuoList = null;

	public static void lanuch(Context mContext, MemberinfoBean memberinfoBean) {
		Intent intent = new Intent(mContext, UserAddressActivity.class);
		// The key must match the getSerializableExtra call in onCreate; showAddress reads the
		// member id from that object.
		intent.putExtra("memberinfoBean", memberinfoBean);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.add_user_address_layout);
		httpUtils = new HttpUtils();
		memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra("memberinfoBean");
		initView();
		registerEvent();
		initAutoTitle();
	}

	/*
	 * 设置标题
	 */
	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("收货地址");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {
			@Override
			public void OnNavigationButtonClick(int which) {
				switch (which) {
					// Index 0 is the left button labelled above; it closes this screen.
					case 0 :
						finish();
						break;
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	private void registerEvent() {
		EventBus.getDefault().register(this, "onMessageNotify", MessageNotify.class);
	}

	public void onMessageNotify(MessageNotify notify) {
		switch (notify) {
			case DELETE_SUCCESS :
				pullToRefreshScrollView.setRefreshing();
				break;
		}
	}

	private void initView() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollAddr);
		// BOTH enables pull-up as well as pull-down, but only pull-down loads data.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new OnScrollRefreshListener());
		addAddress = (TextView) findViewById(R.id.addAddress);
		shouhuoListView = (ListViewForScrollView) findViewById(R.id.addressList);
		shouhuoListView.setOnItemClickListener(new AddressItemOnClick());
		addAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddUserAddressActivity.lanuch(UserAddressActivity.this, memberinfoBean);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the refresh indicator that both request callbacks clear with onRefreshComplete, so
		// every load ends with the indicator hidden.
		pullToRefreshScrollView.setRefreshing();
		showAddress();
	}

	public void showAddress() {
		String getAddrUrl = NeighborConstants.SERVER + "/member/address/list?";
		RequestParams params = new RequestParams();
		String memberId = memberinfoBean.getId();
		// A null or empty id is left out, and the request is still sent without a memberId
		// parameter.
		if (memberId != null && !memberId.equals("")) {
			params.addBodyParameter("memberId", memberId);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, getAddrUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only the indicator is cleared; the previous list and adapter stay on
				// screen.
				pullToRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				pullToRefreshScrollView.onRefreshComplete();
				// A new list on each success keeps shouhuoList and the adapter in step, since row
				// clicks index straight into shouhuoList.
				shouhuoList = new ArrayList<ShouHuoAddressBean>();
				shouhuoBean = JSONObject.parseObject(arg0.result, new TypeReference<InteractListBean<ShouHuoAddressBean>>() {
				});
				// A body that parses to null or has no content gives an empty list, so the view
				// shows no rows rather than stale ones.
				if (shouhuoBean != null && shouhuoBean.getContent() != null) {
					shouhuoList.addAll(shouhuoBean.getContent());
				}
				adapter = new ShouHuoAddressAdapter(UserAddressActivity.this, shouhuoList);
				shouhuoListView.setAdapter(adapter);
			}
		});
	}

	public class AddressItemOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes shouhuoList directly because that same list backs the
			// adapter set in showAddress.
			UserEditAddressAvtivity.lanuch(UserAddressActivity.this, shouhuoList.get(position));
		}

	}

	public class OnScrollRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			showAddress();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Pull-up loads nothing; completing at once stops the indicator from spinning forever.
			pullToRefreshScrollView.onRefreshComplete();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerEvent in onCreate so the bus stops delivering to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
