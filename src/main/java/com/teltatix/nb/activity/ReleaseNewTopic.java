/*
 * Form for posting a neighbourhood topic: a category picked from a popup list, text capped at 140
 * characters, and up to picNum images. Selected images live in Bimp.tempSelectBitmap3, which the
 * grid adapter, the gallery screen and the camera result all read through the class. A camera shot
 * is started when an EventBus RELEASE_TOPIC_PHOTO event reaches onMessageNotify; each accepted
 * shot triggers a batch upload of every selected image through UploadMoreImageWidget. Submitting
 * reads the image names and originals recorded by those uploads, posts them with the category,
 * text and member id, and announces success with RELEASR_TOPIC_FINISH_REFRESH. onDestroy
 * unregisters and clears the shared image lists so the next form starts empty.
 */
package com.teltatix.nb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.PopupwindowMessageAdapter;
import com.teltatix.nb.adapter.ReleaseNewTopicGridAdapter;
import com.teltatix.nb.adapter.ReleaseNewTopicImageAdapter;
import com.teltatix.nb.bean.ImageUploadSuccessBean;
import com.teltatix.nb.bean.MemberinfoBean;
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
 * 发布新的话题
 */

public class ReleaseNewTopic extends FragmentActivity {
	
	/**
	 * Identifies this screen to the upload popup, the gallery screen and saveCropAvator.
	 */
	private static final String NEW_TOPIC_TAG = "ReleaseNewTopic";
	
	private EditText topicContent;
	private TextView topicLimitText;
	private LinearLayout topicImageLayout;
	private TextView topicTypeChoise;
	private ImageView topicImage1;
	private ImageView topicImage2;
	private Bitmap newBitmap;
	private GridView uploadTopicImage;
	
	private Dialog dlg;
	private String[] typeTextStr;
	private ReleaseNewTopicImageAdapter fixImageAdapter;
	private ReleaseNewTopicGridAdapter topicAdapter;
	private String path;
	
	private static final int TAKE_PICTURE = 1;
	private String filePath;
	private int request;
	
	private String string = "";
	private boolean isFromCamera = false;
	private boolean imageTag = false;
	private int degree = 0;
	private ImageUploadSuccessBean uploadBean = null;
	private HttpUtils httpUtils = null;
	private MemberinfoBean memberinfoBean = null;
	/**
	 * Maximum number of images; the adapter, popup, gallery screen and camera result check all
	 * receive this same value.
	 */
	private int picNum = 4;
	

	/**
	 * Lanuch
	 * @param mContext
	 * @param memberinfoBean 
	 */
	public static void lanuch(Context mContext, MemberinfoBean memberinfoBean) {
		Intent intent = new Intent(mContext, ReleaseNewTopic.class);
		intent.putExtra("memberinfo", memberinfoBean);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.release_new_topic_layout);
		memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra("memberinfo");
		httpUtils = new HttpUtils();
		// initView must precede initData, which sets the adapter and listeners on views initView
		// looks up.
		registerEvent();
		initAutoTitle();
		initView();
		initData();
	}
	
	/**
	 * 注册监听
	 * @function registerEvent
	 */
	private void registerEvent() {
		 // The bus finds the handler by the name "onMessageNotify", so that public method must
		 // keep its name and MessageNotify parameter.
		 EventBus.getDefault().register(this, "onMessageNotify",
	                MessageNotify.class);
	}
	
    public void onMessageNotify(MessageNotify event) {
        // Only RELEASE_TOPIC_PHOTO is acted on; other values fall through silently.
        switch (event) {
            case RELEASE_TOPIC_PHOTO:
            	photo();
                break;
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MiStatInterface.recordPageStart(this, "");
    	// Redraws the grid on return, so images added or removed on other screens in the shared
    	// list show up.
    	fixImageAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MiStatInterface.recordPageEnd();
    }

	private void initData() {
		//建立imageAdapter
		fixImageAdapter = new ReleaseNewTopicImageAdapter(this,picNum);
		fixImageAdapter.update();
		uploadTopicImage.setAdapter(fixImageAdapter);
		uploadTopicImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The cell just past the selected images is the add cell: with 2 images, positions
				// 0 and 1 open the gallery at that index and position 2 opens the upload popup.
				if (position == Bimp.tempSelectBitmap3.size()) {
					new UpLoadeImagePopupwindow(ReleaseNewTopic.this, NEW_TOPIC_TAG, picNum, uploadTopicImage, "topic").initPopup();
				} 
				else {
					Intent intent = new Intent(ReleaseNewTopic.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					intent.putExtra("picNum", picNum);
					intent.putExtra("tag", NEW_TOPIC_TAG);
					startActivity(intent);
				}
			}
		});
		
		// The chosen label is sent verbatim as article.topic.
		typeTextStr = new String[]{"小区","闲置","求助","活动","拼车"};
		topicTypeChoise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindowSelect(topicTypeChoise, typeTextStr);
			}
		});
	}
	
	private void showPopupWindowSelect(View v,final String[] listStr) {
		View view = LayoutInflater.from(this).inflate(R.layout.house_hire_popup_layout, null);
		TextView popupTitle = (TextView) view.findViewById(R.id.popupTitle);
		popupTitle.setText("话题分类");
		ListView popupList = (ListView) view.findViewById(R.id.popList);
		final PopupWindow popupWindow = new PopupWindow(view);
		
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The popup spans the full width and 40% of the height, e.g. 768 px on a 1920 px tall
		// screen.
		popupWindow.setHeight((int)(screenHeight*0.4));
		popupWindow.setWidth(screenWidth);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		
		// A background drawable is needed for the PopupWindow to close on outside touches and the
		// back key on older platform versions.
		ColorDrawable dw =new ColorDrawable(0xffffffff);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.popupwindowStyle);
		popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
		
		PopupwindowMessageAdapter adapter = new PopupwindowMessageAdapter(this, listStr);
		popupList.setAdapter(adapter);
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The label written here is what the submit check and releaseNewTopicFunc read.
				topicTypeChoise.setText(listStr[position]);
				popupWindow.dismiss();
			}
		});
	}

	private void initAutoTitle() {
		//标题导航栏
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("发布话题");
		navigationBar.setRightBarButton("提交");
		NavigationBar.NavigationBarListener listener= new NavigationBar.NavigationBarListener() {
			
			@Override
			public void OnNavigationButtonClick(int which) {
				switch(which){
				case 0:
					finish();
					break;
				case 1:
					// getText().toString() never yields null, so only the empty checks matter; the
					// category is checked before the content.
					String textType = topicTypeChoise.getText().toString();
					String cont = topicContent.getText().toString();
					if (textType == null || textType.equals("")) {
						LogUtis.showTast(ReleaseNewTopic.this, "请选择需要发布的话题");
					} else if (cont == null || cont.equals("")) {
						LogUtis.showTast(ReleaseNewTopic.this, "写点什么吧！");
					} else {
						// The request is asynchronous, so finish runs before the reply; the
						// outcome reaches other screens only through the callback's toast or
						// refresh event.
						releaseNewTopicFunc();
						finish();
					}
					break;
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}
	
	private void initView() {
		topicContent = (EditText) findViewById(R.id.topicContent);
		topicLimitText = (TextView) findViewById(R.id.topicLimitText);
		topicImageLayout = (LinearLayout) findViewById(R.id.topicImageLayout);
		topicImage1 = (ImageView) findViewById(R.id.topicImage1);
		topicImage2 = (ImageView) findViewById(R.id.topicImage2);
		uploadTopicImage = (GridView) findViewById(R.id.uploadTopicImage);
		topicTypeChoise = (TextView) findViewById(R.id.topicTypeChoise);
		
		// TextFilter gets both the input and the counter view, with 140 as the character limit.
		topicContent.addTextChangedListener(new TextFilter(topicContent,topicLimitText, 140));
	}
	
	
	/**
	 * 发布新的话题
	 * @function releaseNewTopicFunc
	 */
	private void releaseNewTopicFunc() {
		String topicUrl = "";
		String topicId = memberinfoBean.getId();
		String themeType = topicTypeChoise.getText().toString();
		String content = topicContent.getText().toString();
		RequestParams params = new RequestParams();
		List<NameValuePair> imageName = new ArrayList<NameValuePair>();
		// Each call builds a fresh widget just to read the names and originals recorded by earlier
		// uploads.
		List<String> imageNames = new UploadMoreImageWidget(null, null, null).getImageName();
		List<NameValuePair> imageOg = new ArrayList<NameValuePair>();
		List<String> images = new UploadMoreImageWidget(null, null, null).getImageOg();
		if (images != null && images.size() > 0) {
			// Names and originals are paired by index, so imageNames must hold at least as many
			// entries as images or get(i) throws.
			for (int i = 0; i < images.size(); i++) {
				imageOg.add(new BasicNameValuePair("imgOg", images.get(i)));
				imageName.add(new BasicNameValuePair("imgName", imageNames.get(i)));
			}
			// Each pair becomes its own body field, so the server receives repeated imgOg and
			// imgName keys in matching order.
			params.addBodyParameter(imageOg); 
			params.addBodyParameter(imageName);
		}
		
		params.addBodyParameter("article.topic", themeType);
		params.addBodyParameter("article.content", content);
		params.addBodyParameter("article.memberId", topicId);
		if (topicId != null) {
			topicUrl = NeighborConstants.SERVER + "/article/save?";
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, topicUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtis.log(">>>>>失败请求>>>>>>>" + arg0.getMessage());
				LogUtis.showTast(ReleaseNewTopic.this, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtis.log(">>>>>成功请求>>>>>>>" + arg0.result);
				// Listeners on the default bus use this event to reload their topic lists.
				EventBus.getDefault().post(MessageNotify.RELEASR_TOPIC_FINISH_REFRESH);
			}
		});
	}
	
	public void photo() {
		//设置sd卡
		File dir = new File(NeighborConstants.ReleaseNewTopic);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		//文件名称
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		// The file is named by time to the second, e.g. 250102153045; filePath records it, but the
		// camera intent carries no EXTRA_OUTPUT, so the image comes back in the result Intent
		// instead.
		File file = new File(dir, format.format(new Date()));
		filePath = file.getAbsolutePath();
		final Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// 启动相机
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:// 调用相机拍摄

			// The shot counts only if the list is below picNum, the camera returned OK and sent
			// data.
			if (Bimp.tempSelectBitmap3.size() < picNum && resultCode == RESULT_OK && data != null) {
				String imageUrl = "";
				UploadImageWidget.getInstance().saveCropAvator(data, NEW_TOPIC_TAG);
				
				//上传图片
				imageUrl = NeighborConstants.SERVER + "/upload/image/batch";
				// len is read after saveCropAvator, so it covers whatever that call added, and
				// every selected image is uploaded again, not just the new one.
				int len = Bimp.tempSelectBitmap3.size();
				String [] fileUrl = new String [len];
				for (int i = 0; i < len; i++) {
					fileUrl[i] = Bimp.tempSelectBitmap3.get(i).getImagePath();
				}
				new UploadMoreImageWidget(imageUrl, fileUrl, "topic").uploadAvatar();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The image list and upload names are shared beyond this activity, so clearing them keeps
		// stale images out of the next topic.
		Bimp.tempSelectBitmap3.clear();
		UploadMoreImageWidget.clearImageNames();
	}
}
