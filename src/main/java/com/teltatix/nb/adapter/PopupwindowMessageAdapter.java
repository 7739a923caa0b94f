/*
 * Shows an array of strings as one-line popup rows and treats a null array as empty.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;

public class PopupwindowMessageAdapter extends BaseAdapter {
	private Context mContext;
	private String[] strs;

	public PopupwindowMessageAdapter(Context context, String[] strs) {
		this.mContext = context;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		// 没有房产时为null
		return strs == null ? 0 : strs.length;
	}

	@Override
	public Object getItem(int position) {
		// A list view asks only for positions below getCount, so a null array, whose count is 0,
		// is never looked up here.
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_message_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The text is reset on every bind because the reused row may still show another entry.
		vh.itemText.setText(strs[position]);
		return convertView;
	}

	public class ViewHolder {
		private TextView itemText;

		public ViewHolder(View v) {
			itemText = (TextView) v.findViewById(R.id.popupItemText);
		}
	}
}
