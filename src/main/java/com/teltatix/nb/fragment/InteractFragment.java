/*
 * Hosts a ViewPager of six NewestInteractFragment pages and keeps it in step with a RadioGroup of
 * tabs, matched by child index, plus an image button that opens ReleaseNewTopic. Each page gets a
 * category label and the logged-in member's id. That member arrives as a serialized argument from
 * newInstance and is read in onCreateView, before onViewCreated builds the pages that need its id.
 * The fragment registers with the default EventBus in onAttach and unregisters in onDestroy.
 */
package com.teltatix.nb.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teltatix.nb.R;
import com.teltatix.nb.activity.ReleaseNewTopic;
import com.teltatix.nb.adapter.InteractListAdapter;
import com.teltatix.nb.adapter.MyFragmentPagerAdapter;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.PersonCommontListBean;
import com.teltatix.nb.bean.PersonPublishBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.event.MessageNotify;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动Fragment
 */
public class InteractFragment extends Fragment implements View.OnClickListener {
	private static int PAGE_SIZE = 15;

	/**
	 * 登录人信息
	 */
	private MemberinfoBean<RoomListBean> memberinfoBean = null;
	
	private InteractListBean<PersonPublishBean<PersonCommontListBean>> interactListBean = null;

	private InteractListAdapter adapter;
	/**
	 * 当前第几页
	 */
	private int mCurrentPage = 1;

	private boolean isMore = true;

	private boolean isRefresh = true;
	
    private ImageView addNewTopicText;

	/**
	 * Putting the member in the arguments Bundle under "memberinfo" is what lets onCreateView read
	 * it back with the same key.
	 */
	public static InteractFragment newInstance(MemberinfoBean<RoomListBean> memberinfoBean) {
		InteractFragment interactFragment = new InteractFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberinfo", memberinfoBean);
		interactFragment.setArguments(bundle);
		return interactFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		registerEvent();
	}

	private void registerEvent() {
		// The handler is named by a string here, so onMessageNotify must keep that exact name and
		// take a single MessageNotify parameter for delivery to reach it.
		EventBus.getDefault().register(this, "onMessageNotify",
				MessageNotify.class);
	}

	public void onMessageNotify(MessageNotify notify) {
		switch (notify) {
		default:
			break;
		}
	}

	/**
	 * 互动分类页面 ViewPager
	 */
	private ViewPager mPager;

	private RadioGroup mGroup;

	private List<Fragment> fragmentList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.interact_fragment_layout, container, false);
		// This must run before onViewCreated, because initData calls getId() on this bean. A
		// fragment created without newInstance has no arguments and fails on this line.
		memberinfoBean = (MemberinfoBean<RoomListBean>) getArguments().getSerializable("memberinfo");
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mPager = (ViewPager) view.findViewById(R.id.interactPage);
		mPager.setOnPageChangeListener(new OnInteractPageChange());
		mGroup = (RadioGroup) view.findViewById(R.id.includeInteractRgs);
		mGroup.setOnCheckedChangeListener(new OnRadioGroupChached());
		((RadioButton) mGroup.getChildAt(0)).setChecked(true);
		addNewTopicText = (ImageView) view.findViewById(R.id.addNewTopicText);
		addNewTopicText.setOnClickListener(this);

		initData();

	}

	/**
	 * 初始化需要用到的数据
	 */
	private void initData() {
		fragmentList = new ArrayList<Fragment>();
		// The order of these pages must match the order of the radio buttons, because both
		// listeners map tab to page purely by index.
		fragmentList.add(NewestInteractFragment.newInstance("最新",memberinfoBean.getId()));
		fragmentList.add(NewestInteractFragment.newInstance("小区",memberinfoBean.getId()));
		fragmentList.add(NewestInteractFragment.newInstance("闲置",memberinfoBean.getId()));
		fragmentList.add(NewestInteractFragment.newInstance("求助",memberinfoBean.getId()));
		fragmentList.add(NewestInteractFragment.newInstance("活动",memberinfoBean.getId()));
		fragmentList.add(NewestInteractFragment.newInstance("拼车",memberinfoBean.getId()));
		
		mPager.setAdapter(new MyFragmentPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragmentList));
		// Keeps one page on each side of the visible one alive. Pages further away may be torn
		// down and rebuilt on swipe.
		mPager.setOffscreenPageLimit(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.addNewTopicText:
			ReleaseNewTopic.lanuch(getActivity(),memberinfoBean);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends a swipe back to the tabs by checking the radio child at the same index. The RadioGroup
	 * therefore needs at least as many children as there are pages.
	 */
	public class OnInteractPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			((RadioButton) mGroup.getChildAt(position)).setChecked(true);
		}
	}

	/**
	 * Finds the index of the checked id among the group's children, moves the pager there, and
	 * gives only that button the interact_head_line drawable at its bottom. For example, checking
	 * the third child (i = 2) shows the page built with "闲置".
	 */
	private class OnRadioGroupChached implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int length = group.getChildCount();
			Drawable drawable = getResources().getDrawable(R.drawable.interact_head_line);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first. Without this the underline would have empty bounds.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());

			for (int i = 0; i < length; i++) {
				if (group.getChildAt(i).getId() == checkedId) {
					mPager.setCurrentItem(i);
					((RadioButton) group.getChildAt(i)).setCompoundDrawables(null,null, null, drawable);
				}else{
					((RadioButton) group.getChildAt(i)).setCompoundDrawables(null,null, null, null);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onAttach.
		EventBus.getDefault().unregister(this);
	}
}
