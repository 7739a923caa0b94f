/*
 * Lets the user edit their nickname and send it to the server. `lanuch` packs the member bean and
 * the current nickname into the Intent, and `onCreate` reads them back, prefills the edit box and
 * wires the navigation bar. When the box is not empty, pressing the right button sends an
 * asynchronous POST and closes the screen at once. On success the callback stores the new nickname
 * locally and posts NICKNAME_CHANGE on EventBus so subscribed screens can refresh.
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.GetAndSetSharedPreferenceArgument;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.widget.NavigationBar;

import de.greenrobot.event.EventBus;

public class ChangeNiChengActivity extends BaseActivity {
    
    private EditText changeEdit;
    //用户对象
    private MemberinfoBean memberinfoBean = null;
    private String uName = "";
    private HttpUtils httpUtils;

    /**
     * 静态调用方法
     */
    public static void lanuch(Context mContext, MemberinfoBean memberinfoBean,
            String uName) {
        // The extra keys "memberinfo" and "uname" must match the ones read in `onCreate` and
        // `initData`; a mismatch makes those reads return null.
        Intent intent = new Intent(mContext, ChangeNiChengActivity.class);
        intent.putExtra("memberinfo", memberinfoBean);
        intent.putExtra("uname", uName);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.change_nicheng_layout);
        memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra(
                "memberinfo");
        httpUtils = new HttpUtils();
        // `initView` must run before `initData`, because `initData` writes into `changeEdit`,
        // which is only found in `initView`.
        initView();
        initData();
        initAutoTitle();
    }

    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("修改昵称");
        navigationBar.setRightBarButton("提交");

        NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

            @Override
            public void OnNavigationButtonClick(int which) {
                // Index 0 is the left (back) button, and any other index counts as submit. The
                // empty check compares the raw text, so a nickname made only of spaces still
                // passes.
                if (which == 0) {
                    finish();
                } else if (changeEdit.getText().toString().equals("")) {
                    LogUtis.showTast(ChangeNiChengActivity.this, "请输入昵称");
                } else {
                    changeNickName();
                    // `finish` runs right after the request is queued, without waiting for the
                    // reply; the result arrives later through the toast or the EventBus post in
                    // the callback.
                    finish();
                }

            }
        };
        navigationBar.setNavigationBarListener(listener);
    }

    private void initData() {
        // 修改个人昵称
        String name = getIntent().getStringExtra("uname");
        changeEdit.setText(name);
    }

    private void initView() {
        changeEdit = (EditText) findViewById(R.id.changeEdit);
    }
    

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void changeNickName() {
        // 更新
        String nickUrl = NeighborConstants.SERVER + "/member/info/update?";
        RequestParams params = new RequestParams();
        // 提交给服务器的昵称字段
        final String nickText;
        // 用户id
        String id = "";
        // `memberinfoBean` is null when the Intent carried no bean, and `id` then stays empty.
        if(memberinfoBean != null){
           id  = memberinfoBean.getId();
        }
        // `nickText` is read inside the anonymous callback below, which is why it is declared
        // final.
        nickText = changeEdit.getText().toString();
        
        // Body parameters are added only when both `id` and the nickname are non-empty, but the
        // POST below is sent in every case.
        if(id != null  && nickText != null && !id.equals("") && !nickText.equals(""))
        {
            params.addBodyParameter("id",id );
            params.addBodyParameter("nickname", nickText);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, nickUrl, params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is not inspected: any reply that xUtils reports as a success
                // saves `nickText` through `GetAndSetSharedPreferenceArgument` with
                // "sharedNickname" and "userInfo".
                GetAndSetSharedPreferenceArgument nickArg = new GetAndSetSharedPreferenceArgument("sharedNickname", ChangeNiChengActivity.this, "userInfo");
                nickArg.saveParamMethod(nickText);
                EventBus.getDefault().post(MessageNotify.NICKNAME_CHANGE);
                
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // `s` is the failure message passed in by xUtils, shown as a toast.
                LogUtis.showTast(ChangeNiChengActivity.this, s);
            }
        });
    }

}
