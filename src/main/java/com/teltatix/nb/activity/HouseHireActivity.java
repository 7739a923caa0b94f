/*
 * Builds a house-rental listing form and submits it to the server. On creation it requests the
 * fitment list and the member's community/room list, then wires the text fields to bottom popup
 * pickers, three checkboxes to a list of equipment codes, and a photo grid driven by the static
 * Bimp.tempSelectBitmap2 list, which is capped at picNum. Photos taken with the camera are
 * uploaded in one batch through UploadMoreImageWidget. The publish handler reads the stored image
 * names back through fresh UploadMoreImageWidget instances and sends them in one POST with the
 * form fields. onDestroy unregisters from EventBus and clears both the shared photo list and the
 * stored image names.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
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
import com.teltatix.nb.NeighborApplecation;
import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.HouseHireImageAdapter;
import com.teltatix.nb.adapter.PopupwindowMessageAdapter;
import com.teltatix.nb.adapter.YearSelectAdapter;
import com.teltatix.nb.bean.EquipmentListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.Res;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.NavigationBar.NavigationBarListener;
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
 * 房源出租
 */
public class HouseHireActivity extends FragmentActivity implements
		OnClickListener {
	private Context mContext;
	/**
	 * Maximum number of photos. It is passed to the grid adapter, the upload popup and the
	 * gallery, and is checked again in onActivityResult before a camera result is accepted.
	 */
	private int picNum = 4;
	private TextView houseType, housefloot, houseFace, houseZhuangXiu,
			houseYajin, houseArea;
	private GridView rentImageGrid;
	private HouseHireImageAdapter fixImageAdapter;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Identifies this screen to the upload popup, GalleryActivity and saveCropAvator.
	 */
	private static final String HOUSE_TAG = "HouseHireActivity";
	private TextView xiaoqu;
	private MemberinfoBean memberinfoBean = null;
	private HttpUtils httpUtils = null;
	// 小区列表的javabean
	private NeighborMsgBean<RoomListBean> roomList = null;
	/**
	 * Stays null until the room-list request succeeds; the community picker does nothing while it
	 * is null.
	 */
	private List<RoomListBean> list = null;
	// 设备列表的javabean
	private NeighborMsgBean<EquipmentListBean> equipmentBean = null;
	/**
	 * Filled with the fitment entries when getEquipmentList succeeds; stays null if that request
	 * fails.
	 */
	private List<EquipmentListBean> equipList = null;
	private YearSelectAdapter equipAdapter = null;
	private CheckBox equipment1, equipment2, equipment3;
	/**
	 * Holds the codes "1", "2" and "3" of the checked equipment boxes, in the order they were
	 * checked; each code is sent as a repeated "fitments" parameter.
	 */
	private List<String> equipNumList = null;
	/**
	 * Empty until a community is picked in popup tag 6, and sent unchanged as house.communityId.
	 */
	String commId = "";
	private TextView agreedPublish;
	private EditText houseValue;
	private SuccessRetuenBean successBean = null;
	private String filePath;
	/**
	 * Parallel to the label array of the community popup, so a pick at index i maps to the id at
	 * xiaoQuId[i].
	 */
	private String[] xiaoQuId;
	private String paramStr;

	/**
	 * The member info travels as the serializable extra "memberinfoBean". getXiaoPuList and
	 * continueIntent call getId on it, so callers must pass a non-null bean.
	 */
	public static void lanuch(Context mContext, MemberinfoBean memberinfoBean) {
		Intent intent = new Intent(mContext, HouseHireActivity.class);
		intent.putExtra("memberinfoBean", memberinfoBean);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		// On KitKat and later the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.house_hire_layout);
		memberinfoBean = (MemberinfoBean) getIntent().getSerializableExtra(
				"memberinfoBean");
		// httpUtils must exist before the two requests start. initView must run before initData
		// and initPhotoData, because those touch the views it looks up.
		httpUtils = new HttpUtils();
		getEquipmentList();
		registerEvent();
		initAutoTitle();
		initView();
		initData();
		initPhotoData();
		getXiaoPuList();
	}

	/**
	 * 获取已有的设备名称
	 */
	private void getEquipmentList() {
		String equiUrl = NeighborConstants.SERVER_1 + "/house/fitment/list";
		// The request is a POST with no parameters. Failure is ignored, so equipList stays null.
		httpUtils.send(HttpMethod.POST, equiUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				equipmentBean = JSONObject
						.parseObject(
								arg0.result,
								new TypeReference<NeighborMsgBean<EquipmentListBean>>() {

								});
				// Content is copied only when parsing produced a bean.
				if (equipmentBean != null && !equipmentBean.equals("")) {
					equipList = new ArrayList<EquipmentListBean>();
					equipList.addAll(equipmentBean.getContent());
				}
			}

		});
	}

	/**
	 * 获取小区列表
	 */
	private void getXiaoPuList() {
		String xiaoquUrl = NeighborConstants.SERVER_1 + "/member/house/list?";
		RequestParams params = new RequestParams();
		// The member id is the only body parameter; it selects which communities and rooms are
		// returned.
		params.addBodyParameter("memberId", memberinfoBean.getId());
		httpUtils.send(HttpMethod.POST, xiaoquUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the server message is shown as a toast and list stays null,
						// so tapping the community field does nothing.
						LogUtis.showTast(HouseHireActivity.this, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						roomList = JSONObject
								.parseObject(
										arg0.result,
										new TypeReference<NeighborMsgBean<RoomListBean>>() {
										});
						// A new list is created even when parsing yields null. After any
						// successful response, list is therefore non-null, possibly empty, and the
						// picker opens.
						list = new ArrayList<RoomListBean>();
						if (roomList != null) {
							list.addAll(roomList.getContent());
						}
					}
				});
	}

	// 点击回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screens tracked by the application instance and then this one. It
		// returns true so the default back handling does not run as well; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NeighborApplecation.getInstance().destoryAll();
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 注册EventBus事件响应者
	 */
	private void registerEvent() {
		// Registers onMessageNotify by name for MessageNotify events. onDestroy pairs this with
		// unregister.
		EventBus.getDefault().register(this, "onMessageNotify",
				MessageNotify.class);
	}

	/**
	 * EventBus事件响应方法
	 * 
	 * @param notify
	 */
	public void onMessageNotify(MessageNotify notify) {
		switch (notify) {
		// An image-upload notification for the house screen opens the camera; every other
		// notification is ignored.
		case UPLOAD_IMAGE_HOUSE_NOTIFY:
			photo();
			break;
		default:
			break;
		}
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) this
				.findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("房屋租赁");
		navigationBar.setRightBarButton("发布须知");
		NavigationBarListener listener = new NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// Button 0 (left) closes the screen; button 1 (right) opens the publishing-rules
				// screen.
				if (which == 0) {
					finish();
				} else if (which == 1) {
					HouseHireArgumentActivity.lanuch(HouseHireActivity.this);

				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	/**
	 * 图片上传初始化
	 */
	private void initPhotoData() {
		rentImageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		fixImageAdapter = new HouseHireImageAdapter(this, picNum);
		// update() is called before the adapter is attached, so the first layout already has data.
		fixImageAdapter.update();
		rentImageGrid.setAdapter(fixImageAdapter);
		rentImageGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell one past the last photo is the add cell and opens the upload popup. Any
				// other cell opens the gallery at that index. For example, with 2 photos,
				// positions 0 and 1 open the gallery and position 2 opens the popup.
				if (arg2 == Bimp.tempSelectBitmap2.size()) {
					new UpLoadeImagePopupwindow(HouseHireActivity.this,
							HOUSE_TAG, picNum, rentImageGrid, "rent")
							.initPopup();
				} else {
					Intent intent = new Intent(HouseHireActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					intent.putExtra("tag", HOUSE_TAG);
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
		rentImageGrid = (GridView) this.findViewById(R.id.rentImageGrid);
		houseArea = (TextView) findViewById(R.id.houseArea);
		houseValue = (EditText) findViewById(R.id.houseValue);
		houseFace = (TextView) findViewById(R.id.houseFace);
		housefloot = (TextView) findViewById(R.id.housefloot);
		houseType = (TextView) findViewById(R.id.houseType);
		houseYajin = (TextView) findViewById(R.id.houseYajin);
		houseZhuangXiu = (TextView) findViewById(R.id.houseZhuangXiu);
		xiaoqu = (TextView) findViewById(R.id.xiaoquName);
		agreedPublish = (TextView) findViewById(R.id.agreedPublish);
		// Only the publish button uses this activity's onClick. The picker fields each get their
		// own OnHouseLentItemClick instance.
		agreedPublish.setOnClickListener(this);
		equipment1 = (CheckBox) findViewById(R.id.equipment1);
		equipment2 = (CheckBox) findViewById(R.id.equipment2);
		equipment3 = (CheckBox) findViewById(R.id.equipment3);
		houseType.setOnClickListener(new OnHouseLentItemClick());
		houseFace.setOnClickListener(new OnHouseLentItemClick());
		housefloot.setOnClickListener(new OnHouseLentItemClick());
		houseZhuangXiu.setOnClickListener(new OnHouseLentItemClick());
		houseYajin.setOnClickListener(new OnHouseLentItemClick());
		xiaoqu.setOnClickListener(new OnHouseLentItemClick());
		houseArea.setOnClickListener(new OnHouseLentItemClick());
	}

	
	private void initData() {
		// Created before the checkbox listeners are attached, because they add to and remove from
		// it.
		equipNumList = new ArrayList<String>();
		equipment1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					equipment1.setBackgroundResource(R.drawable.house_hire_equipment_background_selected);
					equipment1.setTextColor(Color.WHITE);
					// Checking adds the code and unchecking removes one equal string. Since check
					// and uncheck alternate, each code appears at most once.
					equipNumList.add("1");
				} else {
					equipment1.setBackgroundResource(R.drawable.house_hire_equipment_background_default);
					equipment1.setTextColor(getResources().getColor(R.color.radioGroupTextColorDefalut));
					equipNumList.remove("1");
				}
			}
		});
		equipment2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					equipment2.setBackgroundResource(R.drawable.house_hire_equipment_background_selected);
					equipment2.setTextColor(Color.WHITE);
					equipNumList.add("2");
				} else {
					equipment2.setBackgroundResource(R.drawable.house_hire_equipment_background_default);
					equipment2.setTextColor(getResources().getColor(R.color.radioGroupTextColorDefalut));
					equipNumList.remove("2");
				}
			}
		});
		equipment3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					equipment3.setBackgroundResource(R.drawable.house_hire_equipment_background_selected);
					equipment3.setTextColor(Color.WHITE);
					equipNumList.add("3");
				} else {
					equipment3.setBackgroundResource(R.drawable.house_hire_equipment_background_default);
					equipment3.setTextColor(getResources().getColor(R.color.radioGroupTextColorDefalut));
					equipNumList.remove("3");
				}
			}
		});
	}

	/**
	 * 显示点击item时的popupwindow
	 * 
	 * @param listStr
	 */
	private void showPopupWindowSelect(View anchor, final String[] listStr,
			final int tag, String title) {
		// Inflated with no parent, so the PopupWindow supplies the layout size.
		View popView = LayoutInflater.from(this).inflate(
				R.layout.house_hire_popup_layout, null);
		ListView popupList = (ListView) popView.findViewById(R.id.popList);
		TextView popTitle = (TextView) popView.findViewById(R.id.popupTitle);
		popTitle.setText(title);
		final PopupWindow popupWindow = new PopupWindow(popView);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// The popup takes 40% of the screen height and the full width. For example, a
		// 1920-pixel-tall screen gives a 768-pixel popup.
		popupWindow.setHeight((int) (0.4 * metrics.heightPixels));
		popupWindow.setWidth(width);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		// Being focusable and outside-touchable with a background drawable lets taps outside the
		// popup, or the back key, dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.popupwindowStyle);
		// The anchor only supplies the window; the popup always appears at the bottom of the
		// screen.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		PopupwindowMessageAdapter messageAdapter = new PopupwindowMessageAdapter(
				this, listStr);
		popupList.setAdapter(messageAdapter);
		popupList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tag chooses which field gets listStr[arg2]. Tag 6 also reads xiaoQuId at the
				// same index, so that array must have been built from the same list as listStr.
				switch (tag) {
				case 1:
					houseType.setText(listStr[arg2]);
					popupWindow.dismiss();
					break;
				case 2:
					housefloot.setText(listStr[arg2]);
					popupWindow.dismiss();
					break;
				case 3:
					houseFace.setText(listStr[arg2]);
					popupWindow.dismiss();
					break;
				case 4:
					houseZhuangXiu.setText(listStr[arg2]);
					popupWindow.dismiss();
					break;
				case 5:
					houseYajin.setText(listStr[arg2]);
					popupWindow.dismiss();
					break;
				case 6:
					xiaoqu.setText(listStr[arg2]);
					commId = xiaoQuId[arg2];
					popupWindow.dismiss();
					break;
				case 7:
					houseArea.setText(listStr[arg2]);
					popupWindow.dismiss();
					break;

				default:
					break;
				}
				// The picked text is shown as a toast after every pick, including unknown tags,
				// for which no field changes.
				LogUtis.showTast(HouseHireActivity.this, listStr[arg2]);
			}
		});
	}

	/**
	 * 拍照
	 */
	public void photo() {
		// The photo directory is created on first use.
		File dir = new File(NeighborConstants.HouseHire);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is a 12-digit timestamp (two-digit year through seconds), and filePath keeps
		// its absolute path.
		File file = new File(dir, new SimpleDateFormat("yyMMddHHmmss")
				.format(new Date()));
		filePath = file.getAbsolutePath();// 保存照片的绝对路径
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The result comes back in onActivityResult under TAKE_PICTURE.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A capture counts only when fewer than picNum photos are held and the camera returned
			// RESULT_OK.
			if (Bimp.tempSelectBitmap2.size() < picNum && resultCode == RESULT_OK) {
				if (data != null) {
					// The returned intent is saved under this screen's tag. After that, every path
					// in the shared list is collected, not only the new one, and all are uploaded
					// in one batch under the "rent" key.
					UploadImageWidget.getInstance().saveCropAvator(data,
							HOUSE_TAG);
					String imageUrl = NeighborConstants.SERVER_1 + "/upload/image/batch";
					int len = Bimp.tempSelectBitmap2.size();
					String[] fileUrl = new String[len];
					for (int i = 0; i < len; i++) {
						fileUrl[i] = Bimp.tempSelectBitmap2.get(i)
								.getImagePath();
					}
					new UploadMoreImageWidget(imageUrl, fileUrl, "rent")
							.uploadAvatar();
				}
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are recorded in pairs across onResume and onPause.
		MiStatInterface.recordPageStart(this, "");
		// The grid is refreshed so it shows the shared photo list after returning from the camera,
		// the gallery or the popup.
		fixImageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	@Override
	public void onClick(View arg0) {
		// Only the publish button is handled here.
		switch (arg0.getId()) {
		case R.id.agreedPublish:
			continueIntent();
			break;
		}
	}

	//发布按钮实现
	private void continueIntent() {

		RequestParams params = new RequestParams();
		String rentUrl = NeighborConstants.SERVER_1 + "/house/renting/save?";
		// Values are read as the text the fields currently show, so a field that was never picked
		// sends its layout text.
		String zujin = houseValue.getText().toString();
		String mianji = houseArea.getText().toString();
		String huxing = houseType.getText().toString();
		String louceng = housefloot.getText().toString();
		String chaoxiang = houseFace.getText().toString();
		String zhuangxiu = houseZhuangXiu.getText().toString();
		String yajin = houseYajin.getText().toString();
		String memberId = memberinfoBean.getId();
		List<NameValuePair> imageNames = new ArrayList<NameValuePair>();
		List<String> imageName = new ArrayList<String>();
		// Image names and originals are read through throwaway UploadMoreImageWidget instances.
		// The loop below runs over imageName's size and reads imageOg at the same index, so
		// imageOg must hold at least as many entries.
		imageName = new UploadMoreImageWidget(null, null, null).getImageName();
		List<NameValuePair> imageOgs = new ArrayList<NameValuePair>();
		List<String> imageOg = new ArrayList<String>();
		imageOg = new UploadMoreImageWidget(null, null, null).getImageOg();
		List<NameValuePair> sheBeis = new ArrayList<NameValuePair>();
		if (imageName != null && imageName.size() > 0) {
			for (int i = 0; i < imageName.size(); i++) {
				imageOgs.add(new BasicNameValuePair("imgOg", imageOg.get(i)));
				imageNames.add(new BasicNameValuePair("imgName", imageName
						.get(i)));
			}
			// The imgOg and imgName entries are added as repeated parameters, paired by index;
			// they are left out entirely when no images exist.
			params.addBodyParameter(imageOgs);
			params.addBodyParameter(imageNames);
		}
		// Each checked equipment code becomes one "fitments" parameter; none are sent when no box
		// is checked.
		if (equipNumList != null && equipNumList.size() > 0) {
			for (int j = 0; j < equipNumList.size(); j++) {
				sheBeis.add(new BasicNameValuePair("fitments", equipNumList
						.get(j)));
			}
			params.addBodyParameter(sheBeis);
		}
		params.addBodyParameter("house.communityId", commId);
		params.addBodyParameter("house.houseType", huxing);
		params.addBodyParameter("house.area", mianji);
		params.addBodyParameter("house.floor", louceng);
		// The total floor count is fixed at 30, matching the floor picker's title and its 30
		// options.
		params.addBodyParameter("house.floorSum", "30");
		params.addBodyParameter("house.orientation", chaoxiang);
		params.addBodyParameter("house.decoration", zhuangxiu);
		params.addBodyParameter("house.deposit",yajin);
		params.addBodyParameter("house.price", zujin);
		params.addBodyParameter("house.memberId", memberId);
		
		httpUtils.send(HttpMethod.POST, rentUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtis.log("房屋发布失败~" + arg1);
						LogUtis.showTast(HouseHireActivity.this, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						successBean = JSONObject
								.parseObject(
										arg0.result,
										new TypeReference<SuccessRetuenBean>() {
										});
						// The server message is shown whenever the response parses, whether or not
						// it reports success.
						if (successBean != null) {
							LogUtis.showTast(HouseHireActivity.this,
									successBean.getMsg());
							// Code "1" closes the screen; any other code leaves the form open for
							// another try.
							if ("1".equals(successBean.getCode())) {
								finish();
							}
						}
					}
				});
	}

	/**
	 * 退出时清空照片列表
	 */
	@Override
	protected void onDestroy() {
		// The shared photo list and the stored image names are cleared, so the next time this
		// screen opens it starts with no photos.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		Bimp.tempSelectBitmap2.clear();
		UploadMoreImageWidget.clearImageNames();
	}

	/**
	 * Each field click builds that field's options and opens the picker with a tag from 1 to 7.
	 * The tag must match the switch in showPopupWindowSelect. The anchor passed is always
	 * houseZhuangXiu, which only supplies the window.
	 */
	public class OnHouseLentItemClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.houseType:
				String[] houseStr = new String[] { "1房1厅", "2房1厅", "3房1厅",
						"3房2厅", "4房1厅", "4房2厅", "更大户型", "别墅" };
				showPopupWindowSelect(houseZhuangXiu, houseStr, 1, "选择户型");
				break;
			case R.id.housefloot:
				// Thirty floor options, matching the fixed floorSum sent on publish.
				String[] flootStr = new String[] { "1层", "2层", "3层", "4层",
						"5层", "6层", "7层", "8层", "9层", "10层", "11层", "12层",
						"13层", "14层", "15层", "16层", "17层", "18层", "19层",
						"20层", "21层", "22层", "23层", "24层", "25层", "26层",
						"27层", "28层", "29层", "30层" };
				showPopupWindowSelect(houseZhuangXiu, flootStr, 2,
						"楼层(共30楼)");
				break;
			case R.id.houseFace:
				String[] faceStr = new String[] { "东", "南", "西", "北", "东西",
						"南北", "东南", "东北", "西南", "西北" };
				showPopupWindowSelect(houseZhuangXiu, faceStr, 3, "朝向");
				break;
			case R.id.houseZhuangXiu:
				String[] zxStr = new String[] { "毛坯", "简装", "精装", "豪装" };
				showPopupWindowSelect(houseZhuangXiu, zxStr, 4, "装修");
				break;
			case R.id.houseYajin:
				String[] yajinStr = new String[] { "一个月", "二个月", "三个月" };
				showPopupWindowSelect(houseZhuangXiu, yajinStr, 5, "押金");
				break;
			case R.id.xiaoquName:
				// 小区列表尚未加载完成
				if (list == null) {
					break;
				}
				// Labels join each entry's community and room, and the id array is filled at the
				// same indices. For example, 2 entries give labels and ids at indices 0 and 1.
				String[] xiaoquStr = new String[list.size()];
				xiaoQuId = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					xiaoquStr[i] = list.get(i).getCommunity()
							+ list.get(i).getRoom();
					xiaoQuId[i] = list.get(i).getId();
				}
				showPopupWindowSelect(houseZhuangXiu, xiaoquStr, 6, "选择小区");
				break;
			case R.id.houseArea:
				String[] houseAreaString = new String[] { "50以下", "50-70",
						"70-90", "90-120", "120-150", "150以上" };
				showPopupWindowSelect(houseZhuangXiu, houseAreaString, 7, "面积");
				break;
			}
		}
	}
}
