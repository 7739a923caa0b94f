/*
 * Collects a new delivery address (name, phone, detail, postcode, city) and posts it to the server
 * for the member passed in the launching intent. onCreate reads the member from the intent extra,
 * creates one HttpUtils, then sets up the navigation bar, binds the five EditTexts and snapshots
 * their text. The right bar button calls postAddressMes, which re-reads and decodes every field,
 * rejects the submit if any is empty, and sends a POST whose success closes the screen.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.StringDecodeWidget;

public class AddUserAddressActivity extends BaseActivity {

    private EditText addrUserName;
    private EditText addrUserPhone;
    private EditText addUserAddrDetail;
    private EditText addrPostcode;
    private EditText addUserAddrCity;
    private MemberinfoBean memberinfoBean = null;
    private HttpUtils httpUtils;
    private String name;
    private String phone;
    private String addr;
    private String postCode;
    private String city;

    /**
     * onCreate reads the member back with getSerializableExtra under the same "memberinfo" key, so
     * the two keys must stay equal.
     */
    public static void lanuch(Context context,MemberinfoBean memberinfoBean) {
        Intent intent = new Intent(context, AddUserAddressActivity.class);
        intent.putExtra("memberinfo", memberinfoBean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.user_address_layout);
        memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra("memberinfo");
        httpUtils = new HttpUtils();
        initAutoTitle();
        // initView must run before initData, because initData reads the EditTexts that initView
        // binds.
        initView();
        initData();


    }


    /**
     * Snapshots the fields right after inflation; postAddressMes overwrites all five values before
     * any use, so these copies only hold the initial text.
     */
    private void initData(){
        name = addrUserName.getText().toString();
        phone = addrUserPhone.getText().toString();
        addr = addUserAddrDetail.getText().toString();
        postCode = addrPostcode.getText().toString();
        city = addUserAddrCity.getText().toString();

    }

    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("新增地址");
        navigationBar.setRightBarButton("提交");

        NavigationBar.NavigationBarListener mListener = new NavigationBar.NavigationBarListener() {
            @Override
            public void OnNavigationButtonClick(int which) {
                // Index 0 is the left button and closes the screen; any other index is treated as
                // the submit button.
                if (0 == which) {
                    finish();
                } else {
                    postAddressMes();
                }
            }
        };

        navigationBar.setNavigationBarListener(mListener);
    }

    private void postAddressMes() {


        String postMesUrl = NeighborConstants.SERVER + "/member/address/save?";
        RequestParams params = new RequestParams();

        // Each field is read fresh at submit time and passed through decodeString, so the text as
        // edited after onCreate is what gets checked and sent.
        name = StringDecodeWidget.getInstance().decodeString(addrUserName.getText().toString());
        phone = StringDecodeWidget.getInstance().decodeString(addrUserPhone.getText().toString());
        addr =  StringDecodeWidget.getInstance().decodeString(addUserAddrDetail.getText().toString());
        postCode =  StringDecodeWidget.getInstance().decodeString(addrPostcode.getText().toString());
        city =  StringDecodeWidget.getInstance().decodeString(addUserAddrCity.getText().toString());

        // If any of the five values is null or empty, a toast asks for complete information and no
        // request is made; for example a filled form with a blank postcode stops here.
        if (name == null || name.equals("") || phone == null || phone.equals("") || addr == null || addr.equals("") || postCode == null || postCode.equals("") || city == null || city.equals("") ) {
            LogUtis.showTast(this, "请输入完整收货地址信息");
            return;
        }else {
            params.addBodyParameter("name", name);
            params.addBodyParameter("moblie", phone);
            params.addBodyParameter("address",addr);
            params.addBodyParameter("postcode", postCode);
            params.addBodyParameter("city", city);
            // The member id comes from the bean received in onCreate, tying the saved address to
            // that member.
            params.addBodyParameter("memberId", memberinfoBean.getId());
        }




        // The call is asynchronous; onSuccess closes the screen after logging the raw response
        // without inspecting it, while onFailure only shows the error message and leaves the form
        // open for another try.
        httpUtils.send(HttpRequest.HttpMethod.POST, postMesUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtis.log(responseInfo.result);
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtis.showTast(AddUserAddressActivity.this, s);
            }
        });

    }


    private void initView() {
        addrUserName = (EditText) findViewById(R.id.addrUserName);
        addrUserPhone = (EditText) findViewById(R.id.addrUserPhone);
        addUserAddrDetail = (EditText) findViewById(R.id.addUserAddrDetail);
        addrPostcode = (EditText) findViewById(R.id.addrPostcode);
        addUserAddrCity = (EditText) findViewById(R.id.addUserAddrCity);

    }
}
