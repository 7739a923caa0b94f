/*
 * Feeds a list widget with one row per comment bean, showing the poster's avatar, the comment text
 * and the nickname. getView inflates the row layout only when no recycled view is passed in. It
 * caches the row's child views in a ViewHolder stored as the view's tag, and on every call rebinds
 * the row from the bean at the given position.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.CommonentListBean;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;

import java.util.List;

public class CommontListAdapter extends BaseAdapter{

	/**
	 * Held by reference, so changes the caller makes to this list appear once the list widget is
	 * told to refresh; getCount throws if it is null.
	 */
	private List<CommonentListBean> commontListBean = null;
	private Context mContext;
	
	public CommontListAdapter(Context context,List<CommonentListBean> commontListBean){
		this.mContext = context;
		this.commontListBean = commontListBean;
	}
	
	public int getCount() {
		return commontListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return commontListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commont_list_show_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			// A recycled row already carries its ViewHolder tag, so the findViewById lookups run
			// only once per inflated view.
			vh =(ViewHolder) convertView.getTag();
		}
		String headImg = commontListBean.get(position).getHeaderphoto();
		
		Util.displayImage(vh.circularImage, headImg);
		
		vh.commontText.setText(commontListBean.get(position).getContent());
		
		vh.replyUser.setText(commontListBean.get(position).getNickname());
		return convertView;
	}
	
	public class ViewHolder{
		private CircularImage circularImage;
		private TextView commontText;
		private TextView replyUser;
		
		public ViewHolder(View v){
			circularImage = (CircularImage) v.findViewById(R.id.commontImage);
			commontText = (TextView) v.findViewById(R.id.commontContent);
			replyUser = (TextView) v.findViewById(R.id.replyUser);
		}
	}

}
