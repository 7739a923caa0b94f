/*
 * Shows the newest same-city activities held in the content list of an InteractListBean. Each row
 * shows the party name, an image, the expense, a relative start time and the site, with Chinese
 * labels in front. Every count and bind reads newestBean.getContent() again instead of a cached
 * list, so the bean and its content must stay non-null while the list is shown.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.FindSameCityNewestActivityBean;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.utils.TimeUtils;
import com.teltatix.nb.utils.Util;

public class SameCityAdapter extends BaseAdapter{
	private Context context;
	private InteractListBean<FindSameCityNewestActivityBean> newestBean=null;
	public SameCityAdapter(Context context,InteractListBean<FindSameCityNewestActivityBean> newestBean) {
		this.context=context;
		this.newestBean=newestBean;
	}
	@Override
	public int getCount() {
		// Throws if getContent() returns null, so an empty result needs an empty list, not null.
		return newestBean.getContent().size();
	}

	@Override
	public Object getItem(int position) {
		return newestBean.getContent().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.same_city_adapter, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.titleText.setText(newestBean.getContent().get(position).getParty_name());
		// Util.displayImage loads the activity's first image URL into the row's image view.
		Util.displayImage(vh.image, newestBean.getContent().get(position).getImg_a());
		vh.feeText.setText("费用 ： "+newestBean.getContent().get(position).getExpense());
		// The start_time string is parsed as a long before TimeUtils.getTimeAgo turns it into
		// relative text. A non-numeric or null value makes Long.parseLong throw during binding.
		vh.timeText.setText("时间 ： "+TimeUtils.getTimeAgo(Long.parseLong(newestBean.getContent().get(position).getStart_time()),context));
		vh.addrText.setText("地点 ： "+newestBean.getContent().get(position).getSite());
		return convertView;
	}
	/**
	 * Caches the five row views so that recycled rows skip the findViewById calls.
	 */
	public class ViewHolder{
		private ImageView image;
		private TextView titleText;
		private TextView feeText;
		private TextView timeText;
		private TextView addrText;
		public ViewHolder(View view){
			image=(ImageView) view.findViewById(R.id.listImage);
			titleText=(TextView) view.findViewById(R.id.listTitle);
			feeText=(TextView) view.findViewById(R.id.listFee);
			timeText=(TextView) view.findViewById(R.id.listTime);
			addrText=(TextView) view.findViewById(R.id.listAddr);
		}
	}
}
