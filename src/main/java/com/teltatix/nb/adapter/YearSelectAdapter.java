/*
 * Shows the fitment text of each EquipmentListBean in a one-TextView row and highlights at most
 * one row. setSeclection only records the chosen index. Backgrounds change the next time getView
 * runs, so the caller must refresh the list after selecting.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.EquipmentListBean;

import java.util.List;

public class YearSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<EquipmentListBean> equipList = null;
	/**
	 * -1 marks no selection, because list positions start at 0 and no row can match it.
	 */
	private int clickTemp = -1;
	public class ViewHolder {
		private TextView yearText;
		public ViewHolder(View view) {
			yearText = (TextView) view.findViewById(R.id.equipText);
		}
	}
	public YearSelectAdapter(Context c,List<EquipmentListBean> list){
		mContext = c;
		equipList = list;
	}
	public void setSeclection(int position) {
		clickTemp = position;
	}
	@Override
	public int getCount() {
		return equipList.size();
	}

	@Override
	public Object getItem(int position) {
		return equipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.year_select_adapter_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置值
		holder.yearText.setText(equipList.get(position).getFitment());
		// Both branches set a background because a recycled row may still carry the selected
		// drawable from its earlier position.
		if (clickTemp == position) {
			 holder.yearText.setBackgroundResource(R.drawable.house_hire_equipment_background_selected);
		}else{
			holder.yearText.setBackgroundResource(R.drawable.house_hire_equipment_background_default);
		}
		return convertView;
	}

}
