/*
 * Switches the fragment in one container to follow the checked RadioButton, hiding the others in a
 * single transaction. It also updates two title views and a weather view to match. The constructor
 * registers itself as the group's listener and selects the first tab, so building the object is
 * enough to show the first page.
 */
package com.teltatix.nb.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 底部标签切换：第 i 个 RadioButton 对应第 i 个 fragment。
 * fragment 只 add 一次，之后只 show/hide（各页面在 onAttach 里注册 EventBus，不能重复 add）
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

	private int containerId;
	private ArrayList<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentManager fragmentManager;
	private TextView titleText;
	private TextView title;
	private TextView weatherText;
	// 已经 add 过的 fragment
	private boolean[] added;
	private int currentTab = -1;

	public FragmentTabUtils(int containerId, ArrayList<Fragment> fragments,
			RadioGroup rgs, FragmentManager fragmentManager,
			TextView titleText, TextView title, TextView weatherText,
			RelativeLayout titleLayout) {
		this.containerId = containerId;
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentManager = fragmentManager;
		this.titleText = titleText;
		this.title = title;
		this.weatherText = weatherText;
		// Sized from the fragment list at construction, so that list must not grow afterwards.
		added = new boolean[fragments.size()];
		rgs.setOnCheckedChangeListener(this);
		// 默认显示第一个标签
		RadioButton first = (RadioButton) rgs.getChildAt(0);
		// setChecked does not fire the listener for a button that is already checked, so that case
		// calls onCheckedChanged directly.
		if (first.isChecked()) {
			onCheckedChanged(rgs, first.getId());
		} else {
			first.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked id to its child index, which is used as the fragment index.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	private void showTab(int index) {
		// Re-selecting the current tab does nothing, and a button with no matching fragment leaves
		// the screen unchanged.
		if (index == currentTab || index >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (i != index && added[i]) {
				ft.hide(fragments.get(i));
			}
		}
		if (added[index]) {
			ft.show(fragments.get(index));
		} else {
			ft.add(containerId, fragments.get(index));
			added[index] = true;
		}
		// commit is asynchronous, so the switch appears once the transaction runs on the main
		// thread.
		ft.commit();
		currentTab = index;
		// 标题为选中标签的文字，天气只在第一个标签显示
		CharSequence text = ((RadioButton) rgs.getChildAt(index)).getText();
		titleText.setText(text);
		title.setText(text);
		// E.g. index 2 hides the weather view, and index 0 shows it.
		weatherText.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
	}
}
