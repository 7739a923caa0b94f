/*
 * Home tab with three entry points, each opening a different activity for the current member. The
 * member arrives only through newInstance, which stores it in the arguments Bundle under
 * "memberinfo". onViewCreated reads it back before wiring the clicks, so the fragment must be
 * created through newInstance for getArguments() to be present.
 */
package com.teltatix.nb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltatix.nb.R;
import com.teltatix.nb.activity.HelpingMessageActivity;
import com.teltatix.nb.activity.JinRiYouHuiActivity;
import com.teltatix.nb.activity.SameLocationActivity;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;

/**
 * 首页Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	private MemberinfoBean<RoomListBean> memberinfoBean = null;

	public static HomeFragment newInstance(MemberinfoBean<RoomListBean> memberinfoBean) {
		HomeFragment homeFragment = new HomeFragment();
		Bundle bundle = new Bundle();
		// Kept in the arguments so the member is still there when the system recreates the
		// fragment.
		bundle.putSerializable("memberinfo", memberinfoBean);
		homeFragment.setArguments(bundle);
		return homeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment_entry_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Unchecked cast, because the Bundle only holds the raw Serializable type.
		memberinfoBean = (MemberinfoBean<RoomListBean>) getArguments().getSerializable("memberinfo");
		view.findViewById(R.id.homeRentEntry).setOnClickListener(this);
		view.findViewById(R.id.homeSameCityEntry).setOnClickListener(this);
		view.findViewById(R.id.homeBianMinEntry).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeRentEntry:
			JinRiYouHuiActivity.Lanuch(getActivity(), memberinfoBean);
			break;
		case R.id.homeSameCityEntry:
			SameLocationActivity.lanuch(getActivity(), memberinfoBean);
			break;
		case R.id.homeBianMinEntry:
			// This entry passes only the member id, while the other two pass the whole profile.
			HelpingMessageActivity.lanuch(getActivity(), memberinfoBean.getId());
			break;
		}
	}
}
