/*
 * Shows one notice's detail screen: the id that lanuch stores under "mid" is read in onCreate,
 * sent to the news detail endpoint, and the parsed reply fills the title, HTML body and date
 * views. initView must run before initData, because initData only sends the request and its
 * callback writes into the view fields once the reply arrives. A reply without content shows the
 * server's message as a toast instead.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.NeighborMsgDetailBean;
import com.teltatix.nb.bean.NeighborMsgDetalContentBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公告详情内容
 */
public class NeighborMessageDetailActivity extends BaseActivity {
	
	private TextView title;
	private TextView content;
	private TextView time;
	private String id;
	
	private HttpUtils httpUtils;
	private HttpHandler httpHandler;
	private NeighborMsgDetailBean<NeighborMsgDetalContentBean> detailBean;
	
	/**
	 * The id travels under the "mid" key that onCreate reads back; a null id becomes the text
	 * "null" in the request URL.
	 */
	public static void lanuch(Context context, String id) {
		Intent intent = new Intent(context, NeighborMessageDetailActivity.class);
		intent.putExtra("mid", id);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The translucent status flag exists only from KitKat (API 19), so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.neighbor_message_detail_layout);
		
		httpUtils = new HttpUtils();
		id = getIntent().getStringExtra("mid");
		// initView runs before initData so the fields the response callback writes into are
		// already set.
		initView();
		initData();
		initAutoTitle();
	}


	/**
	 * 设置导航栏
	 */
	private void initAutoTitle() {
		//标题导航栏
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("公告详情");
		NavigationBar.NavigationBarListener listener= new NavigationBar.NavigationBarListener() {
			
			@Override
			public void OnNavigationButtonClick(int which) {
				// Index 0 is the left button; any other index is ignored.
				switch(which){
				case 0:
					finish();
					break;
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}


	private void initData() {
		// The id goes in the query string even though the request is a POST with no body.
		String detailUrll = NeighborConstants.SERVER + "/news/detail?newsId=" + id;
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, detailUrll, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.showTast(NeighborMessageDetailActivity.this, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				LogUtis.log(info.result);
				// The TypeReference keeps the generic content type, so getContent returns a
				// NeighborMsgDetalContentBean rather than a raw JSON map.
				detailBean = JSONObject.parseObject(info.result, new TypeReference<NeighborMsgDetailBean<NeighborMsgDetalContentBean>>() {});
				if (detailBean != null && detailBean.getContent() != null) {
					title.setText(detailBean.getContent().getTitle());
					content.setVisibility(View.VISIBLE);
					content.setText(Html.fromHtml(detailBean.getContent().getContent()));
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
					// create_time must be a decimal string of epoch milliseconds; a non-numeric
					// value throws NumberFormatException here after the title and body are already
					// shown.
					date.setTime(Long.parseLong(detailBean.getContent().getCreate_time()));
					time.setText(sdf.format(date));
				} else if (detailBean != null) {
					LogUtis.showTast(NeighborMessageDetailActivity.this, detailBean.getMsg());
				}
			}
			
		});
		
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
	}
}
