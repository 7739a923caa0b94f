/*
 * Shows one topic's detail screen and lets the user comment on it or join it. onCreate builds the
 * HTTP client and views, then initDetail POSTs the article id to /article/detail. The JSON reply
 * is parsed three times into differently typed beans, and initData binds their header fields,
 * participant avatars, images and comment list. A pull-down refresh, a
 * REFRESH_INTERACT_DETAIL_COMMONT event or a successful join runs the fetch again. The bottom
 * buttons open a ReplyPopupWindow or POST /article/join, and the EventBus registration made in
 * onCreate is removed in onDestroy.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.CommontListAdapter;
import com.teltatix.nb.adapter.ImageListShowAdapter2;
import com.teltatix.nb.adapter.JoinInteractAdapter;
import com.teltatix.nb.api.imp.ICallBack;
import com.teltatix.nb.bean.CommonentListBean;
import com.teltatix.nb.bean.InteractDetailBean;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.bean.JoinPortraitbean;
import com.teltatix.nb.bean.NeighborMsgDetailBean;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.TimeUtils;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.NavigationBar.NavigationBarListener;
import com.teltatix.nb.widget.PullRefreshScrollerView;
import com.teltatix.nb.widget.ReplyPopupWindow;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemClickListener;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class InteractCommontDetailActivity extends BaseActivity {

	private CircularImage commontAvatar;
	/**
	 * Article id from the launch intent; it is sent as articleId by both the detail and join
	 * requests.
	 */
	private String artId = "";
	private TextView nameText;
	private  TextView signatureText;
	private TextView commontTime;
	private TextView commontText;
	private TextView joinPerson;
	private TextView replyMsg;
	private TextView commontCountText;
	private RelativeLayout bottomLayout;
	private HListView hListview;
	private HListView detailImgList;
	private LinearLayout commontListLayout;
	private TextView interaCommontText;
	private TextView interaJoinText;
	private PullRefreshScrollerView interactRefreshLayout;
	private CommontListAdapter commontAdapter;
	private JoinInteractAdapter joinAdapter;
	private  HttpUtils httpUtils = null;
	private  RequestParams params = null;
	private  List<CommonentListBean> commonlist = null;
	private  List<JoinPortraitbean> headList = null;
	/**
	 * Member id from the launch intent, used as memberId when joining and as the sender id of a
	 * reply.
	 */
	private  String mid = "";
	/**
	 * The same detail response is held three times; each copy is parsed with a different element
	 * type so that one list in it deserializes into the matching bean.
	 */
	private NeighborMsgDetailBean<InteractDetailBean<CommonentListBean>> commontListBean;
	private NeighborMsgDetailBean<InteractDetailBean<JoinPortraitbean>> joinListBean ;
	private NeighborMsgDetailBean<InteractDetailBean<InteractImageListBean>> imgListBean ;
	private ReplyPopupWindow replyPopupWindow;
	private int pos;
	private ListView replyListView;
	private CircularImage replyAvatarImg;
	private TextView replyContentText;

	/**
	 * Only the two string extras travel with the intent; onCreate reads them back under the same
	 * keys "artId" and "mid".
	 */
	public static void lanuch(Context activity ,String artid ,String mid) {
		Intent intent = new Intent(activity,InteractCommontDetailActivity.class);
		intent.putExtra("artId", artid);
		intent.putExtra("mid", mid);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), so older devices keep an opaque
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.interact_listview_content_layout2);
		artId = getIntent().getStringExtra("artId");
		mid = getIntent().getStringExtra("mid");
		httpUtils = new HttpUtils();
		params = new RequestParams();
		// initView must run before initDetail, because both request callbacks call
		// onRefreshComplete on interactRefreshLayout.
		registerEvent();
		initView();
		initDetail();
		initAutoTitle();
	}

	private void registerEvent() {
		// Registers onNotifyChange by name as the handler for MessageNotify events; onDestroy
		// undoes this registration.
		EventBus.getDefault().register(this,"onNotifyChange",MessageNotify.class);

	}

	public void onNotifyChange(MessageNotify message) {
		switch (message) {
		case REFRESH_INTERACT_DETAIL_COMMONT:
			// Starts the refresh from code, so the pull-to-refresh listener set in initView
			// reloads the detail without a user gesture.
			interactRefreshLayout.setRefreshing();
			break;

		default:
			break;
		}
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("话题");
		NavigationBarListener listener = new NavigationBarListener() {
			@Override
			public void OnNavigationButtonClick(int which) {
				// The navigation bar reports 0 for its left button, which closes this screen.
				if (0 == which) {
					InteractCommontDetailActivity.this.finish();
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	private void initData() {
		String interactName = commontListBean.getContent().getNickname();
		String signatureName = commontListBean.getContent().getSignature();
		String interactContent = commontListBean.getContent().getContent();
		// The poster's name falls back to the mobile field when the nickname is null or empty.
		if (interactName != null && !interactName.equals("")) {
			nameText.setText(interactName);
		} else {
			nameText.setText(commontListBean.getContent().getMoblie());
		}
		if (signatureName != null && !signatureName.equals("")) {
			signatureText.setText(signatureName);
		} else {
			signatureText.setText("快去设置签名吧");
		}
		commontText.setText(interactContent);
		// create_time must be a numeric string, because Long.parseLong throws on anything else;
		// when it is null the time view keeps its old text.
		if (commontListBean.getContent().getCreate_time() != null) {
			commontTime.setText(TimeUtils.getTimeAgo(
					Long.parseLong(commontListBean.getContent().getCreate_time()),
					InteractCommontDetailActivity.this));
		}
		// The bottom block shows only when the poster's joinPortrait list has at least one entry.
		if (commontListBean.getContent().getJoinPortrait().size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
		}else {
			bottomLayout.setVisibility(View.GONE);
		}
		String publishHead = commontListBean.getContent().getHeaderphoto();
		if (publishHead != null && !publishHead.equals("")) {
			Util.displayImage(commontAvatar, publishHead);
		}
		// Both lists and their adapters are rebuilt on every successful fetch, so a refresh
		// replaces the earlier rows instead of appending to them.
		commonlist = new ArrayList<CommonentListBean>();
		commonlist.addAll(commontListBean.getContent().getCommentList());
		headList = new ArrayList<JoinPortraitbean>();
		headList.addAll(joinListBean.getContent().getJoinPortrait());
		joinAdapter = new JoinInteractAdapter(this, headList);
		hListview.setAdapter(joinAdapter);
		commontAdapter = new CommontListAdapter(this, commonlist);
		replyListView.setAdapter(commontAdapter);
		// Only a null image list hides the strip; an empty list still leaves it visible with no
		// items.
		if(imgListBean.getContent().getImgList() != null) {
			detailImgList.setVisibility(View.VISIBLE);
			ImageListShowAdapter2 imageAdapter = new ImageListShowAdapter2(InteractCommontDetailActivity.this, imgListBean.getContent().getImgList());
			detailImgList.setAdapter(imageAdapter);
		}else {
			detailImgList.setVisibility(View.GONE);
		}
		detailImgList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click reads imgListBean at click time, so it opens the images from the
				// latest fetch, at the clicked position.
				ImageClickShow.lanuch(InteractCommontDetailActivity.this,imgListBean.getContent().getImgList() , position);
			}
		});
		// The comment section and the avatar strip are each hidden when their list is empty, for
		// example when the response has zero comments.
		if (commonlist.size() > 0) {
			commontListLayout.setVisibility(View.VISIBLE);
		}else{
			commontListLayout.setVisibility(View.GONE);
		}
		if (headList.size() > 0) {
			hListview.setVisibility(View.VISIBLE);
		}else{
			hListview.setVisibility(View.GONE);
		}
	}

	private void initDetail() {
		String detailUrl = NeighborConstants.SERVER + "/article/detail?";
		// A fresh RequestParams per call keeps each request's body to this single articleId.
		RequestParams params = new RequestParams();
		// When artId is null or empty, the POST is sent with no articleId at all.
		if (artId != null && !artId.equals("")) {
			params.addBodyParameter("articleId", artId);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, detailUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtis.log(">>>>>>互动详情  失败>>>>>>>>"+arg0.getLocalizedMessage()+arg0.getMessage());
						// The refresh indicator is stopped on failure as well, so a failed pull
						// does not leave the spinner running.
						interactRefreshLayout.onRefreshComplete();
						LogUtis.showTast(InteractCommontDetailActivity.this, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						interactRefreshLayout.onRefreshComplete();
						LogUtis.log(">>>>>>互动详情  成功>>>>>>>>"+arg0.result);
						// JSON parsing happens on the callback with no error handling, so a
						// malformed body throws here.
						commontListBean = JSONObject.parseObject(arg0.result, new TypeReference<NeighborMsgDetailBean<InteractDetailBean<CommonentListBean>>>() {});
						imgListBean = JSONObject.parseObject(arg0.result, new TypeReference<NeighborMsgDetailBean<InteractDetailBean<InteractImageListBean>>>() {});
						joinListBean = JSONObject.parseObject(arg0.result, new TypeReference<NeighborMsgDetailBean<InteractDetailBean<JoinPortraitbean>>>() {});
						// initData runs only when the body parsed and its content object is
						// present; otherwise the views keep their previous values.
						if (commontListBean != null&& !commontListBean.equals("") && commontListBean.getContent() != null) {
							initData();
						}
					}
				});
	}

	private void initView() {
		commontAvatar = (CircularImage) findViewById(R.id.commontAvatarImg);
		nameText = (TextView) findViewById(R.id.nameText);
		signatureText =(TextView) findViewById(R.id.signatureText);
		commontTime = (TextView) findViewById(R.id.commontTime);
		commontText = (TextView) findViewById(R.id.commentText);
		joinPerson = (TextView)findViewById(R.id.JoinPerson);
		replyMsg = (TextView) findViewById(R.id.replyMsg);
		commontCountText = (TextView) findViewById(R.id.commontCountText);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		hListview = (HListView) findViewById(R.id.interactHlist);
		detailImgList = (HListView) findViewById(R.id.detailImgList);
		commontListLayout = (LinearLayout) findViewById(R.id.commontListLayout);
		replyListView = (ListView) findViewById(R.id.comment_list);
		interactRefreshLayout = (PullRefreshScrollerView) findViewById(R.id.interactRefreshLayout);
		// Both pull directions are enabled, but only a pull-down reloads; the pull-up handler just
		// ends the gesture.
		interactRefreshLayout.setMode(Mode.BOTH);
		interactRefreshLayout.setOnRefreshListener(new onScrollViewRefresh());
		interaCommontText = (TextView) findViewById(R.id.interaCommontText);
		interaCommontText.setOnClickListener(new onBottomBtnClick());
		interaJoinText = (TextView) findViewById(R.id.interaJoinText);
		// Both bottom buttons share one listener class, which tells them apart by view id.
		interaJoinText.setOnClickListener(new onBottomBtnClick());
	}

	public class onScrollViewRefresh implements
			OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			initDetail();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Ending the refresh at once stops the pull-up indicator, since there is no next page
			// to load.
			interactRefreshLayout.onRefreshComplete();
		}

	}
	public class onBottomBtnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.interaCommontText:
				// 话题详情尚未加载成功
				if (commontListBean == null || commontListBean.getContent() == null) {
					break;
				}
				// The reply is addressed to the topic's poster (member_id) and sent from mid; both
				// bean arguments are passed as null.
				String 	tId = commontListBean.getContent().getMember_id();
				showReplyDlg(InteractCommontDetailActivity.this, null, mReplyListener,
						null, mid, tId, artId);
				break;
			case R.id.interaJoinText:
				// Joining needs no loaded detail, because it uses only artId and mid from the
				// intent.
				joinTopic();
				break;
			}
		}

	}

	final  ICallBack<CommonentListBean> mReplyListener = new ICallBack<CommonentListBean>() {

		@Override
		public void onResult(CommonentListBean result) {
		}

		@Override
		public void onError(Throwable err) {
			// A failed reply is reported to the user as a toast with the error's message.
			LogUtis.showTast(InteractCommontDetailActivity.this ,  err.getMessage());
		}

	};

	/**
	 * 加入话题
	 */
	private  void  joinTopic() {
		RequestParams params = new RequestParams();
		String  joinUrl = NeighborConstants.SERVER + "/article/join?";
		// The join request sends articleId and memberId as POST body fields.
		params.addBodyParameter("articleId", artId);
		params.addBodyParameter("memberId", mid);
		httpUtils.send(HttpMethod.POST, joinUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.log(">>>>>>>>>>参加  失败》》》》》"+arg1);
				LogUtis.showTast(InteractCommontDetailActivity.this, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Any non-null response shows its msg as a toast, whether or not the join
				// succeeded.
				SuccessRetuenBean  successBean = JSONObject.parseObject(arg0.result, new TypeReference<SuccessRetuenBean>() {});
				if (successBean != null) {
					LogUtis.showTast(InteractCommontDetailActivity.this, successBean.getMsg());
					// Only code "1" counts as success; the screen then reloads itself and posts
					// INTERACT_JOIN_NOTIFY for other subscribers.
					if (successBean.getCode().equals("1")) {
						interactRefreshLayout.setRefreshing();
						EventBus.getDefault().post(MessageNotify.INTERACT_JOIN_NOTIFY);
					}
				}
			}
		});

	}

	/**
	 * 评论
	 */
	private void showReplyDlg(Context mContext,
							  NeighborMsgDetailBean<InteractDetailBean<CommonentListBean>> publishBean,
							  ICallBack<CommonentListBean> mReplyListener,
							  CommonentListBean commontBean,
							  String fromId , String toId ,String artId) {
		// An open popup is dismissed before a new one is built, so at most one reply window is on
		// screen.
		if (null != replyPopupWindow && replyPopupWindow.isShowing()) {
			replyPopupWindow.dismiss();
		}
		replyPopupWindow = new ReplyPopupWindow(InteractCommontDetailActivity.this , publishBean,commontBean,
				mReplyListener ,fromId ,toId,artId );
		replyPopupWindow.setFocusable(true);
		// The keyboard opens with the popup, and the window resizes so the input stays above it.
		replyPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// mContext must be an Activity for this cast; the comment list view only serves as the
		// anchor for a popup placed at the bottom center.
		View view = ((Activity) mContext).findViewById(R.id.comment_list);

		replyPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		replyPopupWindow.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops refresh events from reaching a destroyed activity whose views are
		// gone.
		EventBus.getDefault().unregister(this);
	}
}
