/*
 * Shows a pull-to-refresh list of renting entries, fetched page by page with a POST to the renting
 * list endpoint. Pulling down resets the page counter `num` to 1 and reloads the list. Pulling up
 * advances `num` and appends the next page, but only while `moreSize` says the last page was full.
 * The request callbacks share `num`, `moreSize` and `wantLentList` with the refresh listener:
 * success rebuilds or extends the list and the adapter, and failure rolls `num` back. The title
 * bar's right button opens the publish screen with the member passed in at launch.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.JinRiYouHuiAdapter;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.bean.WantLentHouseBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要租房列表
 */
public class JinRiYouHuiActivity extends BaseActivity {

	// 请求数据API
	private HttpUtils httpUtils;
	// 请求参数
	private RequestParams params;
	// 会员信息
	private MemberinfoBean memberinfoBean;
	// 列表
	private RefreshListView refreshListView;
	// 适配器
	private JinRiYouHuiAdapter youHuiAdapter;
	// 每页条数
	private String pageSize = "10";
	// 刷新 再次获取数据的页数
	private int num =1;
	// 是否还有下一页
	private boolean moreSize =true;
	
	// 我要租房集合
	private List<WantLentHouseBean<InteractImageListBean>> wantLentList =null;
	// 我要租房实体
	private NeighborMsgBean<WantLentHouseBean<InteractImageListBean>> wanLentBean =null;
	
	/**
	 * Passes the member as a Serializable extra under the key "memberinfoBean", which onCreate
	 * reads back with getSerializableExtra.
	 */
	public static void Lanuch(Context mContext ,MemberinfoBean memberinfoBean) {
		Intent it = new Intent(mContext ,JinRiYouHuiActivity.class);
		it.putExtra("memberinfoBean", memberinfoBean);
		mContext.startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.jinri_youhui_layout);
		memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra("memberinfoBean");
    	httpUtils = new HttpUtils();
    	// The list view must be set up before the first request, because both request callbacks
    	// call onRefreshComplete on refreshListView.
    	params = new RequestParams();
    	// 实例化下拉刷新Listview
    	initListView();
    	// 获取第一页列表数据
    	intListData("1");
    	
		// 实例化标题视图
		initAutoTitle();
	}
	
	
	@SuppressWarnings("static-access")
	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setBarTitle("我要租房");
		navigationBar.setRightBarButton("我要发布");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// 0 is the left button and closes the screen; 1 is the right button and opens
				// HouseHireActivity with the member from the launch intent.
				if (which == 0) {
					finish();
				}else if(which == 1){
				    HouseHireActivity.lanuch(JinRiYouHuiActivity.this,memberinfoBean);
				}
			};
		};
		navigationBar.setNavigationBarListener(listener);
	}
	
	/**
	 * 获取列表数据
	 */
	private void intListData(final String currentPage) {
		//获取我要租房数据
		String wantLentUrl  = NeighborConstants.SERVER + "/house/renting/list?";
		// 每次请求使用新的参数，避免分页参数重复累加
		params = new RequestParams();
		// Paging goes as form body fields. pageSize is the string "10", which matches the literal
		// 10 used in onSuccess to decide whether another page exists.
		params.addBodyParameter("pagination.currentPage", currentPage);
		params.addBodyParameter("pagination.pageSize", pageSize);
		httpUtils.send(HttpRequest.HttpMethod.POST, wantLentUrl, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.log(">>>我要租房 ---  请求失败》》》"+arg1);
				refreshListView.onRefreshComplete();
				// Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
				// same page again; page 1 is never decremented.
				if (num > 1) {
					num--;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtis.log(">>>我要租房 --- 请求成功》》》"+responseInfo.result);
				refreshListView.onRefreshComplete();
				// TypeReference keeps the nested generic types, so the content items are built as
				// WantLentHouseBean objects.
				wanLentBean = JSONObject.parseObject(responseInfo.result, new  TypeReference<NeighborMsgBean<WantLentHouseBean<InteractImageListBean>>>() {});
				if(wanLentBean!=null){
					// 第一页重新开始，之后的页接在已加载的后面
					if (currentPage.equals("1") || wantLentList == null) {
						wantLentList = new ArrayList<WantLentHouseBean<InteractImageListBean>>();
					}
					wantLentList.addAll(wanLentBean.getContent());
					// A short page marks the end. For example, page 2 returning 4 items makes the
					// list 14 long and sets moreSize false, so the next pull-up only closes the
					// refresh indicator.
					if (wanLentBean.getContent().size()<10) {
						moreSize = false;
					}else{
						moreSize = true;
					}
				}
				// A new adapter is built over the whole accumulated list on each success, so the
				// view shows every page loaded so far.
				youHuiAdapter = new JinRiYouHuiAdapter(JinRiYouHuiActivity.this, wantLentList);
				refreshListView.setAdapter(youHuiAdapter);
			}
		});
	}

	private void initListView() {
		refreshListView = (RefreshListView) findViewById(R.id.YouHuiList);
		// BOTH turns on pull-down and pull-up, which arrive in the two OnRefreshListener2
		// callbacks below.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new OnRefreshListListener());
	}
	public class OnRefreshListListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Resetting num keeps later pull-ups counting from page 2 again after a reload.
			num = 1;
			intListData("1");
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			
			if (moreSize) {
				num++;
				intListData(num+"");
			}else{
				// With no further page the indicator still has to be closed, or the list would
				// stay in its refreshing state.
				refreshListView.onRefreshComplete();
			}
		}
		
	}

	
}
