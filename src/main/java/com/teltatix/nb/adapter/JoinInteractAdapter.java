package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.JoinPortraitbean;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;

import java.util.List;

/**
 * 参加话题的人的头像（横向列表）
 */
public class JoinInteractAdapter extends BaseAdapter {
	private Context mContext;
	private List<JoinPortraitbean> headList;

	public JoinInteractAdapter(Context context, List<JoinPortraitbean> headList) {
		this.mContext = context;
		this.headList = headList;
	}

	@Override
	public int getCount() {
		return headList.size();
	}

	@Override
	public Object getItem(int position) {
		return headList.get(position);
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
		Util.displayImage(vh.headImage, headList.get(position).getHeaderphoto());
		return convertView;
	}

	public class ViewHolder {
		private CircularImage headImage;

		public ViewHolder(View v) {
			headImage = (CircularImage) v.findViewById(R.id.avatarItemImage);
		}
	}
}
