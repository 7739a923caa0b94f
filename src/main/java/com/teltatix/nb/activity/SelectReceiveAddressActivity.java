/*
 * Shows the province names held by GoodReceiveAddress as a plain list under the title 收货地址.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltatix.nb.R;
import com.teltatix.nb.widget.GoodReceiveAddress;

public class SelectReceiveAddressActivity extends BaseActivity{
	private GoodReceiveAddress goodAddress = null;
	private ListView addrList;
	
	public static void lanuch(Context mContext) {
		Intent intent = new Intent(mContext, SelectReceiveAddressActivity.class);
		mContext.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_receive_addr_layout);
		goodAddress = new GoodReceiveAddress(this);
		
		setTitle("收货地址");
		setTextRight("",0);
		initView();
		initData();
	}
	
	private void initData() {
		// initView must run first, because the adapter is attached to addrList. initProvinceDatas
		// fills mProvinceDatas before the adapter reads it, and each entry becomes one text row.
		goodAddress.initProvinceDatas();
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, goodAddress.mProvinceDatas);
		addrList.setAdapter(adapter);
	}
	
	private void initView() {
		addrList = (ListView) findViewById(R.id.selectAddrList);
	}
}
