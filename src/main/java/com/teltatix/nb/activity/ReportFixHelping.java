/*
 * Lets the user write a repair request of up to 140 characters and attach up to picNum photos,
 * then posts both to the server. Photos are kept in the static list Bimp.tempSelectBitmap1, which
 * the grid adapter, the gallery screen and the camera result all read, and which onDestroy clears.
 * EventBus messages from other widgets either start the camera or refresh the grid. Each accepted
 * camera shot re-uploads every image in the list. Submitting sends the text together with the
 * image names that UploadMoreImageWidget reports.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.NeighborApplecation;
import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.FixImageAdapter;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.Res;
import com.teltatix.nb.utils.TextFilter;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.UpLoadeImagePopupwindow;
import com.teltatix.nb.widget.UploadImageWidget;
import com.teltatix.nb.widget.UploadMoreImageWidget;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @category 报修求助
 */
public class ReportFixHelping extends FragmentActivity {
	private static final String FIX_TAG = "ReportFixHelping";
	/**
	 * Request code passed to startActivityForResult in photo(), so onActivityResult handles only
	 * the camera's reply.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	@SuppressWarnings("unused")
	private boolean imageTag = false;
	/**
	 * Upper limit on attached images; it goes to the adapter, the popup and the gallery, and is
	 * checked again before a camera result is accepted.
	 */
	private int picNum = 4;
	public static Bitmap bimap;
	private String path, filePath;
	private EditText etContent;
	private TextView limitText;
	private RelativeLayout addfixImages;
	private GridView imageGrid;
	private SuccessRetuenBean returnBean;
	private FixImageAdapter fixImageAdapter;
	/**
	 * Member id taken from the launching intent and sent as repair.memberId on submit.
	 */
	private String id = "";
	private HttpUtils httpUtils = null;
	private RequestParams params = null;

	/**
	 * Starts this screen with the member id under the "id" extra, which onCreate reads back.
	 */
	public static void lanuch(Context context, String id) {
		Intent intent = new Intent(context, ReportFixHelping.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.report_fix_helping_layout);
		id = this.getIntent().getStringExtra("id");
		httpUtils = new HttpUtils();
		params = new RequestParams();
		registerEvent();
		initAutoTitle();
		// initView must run before initData, because initData uses imageGrid, which initView looks
		// up.
		initView();
		initData();
	}

	/**
	 * EventBus事件分发
	 */
	private void registerEvent() {
		// Subscribes by method name, so renaming onMessageNotify would silently stop photo and
		// delete events from arriving.
		EventBus.getDefault().register(this, "onMessageNotify",
				MessageNotify.class);
	}

	/**
	 * UPLOAD_IMAGE_NOTIFY opens the camera. DELETE_GRID_IMAGE_NOTIFY only redraws the grid,
	 * because the shared list has already been changed elsewhere.
	 */
	public void onMessageNotify(MessageNotify message) {
		switch (message) {
		case UPLOAD_IMAGE_NOTIFY:
			this.photo();
			break;
		case DELETE_GRID_IMAGE_NOTIFY:
			fixImageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化标题
	 */
	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("报修求助");
		navigationBar.setRightBarButton("提交");
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {
			@Override
			public void OnNavigationButtonClick(int which) {
				// 0 is the left bar button, which closes the screen; 1 is the right "提交" button,
				// which submits.
				if (which == 0) {
					finish();
				} else if (which == 1) {
					String cont = etContent.getText().toString();
					// Empty text blocks submission and shows a toast instead, so the server never
					// receives a request without content.
					if (null != cont && !cont.equals(""))
						uploadFixToService();
					else
						LogUtis.showTast(ReportFixHelping.this, "写点什么吧！");
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	/**
	 * 监听系统键盘退出按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent events) {
		// Back tears down the tracked activities through destoryAll before finishing; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NeighborApplecation.getInstance().destoryAll();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, events);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		fixImageAdapter = new FixImageAdapter(this, picNum);
		fixImageAdapter.update();
		imageGrid.setAdapter(fixImageAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A position equal to the number of selected images opens the picker popup. With
				// two images, tapping position 2 opens the popup and position 1 opens
				// GalleryActivity on the second image.
				if (arg2 == Bimp.tempSelectBitmap1.size()) {
					UpLoadeImagePopupwindow menuWindow = new UpLoadeImagePopupwindow(
							ReportFixHelping.this, FIX_TAG, picNum,
							imageGrid,"repair");
					menuWindow.initPopup();
				} else {
					Intent intent = new Intent(ReportFixHelping.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					intent.putExtra("tag", FIX_TAG);
					intent.putExtra("picNum", picNum);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		etContent = (EditText) findViewById(R.id.et_content);
		limitText = (TextView) findViewById(R.id.play_share_textLimit);
		imageGrid = (GridView) findViewById(R.id.fixImageGrid);
		etContent.addTextChangedListener(new TextFilter(etContent, limitText,
				140));
	}

	/**
	 * 拍照上传图片
	 */
	public void photo() {
		// Creates the photo directory on first use, then names the file from the current time to
		// the second.
		File vFile = new File(NeighborConstants.ReportFixHelpping);
		if (!vFile.exists()) {
			vFile.mkdirs();
		}
		File file = new File(vFile,
				new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
		filePath = file.getAbsolutePath();
		// 启动相机
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The result is ignored once the list is full, when the shot was cancelled (resultCode
			// is not RESULT_OK, -1), or when no data came back.
			if (Bimp.tempSelectBitmap1.size() < picNum && resultCode == RESULT_OK
					&& data != null) {
				// 图片保存
				UploadImageWidget.getInstance().saveCropAvator(data,
						FIX_TAG);
				String imageUrl = NeighborConstants.SERVER + "/upload/image/batch";
				// Collects every path in the list, not only the new one; with three images a
				// three-element array is uploaded.
				int len = Bimp.tempSelectBitmap1.size();
				String[] fileUrl = new String[len];
				for (int i = 0; i < len; i++) {
					String imagePath = Bimp.tempSelectBitmap1.get(i).getImagePath();
					fileUrl[i] = imagePath;
				}				
				// 请求网络，上传图片
				new UploadMoreImageWidget(imageUrl, fileUrl, "repair").uploadAvatar();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, "");
		// Redraws on return, since the gallery or popup may have changed the shared image list
		// while this screen was hidden.
		fixImageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * 上传报修求助内容到服务器
	 */
	private void uploadFixToService() {
		// A fresh RequestParams per submit, so a repeated tap does not reuse the body parameters
		// of an earlier attempt.
		params = new RequestParams();
		String baoxiuContent = etContent.getText().toString();
		String uploadUrl = NeighborConstants.SERVER + "/repair/commit?";
		params.addBodyParameter("repair.memberId", id); //用户id
		params.addBodyParameter("repair.content", baoxiuContent);  //内容
		List<NameValuePair> imageNames = new ArrayList<NameValuePair>();
	    // The names of already uploaded images and their originals are read through widget
	    // instances built with null arguments.
	    List<String> imageName = new UploadMoreImageWidget(null, null, null).getImageName();
	    List<NameValuePair> imageOgs = new ArrayList<NameValuePair>();
	    List<String> imageOg = new UploadMoreImageWidget(null, null, null).getImageOg();
	    // Each image adds one imgName and one imgOg pair under repeated keys. Both are indexed by
	    // j up to imageName's size, so the two lists must be the same length.
	    if (imageName != null && imageName.size() > 0) {
		    for (int j = 0; j < imageName.size(); j++) {
				imageNames.add(new BasicNameValuePair("imgName", imageName.get(j)));
				imageOgs.add(new BasicNameValuePair("imgOg", imageOg.get(j)));
		    }    	    
			params.addBodyParameter(imageOgs);
			params.addBodyParameter(imageNames);
	    }
		httpUtils.send(HttpRequest.HttpMethod.POST, uploadUrl, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String response) {
				// Failure is shown and the screen stays open, so the user can tap submit again.
				LogUtis.log(">>>>>>失败>>>>>>"+response);
				LogUtis.showTast(ReportFixHelping.this, response);
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// On any parsable response, the server's message is shown as a toast and the
				// screen closes.
				returnBean = JSONObject.parseObject(info.result, new TypeReference<SuccessRetuenBean>() {
				});
				if (returnBean != null) {
					LogUtis.showTast(ReportFixHelping.this, returnBean.getMsg());
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Empties the shared image list so the next time this screen opens it starts with no
		// images.
		Bimp.tempSelectBitmap1.clear();
		UploadMoreImageWidget.clearImageNames();
	}
}
