/*
 * Takes a code typed by the user and posts it, with the member ID, to the server's house-binding
 * endpoint. The navigation bar drives the screen: button 0 closes it, and button 1 checks that the
 * field is not empty, sends the request and closes at once. The reply arrives later on the xUtils
 * callback, which shows the server's message or the failure text as a toast.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;

/**
 * 绑定房号
 */
public class BindHouseActivity extends BaseActivity{
	
	private EditText bindMsg = null;
	/**
	 * Member ID from the "memberId" extra set by lanuch; it is sent with each binding request.
	 */
	private String memberId = "";
	private HttpUtils httpUtils = null;
	/**
	 * Created once in onCreate and filled in bindHouse, so body parameters are added to the same
	 * object on each call.
	 */
	private RequestParams params = null;
	
	public static void lanuch(Context context, String memberId) {
		Intent intent = new Intent(context, BindHouseActivity.class);
		intent.putExtra("memberId", memberId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The layout change_nicheng_layout supplies the text field changeEdit, which initView
		// reads into bindMsg, and the navigation bar.
		setContentView(R.layout.change_nicheng_layout);
		memberId = getIntent().getStringExtra("memberId");
		
		httpUtils = new HttpUtils();
		params = new RequestParams();
		initView();
		initAutoTitle();
	}
	
	private void initView() {
		bindMsg = (EditText) findViewById(R.id.changeEdit);
	}
	
	private void initAutoTitle() {
		NavigationBar bar = (NavigationBar) findViewById(R.id.navigationBar);
		bar.setLeftBarButton("绑定房号");
		bar.setRightBarButton("提交");
		NavigationBar.NavigationBarListener lis = new NavigationBar.NavigationBarListener() {
			
			@Override
			public void OnNavigationButtonClick(int buttonId) {
				if (buttonId == 0) {
					finish();
				} else if (buttonId == 1) {
					String bindStr = bindMsg.getText().toString();
					// Empty input only shows a prompt and keeps the screen open. A non-empty code
					// is sent, and the activity finishes without waiting for the reply.
					if (bindStr == null || bindStr.equals("")) {
						LogUtis.showTast(BindHouseActivity.this, "请输入邀请码");
					} else {
						bindHouse(bindStr);
						finish();
					}
				} 
			}
		};
		bar.setNavigationBarListener(lis);
	}
	
	/**
	 * 绑定房号
	 * @param code
	 */
	private void bindHouse(String code) {
		String bindUrl = NeighborConstants.SERVER + "/member/house/binding?";
		params.addBodyParameter("inviteCode", code);
		params.addBodyParameter("memberId", memberId);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, bindUrl , params,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	LogUtis.log(">>>>绑定--成功>>" + responseInfo.result);
			        	// fastjson parses the body into SuccessRetuenBean; when the parse result
			        	// is null, no toast is shown.
			        	SuccessRetuenBean bean = JSONObject.parseObject(responseInfo.result, SuccessRetuenBean.class);
			        	if (bean != null) {
			        		LogUtis.showTast(BindHouseActivity.this, bean.getMsg());
			        	}
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	LogUtis.log(">>>>绑定失败>>"+msg);
			        	// On failure, the message text from xUtils is shown as it is.
			        	LogUtis.showTast(BindHouseActivity.this, msg);
			        }
			});
	}

}
