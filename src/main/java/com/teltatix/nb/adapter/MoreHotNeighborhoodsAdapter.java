/*
 * Binds each MoreHotNeighborBean to a row with its image, community name and address, reusing rows
 * through a ViewHolder kept in the row's tag.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.MoreHotNeighborBean;
import com.teltatix.nb.utils.Util;

import java.util.List;

/**
 * 更多热门小区
 */
public class MoreHotNeighborhoodsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; the caller owns the list and calls notifyDataSetChanged after changing
	 * it.
	 */
	private List<MoreHotNeighborBean> list;

	public MoreHotNeighborhoodsAdapter(Context context, List<MoreHotNeighborBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// The layout is inflated only for a new row; after that the holder saves the three
		// findViewById lookups on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.more_hot_neighborhoods_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// All three views are set on every bind so a reused row keeps nothing from its earlier
		// item.
		vh.name.setText(list.get(position).getCommunity());
		vh.address.setText(list.get(position).getAddress());
		Util.displayImage(vh.image, list.get(position).getImage());
		return convertView;
	}

	public class ViewHolder {
		private ImageView image;
		private TextView name;
		private TextView address;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.hotNeighborImage);
			name = (TextView) v.findViewById(R.id.hotNeighborName);
			address = (TextView) v.findViewById(R.id.hotNeighborAddress);
		}
	}
}
