/*
 * Collects a complaint text and posts it to the server's complaint endpoint. `lanuch` passes the
 * member bean, and `onCreate` reads it and sets up a text box with a 140 limit label and the
 * navigation bar. The right button submits only non-empty text: `submitComplaint` takes the member
 * id, starts the asynchronous POST in `feedbackComplainte` and closes the screen at once. The
 * reply is parsed as JSON into `SuccessRetuenBean` and its message is shown as a toast; failures
 * are logged and their message is shown.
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

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.TextFilter;
import com.teltatix.nb.widget.NavigationBar;

public class ComplaintMessageBox extends BaseActivity {

    private TextView textLimit;
    private EditText complainText;
    // 会员信息Bean
    private MemberinfoBean memberinfoBean = null;
    private HttpUtils complaintUtils;

    /**
     * @param memberinfoBean 会员信息
     */
    public static void lanuch(Context context, MemberinfoBean memberinfoBean) {
        Intent intent = new Intent(context, ComplaintMessageBox.class);
        // The key "memberinfobean" is all lower case and must match the read in `onCreate`
        // exactly.
        intent.putExtra("memberinfobean", memberinfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.complaint_message_box_layout);
        complaintUtils = new HttpUtils();
        memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra(
                "memberinfobean");
        initView();
        initAutoTitle();
    }

    private void initAutoTitle() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setLeftBarButton("投诉信箱");
        navigationBar.setRightBarButton("提交");

        NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

            @Override
            public void OnNavigationButtonClick(int which) {
                // Index 0 closes the screen, 1 submits, and any other index is ignored. The empty
                // check runs here, before `submitComplaint`, so `feedbackComplainte` normally
                // receives non-empty text.
                if (which == 0) {
                    finish();
                } else if (which == 1) {
                    String cont = complainText.getText().toString();
                    if (cont != null && !cont.equals("")) {
                        submitComplaint();
                    } else {
                        LogUtis.showTast(ComplaintMessageBox.this, "写点什么吧！");
                    }
                }

            }
        };
        navigationBar.setNavigationBarListener(listener);
    }

    private void initView() {
        complainText = (EditText) findViewById(R.id.complaintEdit);
        textLimit = (TextView) findViewById(R.id.complaintTextLimit);
        // A `TextFilter` is built from the edit box, the limit label and the value 140, and is
        // registered as the box's text watcher.
        complainText.addTextChangedListener(new TextFilter(complainText,
                textLimit, 140));
    }

    public void submitComplaint() {
        // `id` stays empty when no bean was passed, and `feedbackComplainte` then sends the POST
        // without parameters.
        String id = "";
        if (memberinfoBean != null) {
            id = memberinfoBean.getId();
        }
        feedbackComplainte(id);
        // `finish` runs right after the request is queued. The callback still uses this activity
        // as the toast context once the reply arrives.
        finish();
    }

    /**
     * 请求 投诉信箱
     * 
     * @param id 会员ID
     */
    private void feedbackComplainte(String id) {
        final String text = complainText.getText().toString();
        String url = NeighborConstants.SERVER + "/complain/commit?";
        
        RequestParams params = new RequestParams();
        
        // `memberId` and `content` are added only when both the id and the text are non-empty;
        // otherwise the POST goes out with an empty body.
        if(id != null && text != null && !id.equals("") && !text.equals(""))
        {
            params.addBodyParameter("memberId", id);
            params.addBodyParameter("content", text);
        }
        complaintUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtis.log(">>>>>>>>>>投诉信箱>>>>>"+responseInfo.result);
                // `parseObject` maps the response JSON onto `SuccessRetuenBean`. A null result
                // skips the toast, so only a parsed reply shows the server's `msg`.
                SuccessRetuenBean bean = JSONObject.parseObject(responseInfo.result, SuccessRetuenBean.class);
                if (bean != null) {
                    LogUtis.showTast(ComplaintMessageBox.this, bean.getMsg());
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtis.log(">>>>>>>>>>投诉信箱错误>>>>>" + s);
                LogUtis.showTast(ComplaintMessageBox.this, s);
            }
        });
    }
}
