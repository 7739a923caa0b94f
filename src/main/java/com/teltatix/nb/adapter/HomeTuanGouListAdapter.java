/*
 * Holds a shop list and a deal list for a list widget. getCount reports a single row, and getView
 * only inflates or reuses the row layout and tags it with an empty ViewHolder, binding no data
 * from either list. getItem reads from the shop list by index.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.DealBean;
import com.teltatix.nb.bean.ShopBean;

import java.util.ArrayList;

public class HomeTuanGouListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<ShopBean> shopBeanList = null;
	private ArrayList<DealBean> dealBeansList = null;
	
	public HomeTuanGouListAdapter(Context context,ArrayList<ShopBean> shopBeansList,ArrayList<DealBean> dealBeansList){
		this.mContext = context;
		this.shopBeanList = shopBeansList;
		this.dealBeansList = dealBeansList;
	}
	
	@Override
	public int getCount() {
		// Fixed at one row whatever the list sizes, so the list widget only asks for position 0.
		return 1;
	}

	@Override
	public Object getItem(int item) {
		return shopBeanList.get(item);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_tuangou_list_layout, null);
			ViewHolder vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			// The tag is read back but no data is bound, so a reused row keeps whatever it already
			// shows.
			ViewHolder vh = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	public class ViewHolder{
		
		public ViewHolder(View view){
			
		}
	}
}
