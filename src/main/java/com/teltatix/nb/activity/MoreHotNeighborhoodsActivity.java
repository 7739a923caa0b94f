/*
 * Lists popular communities by posting one request for page 1, with ten entries, to the community
 * list endpoint and showing the parsed entries in a plain ListView. The view is looked up before
 * the request is sent, since the success callback sets the adapter on it. A failed request is
 * ignored and leaves the list empty. The title bar's left button closes the screen.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.MoreHotNeighborhoodsAdapter;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MoreHotNeighborBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多热门小区
 */
public class MoreHotNeighborhoodsActivity extends BaseActivity {
	// 请求网络工具
	private HttpUtils httpUtils;
	// 当前页
	private int currentPage = 1;
	// pagesize
	private int pageSize = 10;
	// 列表数据
	private ListView refreshList;
	// 热门小区bean
	private InteractListBean<MoreHotNeighborBean> hotNeighborBean;
	// list
	private List<MoreHotNeighborBean> list = null;
	// adapter
	private MoreHotNeighborhoodsAdapter adapter;
	
	
	
	/**
	 * 启动界面
	 */
	public static void lanuch(Context context){
		// Starts the screen with no extras; it needs no member data.
		Intent intent = new Intent(context,MoreHotNeighborhoodsActivity.class);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.more_hot_neighborhood_layout);
		// 请求网络工具
		httpUtils = new HttpUtils();
		// 自定义标题实例
		initAutoTitle();
		// 初始化 view
		initView();
		// 热门小区
		getHotNeighbor();
		
	}
	
	
	/**
	 * 热门小区
	 */
	private void getHotNeighbor() {
		String url = NeighborConstants.SERVER + "/community/list?";
		RequestParams params =new RequestParams();
		// currentPage and pageSize are never changed, so only the first ten communities are
		// requested.
		params.addBodyParameter("pagination.currentPage", currentPage+"");
		params.addBodyParameter("pagination.pageSize", pageSize+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			// Failures are dropped silently; the list keeps whatever it showed before.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtis.log(">>>>>>更多热门小区>>>>"+responseInfo.result);
				if(responseInfo!=null){
					// TypeReference keeps the generic item type, so the content is built as
					// MoreHotNeighborBean objects.
					hotNeighborBean = JSONObject.parseObject(responseInfo.result, new TypeReference<InteractListBean<MoreHotNeighborBean>>(){});
					// Nothing changes when the body parses to null or has no content.
					if(hotNeighborBean!=null&&hotNeighborBean.getContent()!=null){
						// The content is copied into a new list, and a new adapter replaces any
						// earlier one.
						list = new ArrayList<MoreHotNeighborBean>();
						list.addAll(hotNeighborBean.getContent());
						adapter = new MoreHotNeighborhoodsAdapter(MoreHotNeighborhoodsActivity.this, list);
						refreshList.setAdapter(adapter);
					}
				}
			}
		});
		
	}


	/**
	 * 初始化view
	 */
	private void initView() {
		refreshList = (ListView) findViewById(R.id.moreHotNeighborhoodList);
		
	}
	
	/**
	 * 自定义标题实例
	 */
	@SuppressWarnings("static-access")
	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setRightBarButton("");
		navigationBar.setBarTitle("热门小区");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// Only 0, the left button, is handled, and it closes the screen; other values do
				// nothing.
				if (which == 0) {
					finish();
				}
			};
		};
		navigationBar.setNavigationBarListener(listener);
	}
	
}
