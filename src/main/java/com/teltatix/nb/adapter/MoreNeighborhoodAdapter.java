/*
 * Backs a list of neighbours where each row shows nickname, signature and avatar, plus a follow
 * button whose label comes from the row's two flags. getView binds a row and attaches a click
 * listener that chooses a follow or unfollow request from those flags. setGuanZhu posts the
 * request, and when the server answers with code "1" it rewrites the row's flags and redraws. The
 * constructor keeps the caller's list reference, so the caller sees these flag updates.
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
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;

import java.util.List;

public class MoreNeighborhoodAdapter extends BaseAdapter{
	private Context context;
	private List<XiaoQuLinJuBean> list;
	/**
	 * Holds the most recently parsed server reply and is overwritten by every request's callback.
	 */
	private SuccessRetuenBean success;
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Sent as fansId in every follow request, next to the clicked row's id as memberId.
	 */
	private String mid;
	/**
	 * The click listener writes a code from 1 to 4 here, naming which flag pair was clicked, just
	 * before it calls setGuanZhu.
	 */
	private String tag;//用来记录关注关系
	public MoreNeighborhoodAdapter(Context context, List<XiaoQuLinJuBean> beans, String mid){
		this.context =context;
		this.list = beans;
		this.mid = mid;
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
		// The position doubles as the id, so ids move whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.more_neighbors_adapter_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// getFlag_a and getFlag_b are compared with equals below, so both must be non-null for
		// every row.
		vh.name.setText(list.get(position).getNickname());
		vh.autograph.setText(list.get(position).getSignature());
		Util.displayImage(vh.image, list.get(position).getHeaderphoto());
		final String flagA = list.get(position).getFlag_a();
		final String flagB = list.get(position).getFlag_b();
		vh.guanZhuBtn.setTag(position);
		// (0,0) and (0,1) both show "+关注", (1,1) shows "互相关注" and (1,0) shows "√已关注".
		if(flagA.equals("0")&&flagB.equals("0")){
			vh.guanZhuBtn.setText("+关注");
		}else if(flagA.endsWith("1")&&flagB.equals("1")){
			vh.guanZhuBtn.setText("互相关注");
		}else if(flagA.equals("0")&&flagB.equals("1")){
			vh.guanZhuBtn.setText("+关注");
		}else if(flagA.equals("1")&&flagB.equals("0")){
			vh.guanZhuBtn.setText("√已关注");
		}
		// A new listener is set on every bind, so a recycled view always carries this row's
		// position and flags.
		vh.guanZhuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String flag="";
				// (0,0) and (0,1) send "true" to follow, while (1,1) and (1,0) send "false" to
				// unfollow. For example, a (1,0) row sends "false" with code 4.
				if(flagA.equals("0")&&flagB.equals("0")){
					flag = "true";
					tag = "1";
					setGuanZhu(position, flag);
				}else if(flagA.endsWith("1")&&flagB.equals("1")){
					flag = "false";
					tag = "2";
					setGuanZhu(position, flag);
				}else if(flagA.equals("0")&&flagB.equals("1")){
					flag ="true";
					tag = "3";
					setGuanZhu(position, flag);
				}else if(flagA.equals("1")&&flagB.equals("0")){
					flag = "false";
					tag ="4";
					setGuanZhu(position, flag);
				}
			}
		});
		return convertView;
	}
	/**
	 * Posts memberId, fansId and flag to the follow endpoint, then updates the row at position
	 * once the server confirms.
	 */
	private void setGuanZhu(final int position, final String flag) {
		RequestParams params=new RequestParams();
		String url=NeighborConstants.SERVER + "/member/fans/follow?";
		params.addBodyParameter("memberId", list.get(position).getId());
		params.addBodyParameter("fansId", mid);
		params.addBodyParameter("flag", flag);
		// Copied before sending because another click can overwrite the shared field before this
		// reply arrives.
		final String rowTag = tag;// 这一行点击时的关注关系
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.showTast(context, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(arg0!=null){
					// A reply whose code is missing or not "1" leaves the row's flags as they
					// were.
					success=JSONObject.parseObject(arg0.result, new TypeReference<SuccessRetuenBean>() {});
					if(success!=null && success.getCode().equals("1")){
						// Only flag_a changes. Code 1 turns (0,0) into (1,0), code 3 turns (0,1)
						// into (1,1), code 2 turns (1,1) into (0,1), and code 4 turns (1,0) into
						// (0,0).
						if(rowTag.equals("1")){
							list.get(position).setFlag_a("1");
							list.get(position).setFlag_b("0");
						}else if(rowTag.equals("2")){
							list.get(position).setFlag_a("0");
							list.get(position).setFlag_b("1");
						}else if(rowTag.equals("3")){
							list.get(position).setFlag_a("1");
							list.get(position).setFlag_b("1");
						}else if(rowTag.equals("4")){
							list.get(position).setFlag_a("0");
							list.get(position).setFlag_b("0");
						}
					}
				}
				// Runs whether or not the update succeeded, so every visible row is rebound from
				// the list.
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Caches the row's four child views so that recycled rows skip findViewById.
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
