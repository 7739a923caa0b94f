/*
 * Backs the list of users the member follows, again with the neighbours row layout. A row flag of
 * "1" shows "互相关注", and any other value shows "已关注". Both branches of the click listener post flag
 * "false" through setGuanZhu. On a reply with code "1", the callback sets the row's flag to "0",
 * posts MessageNotify.NOTIFY_GUANZHU on the default EventBus for subscribers elsewhere, and
 * redraws. The row stays in the list.
 */
package com.teltatix.nb.adapter;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.bean.XiaoQuLinJuBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyGuanZhuAdapter extends BaseAdapter{
	private Context context;
	private List<XiaoQuLinJuBean> list;
	private SuccessRetuenBean success;
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Sent as fansId, with the clicked row's id as memberId.
	 */
	private String mid;
	private String tag;
	private String tag2;
	public MyGuanZhuAdapter(Context context,List<XiaoQuLinJuBean> list,String mid) {
		super();
		this.context = context;
		this.list=list;
		this.mid=mid;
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
			convertView=LayoutInflater.from(context).inflate(R.layout.more_neighbors_adapter_layout, null);
			vh=new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(list.get(position).getNickname());
		vh.autograph.setText(list.get(position).getSignature());
		Util.displayImage(vh.image, list.get(position).getHeaderphoto());
		// The flag must be non-null, because equals is called on it directly.
		tag=list.get(position).getFlag();
		if(tag.equals("1")){
			vh.guanZhuBtn.setText("互相关注");
			// tag2 is a shared field that each bind overwrites, and the listener reads it at click
			// time.
			tag2="1";
		}else{
			vh.guanZhuBtn.setText("已关注");
			tag2="0";
		}
		vh.guanZhuBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String flag="";
				if(tag2.equals("1")){
					flag="false";
					setGuanZhu(position, flag);
				}else{
					flag="false";
					setGuanZhu(position, flag);
				}
				
			}
		});
		return convertView;
	}
	/**
	 * Posts memberId, fansId and flag to the same follow endpoint the other list adapters use.
	 */
	private void setGuanZhu(final int position, String flag) {
		RequestParams params=new RequestParams();
		String url=NeighborConstants.SERVER + "/member/fans/follow?";
		params.addBodyParameter("memberId", list.get(position).getId());
		params.addBodyParameter("fansId", mid);
		params.addBodyParameter("flag", flag);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows a fixed string through LogUtis.showTast, not the error text in arg1.
				LogUtis.showTast(context, "shibisidiis");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// arg0.result is parsed without a null check on arg0.
				success=JSONObject.parseObject(arg0.result, new TypeReference<SuccessRetuenBean>() {});
				if(success!=null && "1".equals(success.getCode())){
					// Only the flag is reset. The row keeps its place, and after the redraw it
					// reads "已关注".
					list.get(position).setFlag("0");
					// The event is posted only after a confirmed change, so listeners are not
					// notified when a request fails.
					EventBus.getDefault().post(MessageNotify.NOTIFY_GUANZHU);
				}
				// Called on every reply, so rows are rebound even when nothing changed.
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * Caches the row's child views so that reused rows skip findViewById.
	 */
	public class ViewHolder{
		private TextView name;
		private TextView autograph;
		private CircularImage image;
		private TextView guanZhuBtn;
		public ViewHolder(View view){
			name = (TextView) view.findViewById(R.id.name);
			autograph=(TextView) view.findViewById(R.id.autograph);
			image= (CircularImage) view.findViewById(R.id.headImage);
			guanZhuBtn = (TextView) view.findViewById(R.id.guanZhuBtn);
		}
	}
}
