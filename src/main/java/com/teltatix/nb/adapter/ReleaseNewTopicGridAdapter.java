/*
 * Backs a grid of topic type labels from a fixed string array and highlights the label at pos. pos
 * defaults to 0, so the first label is highlighted before selectItem is ever called. selectItem
 * only stores the index, and the highlight moves when the grid rebinds its cells.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;

public class ReleaseNewTopicGridAdapter extends BaseAdapter{
	private Context mContext;
	private String[] typeText;
	private int pos; 
	public ReleaseNewTopicGridAdapter(Context mContext,String[] typeText) {
		super();
		this.mContext = mContext;
		this.typeText = typeText;
	}
	/**
	 * Out-of-range values match no cell, so nothing is highlighted.
	 */
	public void selectItem(int pos){
		this.pos=pos;
	}
	@Override
	public int getCount() {
		return typeText.length;
	}

	@Override
	public Object getItem(int position) {
		return typeText[position];
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.topic_grid_adapter_layout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.topicGridTypeText.setText(typeText[position]);
		// The else branch resets the background so that recycled cells drop an earlier highlight.
		if(position==pos){
			vh.topicGridTypeText.setBackgroundResource(R.drawable.house_hire_equipment_background_selected);
		}else{
			vh.topicGridTypeText.setBackgroundResource(R.drawable.house_hire_equipment_background_default);
		}
		return convertView;
	}
	public class ViewHolder{
		private TextView topicGridTypeText;
		public ViewHolder(View view){
			topicGridTypeText=(TextView) view.findViewById(R.id.topicGridTypeText);
		}
	}
}
