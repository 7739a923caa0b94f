/*
 * Lets the user edit their personal signature, following the same flow as the nickname screen.
 * `lanuch` passes the member bean and the current signature, and `onCreate` reads them, prefills a
 * text box that has a limit label and wires the navigation bar. The right button sends an
 * asynchronous POST with the signature and closes the screen without waiting. A successful reply
 * stores the signature locally and posts SIGNATURE_CHANGE on EventBus.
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
import android.widget.TextView;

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
import com.teltatix.nb.utils.TextFilter;
import com.teltatix.nb.widget.NavigationBar;

import de.greenrobot.event.EventBus;

public class ChangeQianMingActivity extends BaseActivity {
    private TextView qianMingLimit;
    private EditText qianMingText;

    // 会员信息
    private MemberinfoBean memberinfoBean = null;
    // 个人签名文本
    private String qianMingStr = "";
    private HttpUtils httpUtils;
    
    public static void lanuch(Context mContext, MemberinfoBean memberinfoBean,
            String qianMingStr) {
        Intent intent = new Intent(mContext, ChangeQianMingActivity.class);
        // The keys "memberinfoBean" and "qianMingStr" must match the reads in `onCreate`, or the
        // bean and the prefilled text come back null.
        intent.putExtra("memberinfoBean", memberinfoBean);
        intent.putExtra("qianMingStr", qianMingStr);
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

        setContentView(R.layout.super_menber_layout);
        qianMingStr = getIntent().getStringExtra("qianMingStr");
        memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra(
                "memberinfoBean");
        httpUtils = new HttpUtils();
        // `initView` must come before `initData`, because `initData` writes into `qianMingText`.
        initView();
        initData();
        initAutoTitle();
    }

    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("个性签名");
        navigationBar.setRightBarButton("提交");
        
        NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

            @Override
            public void OnNavigationButtonClick(int which) {
                // There is no empty check here, unlike the nickname screen: any non-zero index
                // submits, including an empty signature.
                if (which == 0) {
                    finish();
                } else {
                    changeQianMing();
                    // 改完名字之后，要重新回到原来的界面，更新界面
                    finish();
                }

            }
        };
        navigationBar.setNavigationBarListener(listener);
    }

    private void initView() {
        qianMingLimit = (TextView) findViewById(R.id.qianMingTextLimit);
        qianMingText = (EditText) findViewById(R.id.qianMingText);
        // A `TextFilter` is built from the edit box, the limit label and the value 30, and is
        // registered as the box's text watcher.
        qianMingText.addTextChangedListener(new TextFilter(qianMingText,
                qianMingLimit, 30));
    }

    private void initData() {
        qianMingText.setText(qianMingStr);
    }

    private void changeQianMing() {
        String qianMingUrl = NeighborConstants.SERVER + "/member/info/update?";
        
        RequestParams params = new  RequestParams();
        String qmStr = qianMingText.getText().toString();
        // The caller must pass a non-null bean, since `getId` is called on it directly.
        String id = memberinfoBean.getId();
        // `qmStr` comes from `toString` and is never null, so an empty signature is still sent
        // whenever the id is non-empty.
        if(id != null && !id.equals("") && qmStr != null)
        {
            params.addBodyParameter("id", id);
            params.addBodyParameter("signature", qmStr);
        }
        // When the id is empty no parameters are added, yet the request still goes out.
        httpUtils.send(HttpRequest.HttpMethod.POST, qianMingUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LogUtis.showTast(ChangeQianMingActivity.this, arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The reply body is not checked. Any success saves `qmStr` through
                // `GetAndSetSharedPreferenceArgument` with "sharedQianMing" and "userInfo";
                // `qmStr` is captured by this callback and so must stay effectively final.
                GetAndSetSharedPreferenceArgument qianmingArg = new GetAndSetSharedPreferenceArgument("sharedQianMing", ChangeQianMingActivity.this, "userInfo");
                qianmingArg.saveParamMethod(qmStr);
                EventBus.getDefault().post(MessageNotify.SIGNATURE_CHANGE);
            }
        });
    }
}
