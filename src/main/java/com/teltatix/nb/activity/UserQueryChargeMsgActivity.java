/*
 * Queries one month's fees for one of the member's houses. onCreate reads a MemberinfoBean from
 * the intent and requests the member's house list, which fills the list field. The user picks a
 * month, a year and a house from bottom popups, and the right navigation button posts those
 * choices to the community fee endpoint. fastjson parses the reply; when the code is "1" and
 * content is present, ShowResultData fills six fee TextViews, and otherwise the result layout is
 * hidden and the empty image is shown. The house label in the picker is community plus room, and
 * showQueryResult maps a label back to a record by rebuilding that same concatenation.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.MonthSelectAdapter;
import com.teltatix.nb.adapter.OwnerHouseAdapter;
import com.teltatix.nb.adapter.PopupwindowMessageAdapter;
import com.teltatix.nb.adapter.YearSelectAdapter;
import com.teltatix.nb.bean.FeeQueryShowDetail;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.bean.NeighborMsgDetailBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.NavigationBar.NavigationBarListener;

import java.util.ArrayList;
import java.util.List;

public class UserQueryChargeMsgActivity extends BaseActivity implements OnClickListener{

	
	/**
	 * Result fields, written only by ShowResultData.
	 */
	private TextView wuYeManagerFee,waterFee,pathFee,electricityFeeFee,gasFee,sumFee;
	private ImageView queryNull;
	
	/**
	 * The text shown on these three pickers is the query input that showQueryResult reads back.
	 */
	private TextView selectMonth,selectNeighbor,selectYear;
	private String[] monthStr,monthStr2,yearStr;
	
	private MonthSelectAdapter monthAdapter=null;
	private YearSelectAdapter yearAdapter=null;
	private OwnerHouseAdapter ownerAdapter=null;
	
	private HttpUtils httpUtils=null;
	private RequestParams params=null;
	
	/**
	 * The member's houses. This stays null until the house request succeeds and is replaced by a
	 * new list on each success.
	 */
	private List<RoomListBean> list=null;
	private String month="",year="",community="",room="";
	private LinearLayout chaxunMsgLayout;
	/**
	 * Holds the last parsed fee reply so that ShowResultData can read it after the callback
	 * returns.
	 */
	private NeighborMsgDetailBean<FeeQueryShowDetail>feeDetailBean=null;
	private String communityId;
	private MemberinfoBean memberinfoBean=null;
	private NeighborMsgBean<RoomListBean>roomList=null;
	
	/**
	 * Starts the screen. The bean goes in as a Serializable extra under the key that onCreate
	 * reads.
	 */
	public static void lanuch(Context mContext,MemberinfoBean memberinfoBean){
		Intent intent=new Intent(mContext,UserQueryChargeMsgActivity.class);
		intent.putExtra("memberinfoBean", memberinfoBean);
		mContext.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			Window window=getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.user_query_charge_msg);
		memberinfoBean=(MemberinfoBean) getIntent().getSerializableExtra("memberinfoBean");
		httpUtils=new HttpUtils();
		// The house request goes out before the views are bound. Its callback only fills list and
		// touches no view.
		getUserHouseMsg();
		initAutoTitle();
		initView();
		initData();
	}
	
	private void initAutoTitle(){
		NavigationBar navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("费用查询");
		navigationBar.setRightBarButton("查询");
		NavigationBarListener listener=new NavigationBarListener() {	
			@Override
			public void OnNavigationButtonClick(int which) {
				if(which==0){
					UserQueryChargeMsgActivity.this.finish();
				}else if(which==1){
					showQueryResult();
				}				
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}
	
	private void initData(){
		
	}
	
	private void initView(){
		wuYeManagerFee=(TextView) findViewById(R.id.wuYeManagerFee);
		waterFee=(TextView) findViewById(R.id.waterFee);
		pathFee=(TextView) findViewById(R.id.pathFee);
		electricityFeeFee=(TextView) findViewById(R.id.electricityFee);
		gasFee=(TextView) findViewById(R.id.gasFee);
		sumFee=(TextView) findViewById(R.id.sumFee);
		queryNull=(ImageView) findViewById(R.id.queryNull);
		
		selectMonth=(TextView) findViewById(R.id.selectedQueryMonth);
		selectNeighbor=(TextView) findViewById(R.id.selectQueryNeighbor);
		selectYear=(TextView) findViewById(R.id.selectQueryYear);	
		selectMonth.setOnClickListener(this);
		selectNeighbor.setOnClickListener(this);
		selectYear.setOnClickListener(this);	
		
		chaxunMsgLayout=(LinearLayout) findViewById(R.id.chaxunMsgLayout);
		
	}
	
	private void getUserHouseMsg(){
		String userUrl=NeighborConstants.SERVER + "/member/house/list?";
		RequestParams params=new RequestParams();
		String memberId=memberinfoBean.getId();
		// memberId is added only when it is non-empty; otherwise the request is posted without it.
		if(memberId!=null&&!memberId.equals("")){
			params.addBodyParameter("memberId", memberId);
		}
		httpUtils.send(HttpMethod.POST, userUrl,params,new RequestCallBack<String>() {		
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// If the parsed bean or its content is null, list ends up empty but non-null, so
				// the house picker gets a zero-length array.
				roomList=JSONObject.parseObject(arg0.result, new TypeReference<NeighborMsgBean<RoomListBean>>() {});
				list=new ArrayList<RoomListBean>();
				if(roomList!=null&&roomList.getContent()!=null){
					list.addAll(roomList.getContent());	
				}
			}	
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.showTast(UserQueryChargeMsgActivity.this, arg1);
			}
		});
	}
	
	private void showQueryResult(){
		params=new RequestParams();
		String queryUrl=NeighborConstants.SERVER + "/community/fee?";
		String mon=selectMonth.getText().toString();
		String year=selectYear.getText().toString();
		String sns=selectNeighbor.getText().toString();
		
		String community="";
		String room="";
		// the house list may not have loaded yet
		for(int i=0;list!=null&&i<list.size();i++){
			// For example, a record with community "A" and room "101" matches the label "A101";
			// its id is then sent as communityId and its room as room. The loop does not break, so
			// when two records give the same label, the later one wins. With no match, both values
			// are sent as empty strings.
			if(sns.equals(list.get(i).getCommunity()+list.get(i).getRoom())){
				community=list.get(i).getId();
				room=list.get(i).getRoom();
			}
		}
		
		// All four parameters are always sent, including the picker text for year and month, even
		// when it is still empty.
		params.addBodyParameter("communityId", community);
		params.addBodyParameter("room", room);
		params.addBodyParameter("year", year);
		params.addBodyParameter("month", mon);
		
		httpUtils.send(HttpMethod.POST, queryUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtis.log(">>>>>>"+arg0.result);
			    feeDetailBean=JSONObject.parseObject(arg0.result, new TypeReference<NeighborMsgDetailBean<FeeQueryShowDetail>>() {});
				if(feeDetailBean!=null){
					// Only code "1" counts as a result. The server's msg is toasted in both
					// branches.
					if(feeDetailBean.getCode().equals("1")){
						LogUtis.showTast(UserQueryChargeMsgActivity.this, feeDetailBean.getMsg());
						// Content that is present shows the fee layout and hides the empty image;
						// missing content does the reverse.
						if(feeDetailBean.getContent()==null||feeDetailBean.getContent().equals("")){
							chaxunMsgLayout.setVisibility(View.GONE);
							queryNull.setVisibility(View.VISIBLE);
						}else{
							chaxunMsgLayout.setVisibility(View.VISIBLE);
							queryNull.setVisibility(View.GONE);
							ShowResultData();
						}
						
					}else{
						LogUtis.showTast(UserQueryChargeMsgActivity.this, feeDetailBean.getMsg());
						queryNull.setVisibility(View.VISIBLE);
						chaxunMsgLayout.setVisibility(View.GONE);
					}
				}else{
					// An unparseable reply that yields null is treated like an empty result.
					chaxunMsgLayout.setVisibility(View.GONE);
					queryNull.setVisibility(View.VISIBLE);
				}		
			}		
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.showTast(UserQueryChargeMsgActivity.this, arg1);
				chaxunMsgLayout.setVisibility(View.GONE);
				queryNull.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	private void ShowResultData(){
		// Each content getter goes straight into its TextView. The parking value is shown in
		// pathFee.
		wuYeManagerFee.setText(feeDetailBean.getContent().getManage());
		waterFee.setText(feeDetailBean.getContent().getWater());
		pathFee.setText(feeDetailBean.getContent().getParking());
		gasFee.setText(feeDetailBean.getContent().getGas());
		electricityFeeFee.setText(feeDetailBean.getContent().getElectricity());
		sumFee.setText(feeDetailBean.getContent().getSum());
		
	}
	@Override
	public void onClick(View v) {
		// Each picker opens the same popup with a different tag: 1 for month, 2 for year, 3 for
		// house. sumFee only serves as the anchor view for placing the popup at the bottom.
		switch (v.getId()) {
		case R.id.selectedQueryMonth:
			String[]monthSelectStr={"1","2","3","4","5","6","7","8","9","10","11","12"};
			showPopupWindowSelect(sumFee,monthSelectStr,1,"选择月份");
			break;
		case R.id.selectQueryNeighbor:
			// If no houses are loaded, this array stays null when it is handed to the popup.
			String[]neighborSelectStr=null;
			if(list!=null&&list.size()>0){
				neighborSelectStr=new String[list.size()];
				for(int i=0;i<list.size();i++){
					neighborSelectStr[i]=list.get(i).getCommunity()+list.get(i).getRoom();
				}
			}
			showPopupWindowSelect(sumFee, neighborSelectStr,3,"选择小区");
			break;
		case R.id.selectQueryYear:
			// Year choices are a fixed list of 2014 to 2019.
			String[]yearSelectStr={"2014","2015","2016","2017","2018","2019"};
			showPopupWindowSelect(sumFee,yearSelectStr,2,"选择年份");
			break;
		}
	}
	
	/**
	 * Shows a full-width popup at the bottom of the screen that lists listStr. Its height is 40%
	 * of the display; for example, 1920 px gives (int)(1920*0.4) = 768 px. The tag decides which
	 * picker receives the tapped entry.
	 */
	private void showPopupWindowSelect(View anchor,final String[] listStr,final int tag,String title){
		View popView=LayoutInflater.from(this).inflate(R.layout.house_hire_popup_layout,null);		
		final ListView popupList=(ListView) popView.findViewById(R.id.popList);
		final TextView popupTitle=(TextView) popView.findViewById(R.id.popupTitle);
		popupTitle.setText(title);
		final PopupWindow popupWindow=new PopupWindow(popView);
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width=metrics.widthPixels;
		popupWindow.setHeight((int)(metrics.heightPixels*0.4));
		popupWindow.setWidth(width);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable and focusable, so a tap
		// outside the popup or the back key dismisses it.
		ColorDrawable dw=new ColorDrawable(0xffffffff);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.popupwindowStyle);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		PopupwindowMessageAdapter messageAdapter=new PopupwindowMessageAdapter(this,listStr);
		popupList.setAdapter(messageAdapter);
		
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Any tag other than 1, 2 or 3 does nothing, and the popup stays open.
				switch (tag) {
				case 1:
					selectMonth.setText(listStr[position]);
					popupWindow.dismiss();
					break;
				case 2:
					selectYear.setText(listStr[position]);
					popupWindow.dismiss();
					break;
				case 3:
					selectNeighbor.setText(listStr[position]);
					popupWindow.dismiss();
					break;
				}		
			}	
		});
	}
}
