/*
 * Turns participant beans into their headerphoto URLs and shows them in the avatar strip of
 * XiaoQuLinJuAdapter.
 */
package com.teltatix.nb.adapter;

import android.content.Context;

import com.teltatix.nb.bean.JoinPortraitbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加话题的人的头像（横向列表），显示同XiaoQuLinJuAdapter
 */
public class JoinInteractAdapter extends XiaoQuLinJuAdapter {

	public JoinInteractAdapter(Context context, List<JoinPortraitbean> headList) {
		super(context, headerphotos(headList));
	}

	/**
	 * Static so it can run inside the super call; it builds a new list, so later changes to
	 * headList are not shown.
	 */
	private static List<String> headerphotos(List<JoinPortraitbean> headList) {
		List<String> urls = new ArrayList<String>();
		for (JoinPortraitbean bean : headList) {
			urls.add(bean.getHeaderphoto());
		}
		return urls;
	}
}
