/*
 * Shows the user's neighborhood panel. On view creation it reads the member bean from the fragment
 * arguments and fills in the first room's community, room and image. It then posts a neighbor-list
 * request for that room's id, and a parsed response fills the neighbor count and the horizontal
 * avatar list. Tapping the community name opens a bottom popup of all rooms, built from parallel
 * arrays that setNeighborData fills; picking one updates the labels and requests that community's
 * neighbors. The other two layouts launch activities, one of them with the last parsed neighbor
 * response.
 */
package com.teltatix.nb.fragment;

import com.teltatix.nb.NeighborConstants;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.teltatix.nb.activity.MoreHotNeighborhoodsActivity;
import com.teltatix.nb.activity.MoreNeighborActivity;
import com.teltatix.nb.adapter.PopupwindowMessageAdapter;
import com.teltatix.nb.adapter.XiaoQuLinJuAdapter;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.bean.XiaoQuLinJuBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.Util;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleFragment extends Fragment implements View.OnClickListener {
	private HttpUtils httpUtils;
	private ImageView linujImg;
	private RelativeLayout hotNeighborLayout, xiaoQuLiJuLayout;
	private HListView myNeighborsList;
	private TextView wuYeName, myRoomNum, xiaoQuLinJuNum, moreHotNeighbor, moreNeighbor;
	private MemberinfoBean<RoomListBean> userInfo;
	// 分页
	private int currentPage = 1, pageSize = 10;
	private XiaoQuLinJuAdapter xiaoQuLinJuAdapter;
	/**
	 * Holds the last parsed response; it is null until the first successful parse and after a failed
	 * request. It is passed as-is to MoreNeighborActivity.
	 */
	private InteractListBean<XiaoQuLinJuBean> xiaoQuLinJu = null;
	private List<String> imgList;
	/**
	 * These arrays run parallel by room index, so popup position i picks entry i from each of
	 * them.
	 */
	private String[] strList, imgRoomList, xiaoQuIdList, xiaoQuHeadImgList;

	/**
	 * The bean is stored under "memberinfo", the same key onViewCreated reads back.
	 */
	public static BusinessCircleFragment newInstance(MemberinfoBean memberinfoBean) {
		BusinessCircleFragment newFragment = new BusinessCircleFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberinfo", memberinfoBean);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.linju_ragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		httpUtils = new HttpUtils();
		// The fragment must be created through newInstance, otherwise getArguments() returns null
		// here.
		userInfo = (MemberinfoBean<RoomListBean>) getArguments().getSerializable("memberinfo");
		linujImg = (ImageView) view.findViewById(R.id.linujImg);
		hotNeighborLayout = (RelativeLayout) view.findViewById(R.id.hotNeighborLayout);
		xiaoQuLiJuLayout = (RelativeLayout) view.findViewById(R.id.xiaoQuLinJuLayout);
		myNeighborsList = (HListView) view.findViewById(R.id.myNeighborsList);
		wuYeName = (TextView) view.findViewById(R.id.wuYeName);
		myRoomNum = (TextView) view.findViewById(R.id.myRoomNum);
		xiaoQuLinJuNum = (TextView) view.findViewById(R.id.xiaoQuLinJuNum);
		moreHotNeighbor = (TextView) view.findViewById(R.id.moreHotNeighbor);
		moreNeighbor = (TextView) view.findViewById(R.id.moreNeighbor);
		hotNeighborLayout.setOnClickListener(this);
		xiaoQuLiJuLayout.setOnClickListener(this);
		wuYeName.setOnClickListener(this);
		initData();
	}

	private void initData() {
		setNeighborData();
	}

	private void setNeighborData() {
		if (userInfo != null) {
			if (!userInfo.getRooms().isEmpty()) {
				wuYeName.setText(userInfo.getRooms().get(0).getCommunity());
				myRoomNum.setText(userInfo.getRooms().get(0).getRoom());
				Util.displayImage(linujImg, userInfo.getRooms().get(0).getImage());
				// 获取当前小区信息
				getXiaoQuNeighbor(userInfo.getRooms().get(0).getId());
			}
			strList = new String[userInfo.getRooms().size()];
			imgRoomList = new String[userInfo.getRooms().size()];
			xiaoQuIdList = new String[userInfo.getRooms().size()];
			xiaoQuHeadImgList = new String[userInfo.getRooms().size()];
			for (int i = 0; i < userInfo.getRooms().size(); i++) {
				strList[i] = userInfo.getRooms().get(i).getCommunity();
				imgRoomList[i] = userInfo.getRooms().get(i).getRoom();
				xiaoQuIdList[i] = userInfo.getRooms().get(i).getId();
				xiaoQuHeadImgList[i] = userInfo.getRooms().get(i).getImage();
			}
		}
	}

	/**
	 * Posts form-body parameters and handles the reply in the callback. onFailure shows the error
	 * and clears the previous community's count, list and data.
	 */
	private void getXiaoQuNeighbor(String id) {
		String url = NeighborConstants.SERVER + "/member/neighbor/list?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param[communityId]", id);
		params.addBodyParameter("param[memberId]", userInfo.getId());
		params.addBodyParameter("pagination.currentPage", currentPage + "");
		params.addBodyParameter("pagination.pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				xiaoQuLinJu = null;
				xiaoQuLinJuNum.setText("0");
				myNeighborsList.setAdapter(null);
				LogUtis.showTast(getActivity(), arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null) {
					// The anonymous TypeReference subclass keeps the generic type argument at
					// runtime, so each content entry is parsed as a XiaoQuLinJuBean.
					xiaoQuLinJu = JSONObject.parseObject(responseInfo.result,
							new TypeReference<InteractListBean<XiaoQuLinJuBean>>() {
							});
					if (xiaoQuLinJu != null) {
						LogUtis.log(">>>>>>>>>>>>>>>>" + xiaoQuLinJu.getMsg());
						setXiaoQuContent();
					}
				}
			}
		});
	}

	private void setXiaoQuContent() {
		// 邻居人数
		xiaoQuLinJuNum.setText(xiaoQuLinJu.getContent().size() + "");
		imgList = new ArrayList<String>();
		for (int i = 0; i < xiaoQuLinJu.getContent().size(); i++) {
			imgList.add(xiaoQuLinJu.getContent().get(i).getHeaderphoto());
		}
		// A new adapter is built for every response and replaces whatever list the previous
		// community showed.
		xiaoQuLinJuAdapter = new XiaoQuLinJuAdapter(getActivity(), imgList);
		myNeighborsList.setAdapter(xiaoQuLinJuAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wuYeName:
			// Tag 3 routes the popup item click to the community-switch branch.
			showPopupWindowSelect(wuYeName, strList, 3, "选择小区");
			break;
		case R.id.xiaoQuLinJuLayout:
			// If this is tapped before the first response parses, xiaoQuLinJu is still null when
			// it is passed along.
			MoreNeighborActivity.lanuch(getActivity(), xiaoQuLinJu, userInfo.getId());
			break;
		case R.id.hotNeighborLayout:
			MoreHotNeighborhoodsActivity.lanuch(getActivity());
			break;
		default:
			break;
		}
	}

	
	/**
	 * 选择popupwindow *
	 */
	private void showPopupWindowSelect(View v, final String[] strs, final int tag, String title) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_hire_popup_layout, null);
		final ListView list = (ListView) view.findViewById(R.id.popList);
		TextView popupTitle = (TextView) view.findViewById(R.id.popupTitle);
		popupTitle.setText(title);
		final PopupWindow popupWindow = new PopupWindow(view);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// 获取屏幕的宽、高
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		// 获取自定义窗口的长宽
		popupWindow.setHeight((int) (displayMetrics.heightPixels * 0.4));
		popupWindow.setWidth(width);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 如果想要点击外部区域（甚至返回键），就关闭该窗口，需要设置背景为非null（然后重写onTouch返回false,否则不会关闭）
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(dw);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.popupwindowStyle);

		// 设置位置
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		//为popupwindow添加适配器
		PopupwindowMessageAdapter messageAdapter=new PopupwindowMessageAdapter(getActivity(), strs);
		list.setAdapter(messageAdapter);
		
		//设置popupwindow的item点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only tag 3 has behavior; any other tag leaves the popup open and changes
				// nothing.
				switch (tag) {
				case 3:
					// strs is strList here, so position lines up with imgRoomList, xiaoQuIdList
					// and xiaoQuHeadImgList.
					wuYeName.setText(strs[position]);
					myRoomNum.setText(imgRoomList[position]);
					// currentPage is still 1, so the newly chosen community is requested from its
					// first page.
					getXiaoQuNeighbor(xiaoQuIdList[position]);
					Util.displayImage(linujImg, xiaoQuHeadImgList[position]);
					// The popup is dismissed only after a valid choice; touching outside it also
					// closes it, because of the background and outside-touch settings above.
					popupWindow.dismiss();
					break;
				default:
					break;
				}

			}
		});
	}
}
