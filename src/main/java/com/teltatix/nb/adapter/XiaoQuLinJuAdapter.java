/*
 * Shows a horizontal strip of avatar URLs in CircularImage views and reuses rows through a
 * ViewHolder; JoinInteractAdapter feeds it URLs taken from participant beans.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltatix.nb.R;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;

import java.util.List;

/**
 * 头像（横向列表）：小区邻居、参加话题的人
 */
public class XiaoQuLinJuAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Each entry is an image URL passed straight to Util.displayImage; the list is held by
	 * reference.
	 */
	private List<String> imgList;

	public XiaoQuLinJuAdapter(Context context, List<String> imgList) {
		this.mContext = context;
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.avatar_hlist_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind so a reused cell is given the URL for its new
		// position.
		Util.displayImage(vh.headImage, imgList.get(position));
		return convertView;
	}

	public class ViewHolder {
		private CircularImage headImage;

		public ViewHolder(View v) {
			headImage = (CircularImage) v.findViewById(R.id.avatarItemImage);
		}
	}
}
