/*
 * Lists room entries with their room number and community, and highlights one selected row.
 * selectItemPos starts at -1, which matches no position, so no row is highlighted until
 * setSeclection is called. That method only stores the index, and rows show it the next time they
 * are bound, for example after notifyDataSetChanged.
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
import com.teltatix.nb.bean.RoomListBean;

import java.util.List;

public class OwnerHouseAdapter extends BaseAdapter{
	private Context context;
	private List<RoomListBean> list=null;
	/**
	 * -1 means no selection, since positions start at 0.
	 */
	private int selectItemPos=-1;
	public OwnerHouseAdapter(Context context,List<RoomListBean> list) {
		this.context=context;
		this.list=list;
	}
	public void setSeclection(int position){
		selectItemPos = position;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.room_list_layout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.roomNum.setText(list.get(position).getRoom());
		vh.xiaoqu.setText(list.get(position).getCommunity());
		// Both branches set a color because a recycled view would otherwise keep the previous
		// row's highlight.
		if(selectItemPos==position){
			vh.roomList.setBackgroundColor(context.getResources().getColor(R.color.n2_11));
		}else{
			vh.roomList.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
	public class ViewHolder{
		private TextView xiaoqu;
		private TextView roomNum;
		private LinearLayout roomList;
		public ViewHolder(View view){
			xiaoqu=(TextView) view.findViewById(R.id.xiaoqu);
			roomNum=(TextView) view.findViewById(R.id.roomNum);
			roomList=(LinearLayout) view.findViewById(R.id.roomList);
		}
	}
}
