/*
 * Builds the signed-in user's own page. It shows the topic, follow and fan counts, nickname,
 * signature and avatar, and routes taps on its rows to the matching activities, passing either the
 * member bean or its id. The bean comes from the newInstance arguments and is read in
 * onViewCreated before initView wires the click listeners. onResume refreshes the text each time
 * the page returns, preferring non-empty values saved in the "userInfo" preferences over the
 * bean's fields. The exit row builds a confirm dialog whose positive button clears stored login
 * data and returns to StartInActivity.
 */
package com.teltatix.nb.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.activity.AboutNeighborActivity;
import com.teltatix.nb.activity.BindHouseActivity;
import com.teltatix.nb.activity.ComplaintMessageBox;
import com.teltatix.nb.activity.MyDataActivity;
import com.teltatix.nb.activity.MyFenSiActivity;
import com.teltatix.nb.activity.MyGuanZhuActivity;
import com.teltatix.nb.activity.MyHuaTiActivity;
import com.teltatix.nb.activity.NeighborMessageActivity;
import com.teltatix.nb.activity.ReportFixHelping;
import com.teltatix.nb.activity.StartInActivity;
import com.teltatix.nb.activity.UserQueryChargeMsgActivity;
import com.teltatix.nb.bean.ImageUploadSuccessBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.dialog.ConfirmDialog;
import com.teltatix.nb.utils.GetAndSetSharedPreferenceArgument;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;

import java.util.Map;

/**
 * 我的主页Fragment
 */
public class MyFragment extends Fragment implements View.OnClickListener{

    /**
     * 用户信息布局
     */
	private View userMessageLayout;
	
	/**
	 * 用户头像
	 */
	private CircularImage loginUserImage;
	
	/**
	 * 关注按钮
	 */
	private TextView guanZhuBtn;
	
	/**
	 * 用户昵称
	 */
	private TextView name;
	
	/**
	 * 用户签名
	 */
	private TextView autograph;
	
	/**
	 * 话题布局
	 */
	private LinearLayout huaTiLayout;
	
	/**
	 * 关注布局
	 */
	private LinearLayout guanZhuLayout;
	
	/**
	 * 粉丝布局
	 */
	private LinearLayout fenSiLayout;
	
	/**
	 * 话题数量
	 */
	private TextView huaTiNum;
	
	/**
	 * 关注数量
	 */
	private TextView guanZhuNum;
	
	/**
	 * 粉丝数量
	 */
	private TextView fenSiNum;
	
	/**
	 * 绑定房产RelativeLayout
	 */
	private RelativeLayout bindHouseLayout;
	
	/**
	 * 小区公告RelativeLayout
	 */
	private RelativeLayout xiaoQuGongGaoLayout;
	
	/**
	 * 费用查询RelativeLayout
	 */
	private RelativeLayout feiyongChaXunLayout;
	
	/**
	 * 报修求助RelativeLayout
	 */
	private RelativeLayout baoXiuQiuZhuLayout;
	
	/**
	 * 投诉建议RelativeLayout
	 */
	private RelativeLayout touSuJianYiLayout;
	
	/**
	 * 我的活动RelativeLayout
	 */
	private RelativeLayout woDeHuoDongLayout;
	
	/**
	 * 我的闲置RelativeLayout
	 */
	private RelativeLayout woDeXianZhiLayout;
	
	/**
	 * 我的资料RelativeLayout
	 */
	private RelativeLayout woDeZiLiaoLayout;
	
	/**
	 * 关于邻居RelativeLayout
	 */
	private RelativeLayout guanYuLinJuLayout;
	
	/**
	 * 退出登录RelativeLayout
	 */
	private RelativeLayout exitLayout;
	
	private int request;
	
	private Map<String,String> intentMap = null;
	
	private MemberinfoBean<RoomListBean> memberinfoBean = null;
	
	private ImageUploadSuccessBean uploadBean = null;

	/**
	 * Stores the member under the "memberinfo" key, which onViewCreated reads back.
	 */
	public static MyFragment newInstance(MemberinfoBean<RoomListBean> memberinfoBean) {
		MyFragment myFragment = new MyFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberinfo", memberinfoBean);
		myFragment.setArguments(bundle);
		return myFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_islogin_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onClick and onResume both use memberinfoBean, so it must be set here first. A fragment
		// without arguments throws on this line.
		memberinfoBean = (MemberinfoBean<RoomListBean>) getArguments().getSerializable("memberinfo");
		initView(view);
		initData();
	}

	private void initData() {

	}

	/**
	 * 初始化组件
	 * @param v
	 */
	private void initView(View v) {
		userMessageLayout = v.findViewById(R.id.userMessageLayout);
		// The avatar, nickname, signature and follow button are looked up inside userMessageLayout
		// rather than the whole page view.
		loginUserImage = (CircularImage)userMessageLayout.findViewById(R.id.headImage);
		loginUserImage.setOnClickListener(this);
		name = (TextView)userMessageLayout.findViewById(R.id.name);
		name.setOnClickListener(this);
		autograph = (TextView)userMessageLayout.findViewById(R.id.autograph);
		autograph.setOnClickListener(this);
		guanZhuBtn = (TextView)userMessageLayout.findViewById(R.id.guanZhuBtn);
		// The follow button is hidden on this page, and nothing in this class shows it again.
		guanZhuBtn.setVisibility(View.GONE);
		huaTiLayout = (LinearLayout)v.findViewById(R.id.huaTiLayout);
		huaTiLayout.setOnClickListener(this);
		guanZhuLayout = (LinearLayout)v.findViewById(R.id.guanZhuLayout);
		guanZhuLayout.setOnClickListener(this);
		fenSiLayout = (LinearLayout)v.findViewById(R.id.fenSiLayout);
		fenSiLayout.setOnClickListener(this);
		huaTiNum = (TextView)v.findViewById(R.id.huaTiNum);
		guanZhuNum = (TextView)v.findViewById(R.id.guanZhuNum);
		fenSiNum = (TextView)v.findViewById(R.id.fenSiNum);
		
		bindHouseLayout = (RelativeLayout)v.findViewById(R.id.bindHouseLayout);
		bindHouseLayout.setOnClickListener(this);
		xiaoQuGongGaoLayout = (RelativeLayout)v.findViewById(R.id.xiaoQuGongGaoLayout);
		xiaoQuGongGaoLayout.setOnClickListener(this);
		feiyongChaXunLayout = (RelativeLayout)v.findViewById(R.id.feiYongChaXunLayout);
		feiyongChaXunLayout.setOnClickListener(this);
		
		baoXiuQiuZhuLayout = (RelativeLayout)v.findViewById(R.id.baoXiuQiuZhuLayout);
		baoXiuQiuZhuLayout.setOnClickListener(this);
		// The id's capital T must match both the layout and the case label in onClick.
		touSuJianYiLayout = (RelativeLayout)v.findViewById(R.id.TouSuJianYiLayout);
		touSuJianYiLayout.setOnClickListener(this);
		woDeHuoDongLayout = (RelativeLayout)v.findViewById(R.id.woDeHuoDongLayout);
		woDeHuoDongLayout.setOnClickListener(this);
		woDeXianZhiLayout = (RelativeLayout)v.findViewById(R.id.woDeXianZhiLayout);
		woDeXianZhiLayout.setOnClickListener(this);
		woDeZiLiaoLayout = (RelativeLayout)v.findViewById(R.id.woDeZiLiaoLayout);
		woDeZiLiaoLayout.setOnClickListener(this);
		guanYuLinJuLayout = (RelativeLayout)v.findViewById(R.id.aboutLinJuLayout);
		guanYuLinJuLayout.setOnClickListener(this);
		exitLayout = (RelativeLayout)v.findViewById(R.id.exitLayout);
		exitLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case opens one activity. Some take the whole member bean and others only getId().
		// The follow and fan lists get the string flags "false" and "true". A clicked id with no
		// case falls through and does nothing.
		switch (v.getId()) {
		
		case R.id.huaTiLayout:
			MyHuaTiActivity.lanuch(getActivity(),memberinfoBean);
			break;
			
		case R.id.guanZhuLayout:
			MyGuanZhuActivity.lanuch(getActivity(),memberinfoBean,"false");
			break;
			
		case R.id.fenSiLayout:
			MyFenSiActivity.lanuch(getActivity(),memberinfoBean,"true");
			break;
			
		case R.id.bindHouseLayout:
			BindHouseActivity.lanuch(getActivity(),memberinfoBean.getId());
			break;
		case R.id.xiaoQuGongGaoLayout:
			NeighborMessageActivity.lanuch(getActivity());
			break;
			
		case R.id.feiYongChaXunLayout:
			UserQueryChargeMsgActivity.lanuch(getActivity(), memberinfoBean);
			break;

		case R.id.baoXiuQiuZhuLayout:
		    ReportFixHelping.lanuch(getActivity(),memberinfoBean.getId());
			break;
		case R.id.TouSuJianYiLayout:
		    ComplaintMessageBox.lanuch(getActivity(),memberinfoBean);
			break;
		case R.id.woDeZiLiaoLayout:
			MyDataActivity.lanuch(getActivity(), memberinfoBean);
			break;
		case R.id.aboutLinJuLayout:
			AboutNeighborActivity.lanuch(getActivity());
			break;
		case R.id.exitLayout:
			builddialog();
			break;
		}
	}
	
	
	private void builddialog() {
    	final ConfirmDialog dlg = ConfirmDialog.createDialog(getActivity());
		dlg.setTitle("通知");
		dlg.setMessage("是否退出当前账号？退出后将不能使用除房屋租赁以外的其他服务。");
		dlg.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both preference stores, starts StartInActivity, and only then dismisses
				// the dialog and finishes the host activity, so the earlier steps still have a
				// live activity to use.
				FragmentActivity activity = getActivity();
				// MODE_PRIVATE is the static Context constant reached through an instance.
				// commit() writes the cleared "base64" store synchronously before the next step
				// runs.
				SharedPreferences share = activity.getSharedPreferences("base64", getActivity().MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.clear();
				editor.commit();
				// Wipes the "userInfo" store that onResume reads nickname, signature and avatar
				// from. The key is null because only clearData is called on this helper.
				new GetAndSetSharedPreferenceArgument(null, activity, "userInfo").clearData();
				Intent intent = new Intent(getActivity(),StartInActivity.class);
				getActivity().startActivity(intent);
				dlg.dismiss();
				getActivity().finish();
			}
		});
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		
		// The three counts always come from the bean captured when the fragment was created, not
		// from preferences.
		huaTiNum.setText(memberinfoBean.getArticleNum());
		guanZhuNum.setText(memberinfoBean.getFollowNum());
		fenSiNum.setText(memberinfoBean.getFansNum());
		
		String qianmingText = new GetAndSetSharedPreferenceArgument("sharedQianMing",getActivity(),"userInfo").getParamMethod();
		String nichengText = new GetAndSetSharedPreferenceArgument("sharedNickname",getActivity(),"userInfo").getParamMethod();
		String headUrlStr = new GetAndSetSharedPreferenceArgument("sharedHeadImg",getActivity(),"userInfo").getParamMethod();
		new GetAndSetSharedPreferenceArgument("userSex",getActivity(),"userInfo").getParamMethod();
		
		// A saved value wins only when it is non-null and non-empty. For example, if
		// sharedQianMing is "" the bean's getSignature() is shown instead. The same rule applies
		// to the nickname and the avatar below.
		if(qianmingText!=null && !qianmingText.equals("")){
			autograph.setText(qianmingText);
		}else{
			autograph.setText(memberinfoBean.getSignature());
		}
		if(nichengText!=null && !nichengText.equals("")){
			name.setText(nichengText);
		}else{
			name.setText(memberinfoBean.getNickname());
		}
		// The avatar is loaded by URL through Util.displayImage. It falls back to the bean's
		// getHeaderphoto() when no saved URL exists.
		if(headUrlStr !=null && !headUrlStr.equals("")){
			Util.displayImage(loginUserImage, headUrlStr);
		}else{
			Util.displayImage(loginUserImage, memberinfoBean.getHeaderphoto());
		}
	}
	
	
	
}
