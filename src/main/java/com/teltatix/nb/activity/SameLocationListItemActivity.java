/*
 * Shows the detail page of one party, picked by the id and mid extras, and lets the member sign up
 * for it. onCreate sends the detail request, binds the views, then sends the sign-up list request.
 * Each reply is parsed with fastjson into its bean field and then written into the views by
 * initData or setXiaoQuContent. Tapping the sign-up button posts a join request and then reloads
 * the sign-up list. The views and both bean fields are shared by these callbacks, so the reply
 * handlers rely on initView having already run.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.teltatix.nb.adapter.XiaoQuLinJuAdapter;
import com.teltatix.nb.bean.FindSameCityNewestItemDetailBean;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.NeighborMsgDetailBean;
import com.teltatix.nb.bean.XiaoQuLinJuBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.TimeUtils;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.NavigationBar;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class SameLocationListItemActivity extends BaseActivity implements View.OnClickListener{
	private ImageView sameCityItemDetailHeadImgId;//图片1
	private ImageView detailMore;//更多
	private ImageView detaiActivityCircularImage;//头像圆形
	private ImageView detailActivityImage1;//图片2
	private ImageView detailActivityImage2;//图片3
	private HListView detailActivityImgList;//报名列表
	private TextView activityTheme;//活动主题
	private TextView detailActivityStartTime;//开始时间
	private TextView detailActivityEndTime;//结束时间
	private TextView detailAddress;//地址
	private TextView detailFee;//费用
	private TextView detailActivityBaoMingNum;//已报名的人数
	private TextView detailActivityBaoMingBtn;//我要报名
	private TextView detailActivityPersonName;//联系人
	private TextView detailActivityPersonPhoneNum;//联系人电话
	private TextView detailActivityJieShaoDetail;//介绍
	private TextView detailActivityOtherSayingDetail;//推荐
	/**
	 * Paging values sent with the sign-up list request. Nothing here changes them, so every load
	 * asks for page 1 with 10 entries.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private InteractListBean<XiaoQuLinJuBean> xiaoQuLinJu = null;
	private NeighborMsgDetailBean<FindSameCityNewestItemDetailBean> newestDetailBean = null;
	private HttpUtils httpUtils;
	private XiaoQuLinJuAdapter xiaoQuLinJuAdapter;
	private List<String> imgList;
	/**
	 * Party id and member id, read from the intent extras in onCreate and sent with the detail,
	 * list and join requests.
	 */
	private String id;
	private String mid;
	
	/**
	 * Starts this screen. The extra keys "id" and "mid" must match the ones read back in onCreate,
	 * or both ids arrive as null.
	 */
	public static void lanuch(Context context,String id,String memberId) {
		Intent intent = new Intent(context, SameLocationListItemActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("mid", memberId);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// From Android 4.4 on, the status bar is made translucent so the layout can draw beneath
		// it. Older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		setContentView(R.layout.same_location_list_item_layout);
		
		// One HttpUtils instance is shared by all three requests, so it must exist before
		// getDetailContent and getJoinPerson are called.
		httpUtils = new HttpUtils();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		mid = intent.getStringExtra("mid");
		
		initAutoTitle();
		
		// The request is sent before initView binds the views, so initData relies on the reply
		// being handled after onCreate has finished.
		getDetailContent();//获取活动详情
		initView();
		getJoinPerson();
	}

	/**
	 * Loads the members signed up for this party and shows their count and avatars. It is called
	 * from onCreate and again after each join request succeeds.
	 */
	private void getJoinPerson() {
		String url = NeighborConstants.SERVER + "/party/join/list?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param[partyId]", id);
		params.addBodyParameter("param[memberId]", mid);
		params.addBodyParameter("pagination.currentPage", currentPage + "");
		params.addBodyParameter("pagination.pageSize", pageSize + "");
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.log(">>>>>获取报名列表>>>>>" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtis.log(">>>>>获取报名列表>>>>>" + arg0.result);
				if (arg0 != null) {
					xiaoQuLinJu = JSONObject.parseObject(arg0.result, 
							new TypeReference<InteractListBean<XiaoQuLinJuBean>>() {});
					// When parsing yields no bean or no content, the list on screen stays as it
					// was.
					if (xiaoQuLinJu != null && xiaoQuLinJu.getContent() != null) {
						setXiaoQuContent();
					}
				}
			}
		});
	}
	
	/**
	 * 设置邻居报名的数据
	 */
	private void setXiaoQuContent() {
		// The count is the size of the returned page, not a server total. With three entries the
		// label reads 已报名的人(3)人.
		detailActivityBaoMingNum.setText("已报名的人(" + xiaoQuLinJu.getContent().size() + ")人");
		// A new list and a new adapter are built on every refresh, so repeated loads replace the
		// shown avatars rather than append to them. Each entry is one member's header photo, in
		// the order the server sent them.
		imgList = new ArrayList<String>();
		for (int i = 0; i < xiaoQuLinJu.getContent().size(); i++) {
			imgList.add(xiaoQuLinJu.getContent().get(i).getHeaderphoto());
		}
		xiaoQuLinJuAdapter = new XiaoQuLinJuAdapter(this, imgList);
		detailActivityImgList.setAdapter(xiaoQuLinJuAdapter);
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		sameCityItemDetailHeadImgId = (ImageView) findViewById(R.id.sameCityItemDetailHeadImgId);
		detailMore = (ImageView) findViewById(R.id.detailMore);
		detaiActivityCircularImage = (ImageView) findViewById(R.id.detaiActivityCircularImage);
		detailActivityImage1 = (ImageView) findViewById(R.id.detailActivityImage1);
		detailActivityImage2 = (ImageView) findViewById(R.id.detailActivityImage2);
		detailActivityImgList = (HListView) findViewById(R.id.detailActivityImgList);
		activityTheme = (TextView) findViewById(R.id.activityTheme);
		detailActivityStartTime = (TextView) findViewById(R.id.detailActivityStartTime);
		detailActivityEndTime = (TextView) findViewById(R.id.detailActivityEndTime);
		detailAddress = (TextView) findViewById(R.id.detailAddress);
		detailFee = (TextView) findViewById(R.id.detailFee);
		detailActivityBaoMingNum = (TextView) findViewById(R.id.detailActivityBaoMingNum);
		detailActivityBaoMingBtn = (TextView) findViewById(R.id.detailActivityBaoMingBtn);
		detailActivityBaoMingBtn.setOnClickListener(this);
		detailActivityPersonName = (TextView) findViewById(R.id.detailActivityPersonName);
		detailActivityPersonPhoneNum = (TextView) findViewById(R.id.detailActivityPersonPhoneNum);
		detailActivityJieShaoDetail = (TextView) findViewById(R.id.detailActivityJieShaoDetail);
		detailActivityOtherSayingDetail = (TextView) findViewById(R.id.detailActivityOtherSayingDetail);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Leaves every view as laid out when the detail reply parsed to nothing or had no content.
		if (newestDetailBean != null && newestDetailBean.getContent() != null) {
			Util.displayImage(sameCityItemDetailHeadImgId, newestDetailBean.getContent().getImg_a());
			Util.displayImage(detailActivityImage1, newestDetailBean.getContent().getImg_b());
			Util.displayImage(detailActivityImage2, newestDetailBean.getContent().getImg_c());
			activityTheme.setText(newestDetailBean.getContent().getParty_name());
			// Start and end times are passed through TimeUtils.getDateString2 before the label
			// prefix is added.
			detailActivityStartTime.setText("开始时间 ： " + TimeUtils.getDateString2(newestDetailBean.getContent().getStart_time()));
			detailActivityEndTime.setText("结束时间 ： " + TimeUtils.getDateString2(newestDetailBean.getContent().getEnd_time()));
			detailAddress.setText(newestDetailBean.getContent().getSite());
			// The fee is shown as the raw expense value followed by 元/人, so an expense of 50 reads
			// "50 元/人".
			detailFee.setText(newestDetailBean.getContent().getExpense() + " 元/人");
			detailActivityPersonName.setText(newestDetailBean.getContent().getContact());
			detailActivityPersonPhoneNum.setText(newestDetailBean.getContent().getMoblie());
			detailActivityJieShaoDetail.setText(newestDetailBean.getContent().getDescription());
			detailActivityOtherSayingDetail.setText(newestDetailBean.getContent().getRecommend());
		}
	}
	
	/**
	 * Fetches the party by its id and fills the views once the reply is parsed. A failed request
	 * is only logged.
	 */
	private void getDetailContent() {
		String url = NeighborConstants.SERVER + "/party/detail?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.log(">>>>同城活动详情>>>>" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (arg0 != null) {
					LogUtis.log(">>>>同城活动详情>>>>" + arg0.result);
					// The parsed bean is kept in the field so that initData can read it, and it is
					// replaced on each reply.
					newestDetailBean = JSONObject.parseObject(arg0.result,
							new TypeReference<NeighborMsgDetailBean<FindSameCityNewestItemDetailBean>>() {});
					initData();
				}
			}
		});
	}
	
	
	
	/**
	 * 初始化标题栏
	 */
	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setBarTitle("发布新活动");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {
			
			@Override
			public void OnNavigationButtonClick(int which) {
				//左侧按钮返回
				if (which == 0) {
					// Index 0 is the left button. Any other index is ignored.
					finish();
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	@Override
	public void onClick(View arg0) {
		// Only the sign-up button registers this listener, in initView. Any other id falls
		// through.
		switch (arg0.getId()) {
		//我要报名
		case R.id.detailActivityBaoMingBtn:
			baoMingFunction();
			break;
		default:
			break;
		}
	}

	/**
	 * 报名参加活动，成功后刷新报名列表
	 */
	private void baoMingFunction() {
		// Posts a join for this member and party. A successful reply reloads the list whatever its
		// body says, while a failure is only logged and leaves the count on screen unchanged.
		String url = NeighborConstants.SERVER + "/party/join?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("partyId", id);
		params.addBodyParameter("memberId", mid);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.log(">>>>>活动报名点击>>>>>>>" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtis.log(">>>>>活动报名点击>>>>>>>" + arg0.result);
				getJoinPerson();
			}
		});
	}
	
}
