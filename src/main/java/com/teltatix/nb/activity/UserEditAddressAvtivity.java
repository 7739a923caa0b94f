/*
 * Edits one existing delivery address. The launcher puts a serialized ShouHuoAddressBean into the
 * intent, and onCreate reads it back and copies its five values into text fields. The navigation
 * bar's right button posts the edited values, together with the bean's member id and record id, to
 * the server's address update endpoint. The screen closes once a response arrives, while a failed
 * request is only logged and leaves the form open.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.ShouHuoAddressBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.NavigationBar.NavigationBarListener;

public class UserEditAddressAvtivity extends BaseActivity{

	
	private EditText addUserAddrCity;
	private EditText addUserAddrDetail;
	private EditText addrUserName;
	private EditText addrUserPhone;
	private EditText addrPostcode;
	private ShouHuoAddressBean shouhuobean=null;
	private HttpUtils httpUtils;
	private String name;
	private String phone;
	private String addr;
	private String postCode;
	private String city;
	
	/**
	 * Opens the editor for one address. The bean goes in as a Serializable extra under the key
	 * that onCreate reads, so the two keys must stay identical.
	 */
	public static void lanuch(Context context,ShouHuoAddressBean shouhuobean){
		Intent intent=new Intent(context,UserEditAddressAvtivity.class);
		intent.putExtra("shouHuoAddressBean", shouhuobean);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later the status bar is made translucent.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			Window window=getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.user_address_layout);
		
		httpUtils=new HttpUtils();
		// The activity must be started through lanuch so that this extra exists, because initData
		// and saveEditAddress call the bean's getters without a null check.
		shouhuobean=(ShouHuoAddressBean) getIntent().getSerializableExtra("shouHuoAddressBean");
		// The order matters: initView binds the EditTexts that initData then fills.
		initView();
		initData();
		initAutoTitle();
	}
	private void initAutoTitle(){
		NavigationBar navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("修改地址");
		navigationBar.setRightBarButton("提交");
		NavigationBarListener listener=new NavigationBarListener() {
			
			@Override
			public void OnNavigationButtonClick(int which) {
				// A value of 0 closes the screen, and every other value submits the form.
				if(which==0){
					UserEditAddressAvtivity.this.finish();
				}else{
					saveEditAddress();
				}
				
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}
	private void initView(){
		addUserAddrCity=(EditText) findViewById(R.id.addUserAddrCity);
		addrUserName=(EditText) findViewById(R.id.addrUserName);
		addrUserPhone=(EditText) findViewById(R.id.addrUserPhone);
		addUserAddrDetail=(EditText) findViewById(R.id.addUserAddrDetail);
		addrPostcode=(EditText) findViewById(R.id.addrPostcode);
	}
	
	private void initData(){
		addUserAddrCity.setText(shouhuobean.getCity());
		addrUserName.setText(shouhuobean.getName());
		addrUserPhone.setText(shouhuobean.getMoblie());
		addUserAddrDetail.setText(shouhuobean.getAddress());
		addrPostcode.setText(shouhuobean.getPostcode());
	}
	
	/**
	 * Reads the five fields and stops if any is empty. Otherwise it posts them together with the
	 * bean's memberId and id, which identify the record being changed.
	 */
	private void saveEditAddress(){
		city=addUserAddrCity.getText().toString();
		name=addrUserName.getText().toString();
		phone=addrUserPhone.getText().toString();
		addr=addUserAddrDetail.getText().toString();
		postCode=addrPostcode.getText().toString();
		String memberId=shouhuobean.getMember_id();
		String id=shouhuobean.getId();
		LogUtis.log(">>>>>>>>>>>>>>>>>>>"+id);
		RequestParams params=new RequestParams();
		String creatUrl=NeighborConstants.SERVER + "/member/address/update?";
		// A single empty field, such as a blank postcode, shows a toast and sends nothing. Text
		// made only of spaces passes this check.
		if(name==null||name.equals("")||phone==null||phone.equals("")||addr==null||addr.equals("")||postCode==null||postCode.equals("")||city==null||city.equals("")){
			LogUtis.showTast(this, "请输入完整收货地址信息");
			return;
		}else{
			params.addBodyParameter("name", name);
			params.addBodyParameter("moblie", phone);
			params.addBodyParameter("city", city);
			params.addBodyParameter("address", addr);
			params.addBodyParameter("postcode", postCode);
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("id", id);
		}
		// The request runs asynchronously, so saveEditAddress returns before either callback runs.
		httpUtils.send(HttpMethod.POST, creatUrl, params,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the screen stays open and only the error text is logged, so the user
				// can press submit again.
				LogUtis.log(">>>>>>>>>>>>"+arg1);		
			}	
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtis.log(arg0.result);
				// Any response body counts here. It is logged but not inspected before the screen
				// closes.
				finish();
			}		
		});
	}

}
