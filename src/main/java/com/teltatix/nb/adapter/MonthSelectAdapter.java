/*
 * Shows month labels from a string array, with one label highlighted. setSeclection records the
 * chosen index in clickTemp. After the caller refreshes the list, getView paints that row with the
 * n2_11 color resource and every other row white.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;

public class MonthSelectAdapter extends BaseAdapter {

	private String[] monthStr;
	private Context mContext;
	/**
	 * A value of -1 matches no position, so no month is highlighted at first.
	 */
	private int clickTemp = -1;

	public MonthSelectAdapter(Context context, String[] monthStr) {
		this.mContext = context;
		this.monthStr = monthStr;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return monthStr.length;
	}

	@Override
	public Object getItem(int position) {
		return monthStr[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.month_select_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.monthText.setText(monthStr[position]);
		
		// Both branches are needed because rows are recycled; with clickTemp 0, row 0 gets n2_11,
		// and a view that showed row 0 and is reused for row 4 is set back to white.
		if (clickTemp == position) {
			vh.monthText.setBackgroundColor(mContext.getResources().getColor(R.color.n2_11));
		}else{
			vh.monthText.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	public class ViewHolder {
		private TextView monthText;

		public ViewHolder(View v) {
			monthText = (TextView) v.findViewById(R.id.monthText);
		}
	}
}
