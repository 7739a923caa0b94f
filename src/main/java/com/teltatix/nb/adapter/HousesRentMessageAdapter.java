/*
 * Binds a list of plain strings to one-text rows, reusing inflated rows through a ViewHolder kept
 * in each row's tag.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;

import java.util.List;

/**
 * 房屋出租信息
 */
public class HousesRentMessageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; after the caller changes it, notifyDataSetChanged on this adapter is
	 * needed before the rows follow.
	 */
	private List<String> list;

	public HousesRentMessageAdapter(Context context, List<String> list) {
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
		if (convertView == null) {
			// Inflating with a null parent ignores the root layout parameters of the item layout,
			// so the list view applies its own defaults.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.houses_rent_message_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.messageText.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		private TextView messageText;

		public ViewHolder(View v) {
			messageText = (TextView) v.findViewById(R.id.houseRentItemText);
		}
	}
}
