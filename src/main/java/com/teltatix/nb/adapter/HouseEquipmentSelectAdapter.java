/*
 * Shows equipment names from a string array as tiles, with one tile highlighted. setSelection
 * stores the chosen index in pos, and the caller must then refresh the list. On that refresh,
 * getView compares each position with pos and swaps the tile background between the selected and
 * default drawables.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatix.nb.R;

public class HouseEquipmentSelectAdapter extends BaseAdapter{

	private String[] equipmentStr;
	private Context context;
	/**
	 * A value of -1 matches no position, so no tile is highlighted until setSelection is called.
	 */
	private int pos = -1;
	
	public HouseEquipmentSelectAdapter(Context context,String[] equipmentStr){
		this.context = context;
		this.equipmentStr = equipmentStr;
	}
	
	public void setSelection(int position){
		pos = position;
	}
	
	@Override
	public int getCount() {
		return equipmentStr.length;
	}

	@Override
	public Object getItem(int position) {
		return equipmentStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).
					inflate(R.layout.house_equipment_select_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set a background because recycled rows keep their old one; with pos 2, row
		// 2 gets the selected drawable, and a view that showed row 2 and now shows row 5 is reset
		// to default.
		if (pos == position) {
			vh.houseItemSelect.setBackgroundResource(R.drawable.house_hire_equipment_background_selected);
		}else{
			vh.houseItemSelect.setBackgroundResource(R.drawable.house_hire_equipment_background_default);
		}
		
		// The text comes straight from the array, so a null entry shows an empty label.
		vh.equipmentText.setText(equipmentStr[position]);
		return convertView;
	}

	public class ViewHolder{
		private TextView equipmentText;
		private LinearLayout houseItemSelect;
		
		public ViewHolder(View v){
			equipmentText = (TextView) v.findViewById(R.id.equipmentItem);
			houseItemSelect = (LinearLayout) v.findViewById(R.id.houseEquipmentLayout);
		}
	}
}
