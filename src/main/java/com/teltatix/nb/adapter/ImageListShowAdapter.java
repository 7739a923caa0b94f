/*
 * Shows a horizontal strip of images, each loaded from the URL of one InteractImageListBean, and
 * reuses rows through a ViewHolder; ImageListShowAdapter2 inherits it unchanged.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.utils.Util;

import java.util.List;

/**
 * 房屋图片（横向列表）
 */
public class ImageListShowAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and read on each call, so the caller's list is the only data source.
	 */
	private List<InteractImageListBean> imgList;

	public ImageListShowAdapter(Context context, List<InteractImageListBean> imgList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_hlist_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The URL is handed to Util.displayImage on every bind, so a reused row is given the image
		// for its new position.
		Util.displayImage(vh.image, imgList.get(position).getImgUrl());
		return convertView;
	}

	public class ViewHolder {
		private ImageView image;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.imageItemImage);
		}
	}
}
