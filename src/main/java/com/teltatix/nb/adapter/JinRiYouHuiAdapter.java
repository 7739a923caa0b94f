/*
 * Binds a list of rental house beans to rows of home_tuangou_list_layout. Each row shows type and
 * price as a title, followed by area, equipment, floor, orientation, decoration and deposit, a
 * horizontal image strip and a phone icon. getView reuses rows through a YouHuiViewHolder tag.
 * Tapping an image opens ImageClickShow at that index. Tapping the phone icon creates a
 * PhoneCallDialog carrying the house's mobile number, and its positive button starts an
 * ACTION_CALL intent for that number.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.activity.ImageClickShow;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.bean.WantLentHouseBean;
import com.teltatix.nb.dialog.PhoneCallDialog;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class JinRiYouHuiAdapter extends BaseAdapter{
	
	private Context mContext = null;
	private List<WantLentHouseBean<InteractImageListBean>> wantList = null;
	
	public JinRiYouHuiAdapter(Context context,List<WantLentHouseBean<InteractImageListBean>> wantList){
		this.mContext = context;
		this.wantList = wantList;
	}

	@Override
	public int getCount() {
		// The row count follows wantList, which must be non-null.
		return wantList.size();
	}

	@Override
	public Object getItem(int position) {
		return wantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		YouHuiViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).
					inflate(R.layout.home_tuangou_list_layout, null);
			vh = new YouHuiViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (YouHuiViewHolder) convertView.getTag();
		}
		
		// The title joins type and price with two spaces, so a type "A" and a price "B" give "A
		// B".
		vh.houseLentListTitle.setText(wantList.get(position).getHouse_type()+"  "+
							wantList.get(position).getPrice());
		vh.houseRentAreaText.setText("面积 ："+wantList.get(position).getArea());
		vh.houseRentEquimentText.setText("设施 :  " + wantList.get(position).getFitmentList());
		// The floor label reads floor N of a total; a floor of 3 with a floor_sum of 6 gives "楼层 :
		// 3楼   共6楼", meaning floor 3 of 6 floors in total.
		vh.houseRentFlootText.setText("楼层 :  " + wantList.get(position).getFloor()+"楼"+"   共"+wantList.get(position).getFloor_sum()+"楼");
		vh.houseRentFaceText.setText("朝向 ： "+wantList.get(position).getOrientation());
		vh.houseRentFifmentText.setText("装修 ： "+wantList.get(position).getDecoration());
		vh.houseRentYajinText.setText("押金 :  "+wantList.get(position).getDeposit());
		// A null image list hides the strip. Otherwise a fresh ImageListShowAdapter is set on
		// every bind, since the recycled row may now show another house.
		if (wantList.get(position).getImgList() != null) {
			vh.hListView.setVisibility(View.VISIBLE);
			ImageListShowAdapter imageAdapter = 
					new ImageListShowAdapter(mContext,wantList.get(position).getImgList());
			vh.hListView.setAdapter(imageAdapter);
		}else{
			vh.hListView.setVisibility(View.GONE);
		}
		
		// The listener captures the final position, so it opens the image list of the house this
		// row shows at the time of binding; pos is the tapped index within the strip.
		vh.hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				ImageClickShow.lanuch(mContext, wantList.get(position).getImgList(), pos);
			}
			
		});
		
		vh.houseRentPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, and its message is the house's mobile number.
				final PhoneCallDialog phoneDialog = PhoneCallDialog.createDialog(mContext);
				phoneDialog.setMessage(wantList.get(position).getMoblie());
				phoneDialog.setPositiveButton("呼叫", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials the number directly rather than opening the dialer,
						// which Android allows only with the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"+wantList.get(position).getMoblie()));
						mContext.startActivity(intent);
					}
				});
			}
		});
		
		return convertView;
	}

	public class YouHuiViewHolder{
		private TextView houseLentListTitle;
		private TextView houseRentAreaText;
		private TextView houseRentFlootText;
		private TextView houseRentFaceText;
		private TextView houseRentFifmentText;
		private TextView houseRentEquimentText;
		private TextView houseRentYajinText;
		private TextView houseRentShouXuText;
		private TextView houseRentLookText;
		private HListView hListView;
		private ImageView houseRentPhone;
		
		public YouHuiViewHolder(View view){
			houseLentListTitle = (TextView) view.findViewById(R.id.houseLentListTitle);
			houseRentAreaText = (TextView) view.findViewById(R.id.houseRentAreaText);
			houseRentFlootText = (TextView) view.findViewById(R.id.houseRentFlootText);
			houseRentFaceText = (TextView) view.findViewById(R.id.houseRentFaceText);
			houseRentFifmentText = (TextView) view.findViewById(R.id.houseRentFifmentText);
			houseRentEquimentText = (TextView) view.findViewById(R.id.houseRentEquimentText);
			houseRentYajinText = (TextView) view.findViewById(R.id.houseRentYajinText);
			houseRentShouXuText = (TextView) view.findViewById(R.id.houseRentShouXuText);
			houseRentLookText = (TextView) view.findViewById(R.id.houseRentLookText);
			hListView = (HListView) view.findViewById(R.id.lentImageList);
			houseRentPhone = (ImageView) view.findViewById(R.id.houseRentPhone);
		}
	}

}
