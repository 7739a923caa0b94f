/*
 * Shows the first page of community notices and opens a detail screen when one is tapped. onCreate
 * creates HttpUtils and a single RequestParams and starts the request in initData. It then binds
 * the list view and its click handler in initView and sets up the title bar. The success callback
 * copies the parsed GongGaoListBean items into the list field, which both the adapter and the
 * click handler read.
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

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.NeighborMessageAdapter;
import com.teltatix.nb.bean.GongGaoListBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区通告
 * 
 */
public class NeighborMessageActivity extends BaseActivity {
	private Context context;
	/**
	 * Paging values are kept as strings and sent as they are, page "1" and size "10"; nothing here
	 * changes them.
	 */
	private String currentPage = "1";
	private String pageSize = "10";

	private HttpUtils httpUtils = null;
	/**
	 * initData appends its parameters to this shared object, so it holds exactly one set of paging
	 * values only as long as initData runs once.
	 */
	private RequestParams params = null;
	private RefreshListView messageList;
	private NeighborMsgBean<GongGaoListBean> gongGaoBean = null;
	private List<GongGaoListBean> list = null;

	public static void lanuch(Context context) {
		Intent intent = new Intent(context, NeighborMessageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.neighbor_message_layout);
		httpUtils = new HttpUtils();
		params = new RequestParams();
		// initData runs before initView, so messageList is still null when the request starts. The
		// success callback reads it, which relies on the reply arriving after onCreate has
		// finished.
		initData();
		initView();
		initAutoTitle();
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		// Only the left button text is set, and it carries the screen's label; button 0 closes the
		// screen.
		navigationBar.setLeftBarButton("小区公告");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				switch (which) {
				case 0:
					finish();
					break;
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	private void initData() {
		String url = NeighborConstants.SERVER + "/news/list?";
		params.addBodyParameter("pagination.currentPage", currentPage);
		params.addBodyParameter("pagination.pageSize", pageSize);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String response) {
						// Failures are only logged, so the list stays empty and taps do nothing.
						LogUtis.log(">>>>>>>>失败>>>>>>>>>" + response);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtis.log(">>>>>>>>成功>>>>>>>>>" + responseInfo.result);
						gongGaoBean = JSONObject
								.parseObject(
										responseInfo.result,
										new TypeReference<NeighborMsgBean<GongGaoListBean>>() {
										});
						// A null bean or null content leaves list unset, which the click handler
						// treats as nothing to open.
						if (gongGaoBean != null && gongGaoBean.getContent() != null) {
							// A fresh list copy is shared by the adapter and the click handler, so
							// both index the same entries.
							list = new ArrayList<GongGaoListBean>();
							list.addAll(gongGaoBean.getContent());
							NeighborMessageAdapter adapter = new NeighborMessageAdapter(
									NeighborMessageActivity.this, list);
							messageList.setAdapter(adapter);
						}
					}
				});
	}

	private void initView() {
		messageList = (RefreshListView) findViewById(R.id.neighborMsgList);
		messageList.setOnItemClickListener(new MessageListItemClick());
	}

	public class MessageListItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// list is null until a reply with content arrives, so taps before that are ignored.
			if (list != null) {
				// Positions are offset by one: a tap at position 1 opens list entry 0, and the
				// detail screen receives only that entry's id.
				NeighborMessageDetailActivity.lanuch(
						NeighborMessageActivity.this, list.get(position - 1)
								.getId());
			}
		}
	}
}
