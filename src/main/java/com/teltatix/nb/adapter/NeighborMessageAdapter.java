/*
 * Lists GongGaoListBean items as rows of title and creation date, reusing rows through a
 * ViewHolder.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.GongGaoListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 小区公告
 */
public class NeighborMessageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and read on each call, so the caller's changes show after
	 * notifyDataSetChanged.
	 */
	private List<GongGaoListBean> list;

	public NeighborMessageAdapter(Context context, List<GongGaoListBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.neighbor_message_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.title.setText(list.get(position).getTitle());
		// The pattern keeps only year, month and day, in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// create_time is read as milliseconds since the epoch, so "86400000" shows 1970-01-02
		// where the default zone is UTC; a null or non-numeric value throws NumberFormatException.
		vh.time.setText(sdf.format(new Date(Long.parseLong(list.get(position).getCreate_time()))));
		return convertView;
	}

	public class ViewHolder {
		private TextView title;
		private TextView time;

		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.neighborMsgTitle);
			time = (TextView) v.findViewById(R.id.neighborMsgTime);
		}
	}
}
