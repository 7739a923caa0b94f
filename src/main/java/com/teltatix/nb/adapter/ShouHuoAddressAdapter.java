/*
 * Binds a list of ShouHuoAddressBean rows to an address item layout, running every text field
 * through StringDecodeWidget.decodeString before it is shown. Each row's delete label calls
 * deleteAddress with that row's position, which POSTs the row's id with xUtils HttpUtils. On
 * success it logs the response and posts MessageNotify.DELETE_SUCCESS on the default EventBus; a
 * failed request or the server's refusal shows its message instead. The
 * adapter itself never removes the row, so a subscriber must change the list and refresh. The
 * constructor keeps the caller's list reference, so changes the caller makes to that list appear
 * after the adapter is notified.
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
import com.teltatix.nb.bean.ShouHuoAddressBean;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.StringDecodeWidget;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShouHuoAddressAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stays null unless the constructor is given a list; getCount, getItem and deleteAddress all
	 * dereference it, so a null list throws as soon as the view asks for a count.
	 */
	private List<ShouHuoAddressBean> shouhuoList = null;
	/**
	 * Holds the row's TextViews, looked up once when a row is inflated, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		private TextView nameText;
		private TextView mobileText;
		private TextView postCodeText;
		private TextView cityText;
		private TextView detailAddrText;
		private TextView deleteAddr;
		
		public ViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.nameText);
			mobileText = (TextView) view.findViewById(R.id.mobileText);
			postCodeText = (TextView) view.findViewById(R.id.postCodeText);
			cityText = (TextView) view.findViewById(R.id.cityText);
			detailAddrText = (TextView) view.findViewById(R.id.detailAddrText);
			deleteAddr =  (TextView) view.findViewById(R.id.deleteAddress);
		}
	} 
	/**
	 * getView replaces this with a new instance on every call, so deleteAddress sends through
	 * whichever instance the most recent getView created.
	 */
	private HttpUtils httpUtils = null;

	public ShouHuoAddressAdapter(Context context,List<ShouHuoAddressBean> list){
		mContext = context;
		shouhuoList = list;
	}
	@Override
	public int getCount() {
		return shouhuoList.size();
	}

	@Override
	public Object getItem(int position) {
		return shouhuoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		httpUtils = new HttpUtils();
		if (convertView == null) {
			// A fresh row is inflated only when the list offers no recycled view; passing no
			// parent builds it without the list's layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shouhuo_address_item_layout, null);
			holder = new ViewHolder(convertView);
			// Storing the holder as the tag lets the else branch recover the same cached views
			// from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//set data
		holder.cityText.setText(StringDecodeWidget.getInstance().decodeString(shouhuoList.get(position).getCity()));
		// Each field is decoded separately; a recycled row is overwritten field by field, so no
		// value from its previous position can remain.
		holder.detailAddrText.setText(StringDecodeWidget.getInstance().decodeString(shouhuoList.get(position).getAddress()));
		holder.mobileText.setText(StringDecodeWidget.getInstance().decodeString(shouhuoList.get(position).getMoblie()));
		holder.nameText.setText(StringDecodeWidget.getInstance().decodeString(shouhuoList.get(position).getName()));
		holder.postCodeText.setText(StringDecodeWidget.getInstance().decodeString(shouhuoList.get(position).getPostcode()));
		//delete
		holder.deleteAddr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// position is final and captured here, and a new listener replaces the old one on
				// every bind, so a recycled row deletes its current item, not the one it first
				// showed.
				deleteAddress(position);
			}
		});
		return convertView;
	}
	private void deleteAddress(int pos){
		String delAddrUrl = NeighborConstants.SERVER_1 + "/member/address/delete?";
		RequestParams params = new RequestParams();
		String addId = shouhuoList.get(pos).getId();
		// An id that is null or empty is left out, and the POST is still sent, just without an
		// addressId parameter.
		if (addId != null && !addId.equals("")) {
			params.addBodyParameter("addressId", addId);
		}
		// The request runs asynchronously; deleteAddress returns before either callback fires.
		httpUtils.send(HttpRequest.HttpMethod.POST, delAddrUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.showTast(mContext, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtis.log(arg0.result);
				SuccessRetuenBean result = JSONObject.parseObject(arg0.result, new TypeReference<SuccessRetuenBean>() {});
				if (result != null && !"1".equals(result.getCode())) {
					LogUtis.showTast(mContext, result.getMsg());
					return;
				}
				// Only the notification constant is posted, not the position or id, so subscribers
				// know that a delete succeeded but not which address it removed.
				EventBus.getDefault().post(MessageNotify.DELETE_SUCCESS);
			}
		});
		
		
		
	}

}
