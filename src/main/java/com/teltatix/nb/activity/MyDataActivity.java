/*
 * Shows and edits the member's profile: avatar, nickname, signature, gender and delivery address.
 * Values start from the MemberinfoBean passed in the intent, but onResume prefers copies cached in
 * the "userInfo" shared preferences, which edits write back to. Nickname, signature and address
 * edits open other screens; NICKNAME_CHANGE and SIGNATURE_CHANGE events refresh the matching text.
 * Gender is posted straight to /member/info/update. An avatar goes through a camera shot or
 * gallery pick, then a 300x300 crop, is saved as a PNG and uploaded, and the returned image is
 * then set as the header photo.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.ImageListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.dialog.AvatarDialog;
import com.teltatix.nb.dialog.SexSelectDialog;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.GetAndSetSharedPreferenceArgument;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.PhotoUtil;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;
import com.teltatix.nb.widget.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDataActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout xiuGaiNiChengLayout, geXingQianMingLayout,
			sexLayout, shouHuoAddrLayout;
	private CircularImage userTouXiang;
	private TextView userNiCheng, userQianMing, userSex, userShouHuoAddr;
	/**
	 * Profile data from the intent, used as the fallback display values and as the source of the
	 * member id sent with updates.
	 */
	private MemberinfoBean<RoomListBean> memberinfoBean;
	private SuccessRetuenBean success;
	/**
	 * A single HttpUtils serves the gender update, the image upload and the header photo update.
	 * onCreate creates it before any click can reach them.
	 */
	private HttpUtils httpUtils;

	public static void lanuch(Context context,
			MemberinfoBean<RoomListBean> memberinfoBean) {
		Intent intent = new Intent(context, MyDataActivity.class);
		intent.putExtra("info", memberinfoBean);
		context.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.my_data_layout);
		memberinfoBean = (MemberinfoBean<RoomListBean>) getIntent()
				.getSerializableExtra("info");
		registerEvent();
		httpUtils = new HttpUtils();
		initAutoTitle();
		initView();
	}

	private void registerEvent() {
		// Registers by method name for MessageNotify events; onDestroy unregisters, otherwise the
		// bus would keep this activity reachable after it is destroyed.
		EventBus.getDefault().register(this, "onMessageNotify",
				MessageNotify.class);
	}

	/**
	 * Re-reads the edited value from shared preferences rather than from the event, so the screen
	 * that made the change must save it before posting the notification.
	 */
	public void onMessageNotify(MessageNotify notify) {

		switch (notify) {
		case NICKNAME_CHANGE:
			String nichengText = new GetAndSetSharedPreferenceArgument(
					"sharedNickname", MyDataActivity.this,
					"userInfo").getParamMethod();
			userNiCheng.setText(nichengText);
			break;
		case SIGNATURE_CHANGE:
			String qianmingText = new GetAndSetSharedPreferenceArgument(
					"sharedQianMing", MyDataActivity.this,
					"userInfo").getParamMethod();
			userQianMing.setText(qianmingText);
			break;
		default:
			break;
		}
	}

	private void initView() {
		userTouXiang = (CircularImage) findViewById(R.id.userTouXiang);
		userTouXiang.setOnClickListener(this);
		userNiCheng = (TextView) findViewById(R.id.userNiCheng);
		userQianMing = (TextView) findViewById(R.id.userQianMing);
		userSex = (TextView) findViewById(R.id.userSex);
		userShouHuoAddr = (TextView) findViewById(R.id.userShouHuoAddr);
		xiuGaiNiChengLayout = (RelativeLayout) findViewById(R.id.xiuGaiNiChengLayout);
		xiuGaiNiChengLayout.setOnClickListener(this);
		geXingQianMingLayout = (RelativeLayout) findViewById(R.id.geXingQianMingLayout);
		geXingQianMingLayout.setOnClickListener(this);
		sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
		sexLayout.setOnClickListener(this);
		shouHuoAddrLayout = (RelativeLayout) findViewById(R.id.shouHuoAddrLayout);
		shouHuoAddrLayout.setOnClickListener(this);
	}

	private void initAutoTitle() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setLeftBarButton("");
		navigationBar.setBarTitle("个人资料");
		// 设置监听
		NavigationBar.NavigationBarListener listener = new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				if (which == 0) {
					finish();
				}
			}
		};
		navigationBar.setNavigationBarListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each field prefers the cached shared-preference value and falls back to the intent bean
		// when that value is null or empty. Doing this in onResume picks up edits made on other
		// screens when the user returns here.
		String qianmingText = new GetAndSetSharedPreferenceArgument(
				"sharedQianMing", this, "userInfo")
				.getParamMethod();
		String nichengText = new GetAndSetSharedPreferenceArgument(
				"sharedNickname", this, "userInfo")
				.getParamMethod();
		String headUrlStr = new GetAndSetSharedPreferenceArgument(
				"sharedHeadImg", this, "userInfo")
				.getParamMethod();
		String userSexStr = new GetAndSetSharedPreferenceArgument(
				"userSex", this, "userInfo")
				.getParamMethod();
		if (userSexStr != null && !userSexStr.equals("")) {
			userSex.setText(userSexStr);
		} else {
			userSex.setText(memberinfoBean.getGender());
		}

		if (qianmingText == null || qianmingText.equals("")) {
			userQianMing.setText(memberinfoBean.getSignature());
		} else {
			userQianMing.setText(qianmingText);
		}

		if (nichengText == null || nichengText.equals("")) {
			userNiCheng.setText(memberinfoBean.getNickname());
		} else {
			userNiCheng.setText(nichengText);
		}

		if (headUrlStr == null || headUrlStr.equals("")) {
			Util.displayImage(userTouXiang, memberinfoBean.getHeaderphoto());
		} else {
			Util.displayImage(userTouXiang, headUrlStr);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.userTouXiang:
			changeAvatar();
			break;
		case R.id.xiuGaiNiChengLayout:
			// Passes the text currently shown as the starting value for the edit screen; it may be
			// the cached value rather than the bean's.
			ChangeNiChengActivity.lanuch(this, memberinfoBean, userNiCheng
					.getText().toString());
			break;
		case R.id.geXingQianMingLayout:
			ChangeQianMingActivity.lanuch(this, memberinfoBean, userQianMing
					.getText().toString());
			break;
		case R.id.sexLayout:
			showSexDIalog();
			break;
		case R.id.shouHuoAddrLayout:
			UserAddressActivity.lanuch(this, memberinfoBean);
			break;

		default:
			break;
		}
	}

	/**
	 * The negative button picks 女 and the positive picks 男, and each closes the dialog after
	 * starting the update.
	 */
	private void showSexDIalog() {
		final SexSelectDialog sexDlg = SexSelectDialog.createDialog(this);
		sexDlg.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSex("女");
				sexDlg.dismiss();
			}
		});
		sexDlg.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSex("男");
				sexDlg.dismiss();
			}
		});
	}

	private void setSex(final String sex) {
		// Sets the label at once and keeps the old text, so onFailure can restore it if the POST
		// fails.
		final CharSequence oldSex = userSex.getText();
		userSex.setText(sex);
		String url = NeighborConstants.SERVER + "/member/info/update?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", memberinfoBean.getId());
		params.addBodyParameter("gender", sex);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						userSex.setText(oldSex);
						LogUtis.showTast(MyDataActivity.this, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						success = JSONObject
								.parseObject(
										responseInfo.result,
										new TypeReference<SuccessRetuenBean>() {
										});
						// The choice is cached under "userSex" whenever the reply parses to a
						// non-null bean, whatever message it carries; onResume then shows it ahead
						// of the bean's gender.
						if (success != null) {
							LogUtis.showTast(MyDataActivity.this,
									success.getMsg());
							new GetAndSetSharedPreferenceArgument(
									"userSex",
									MyDataActivity.this, "userInfo")
									.saveParamMethod(sex);
						}
					}
				});

	}

	private void changeAvatar() {
		dlg = new AvatarDialog(this, "设置头像", new View.OnClickListener() {

			Intent intent = null;

			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.btnCarmer:

					// The camera writes its shot to a file under UploadMyAvatar named by a
					// twelve-digit timestamp to the second. filePath remembers it because request
					// 1 rebuilds the URI from filePath, not from the returned intent.
					File dir = new File(NeighborConstants.UploadMyAvatar);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(dir, new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
					filePath = file.getAbsolutePath();
					Uri imageUri = Uri.fromFile(file);
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 1);
					dlg.dismiss();
					break;

				case R.id.btnPhoto:
					// 直接捉去系统的所有图片
					intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, 2);
					dlg.dismiss();
					break;

				default:
					break;
				}
			}
		});
		dlg.show();
	}

	private boolean imageTag = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes form a chain: 1 (camera) and 2 (gallery) both start a crop with code
		// 3, and that result is saved and uploaded.
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					LogUtis.showTast(this, "SD不可用");
					return;
				}
				// isFromCamera makes startImageAction point the crop output at the temporary
				// capture file, and lets saveCropAvator consider rotation.
				isFromCamera = true;
				File file = new File(filePath);
				LogUtis.log("------------?" + Uri.fromFile(file));
				startImageAction(Uri.fromFile(file), 300, 300,
						3, true);
			}
			break;
		case 2:
			// A cancelled pick can return with no intent, so this branch stops before reading
			// data.
			if (data == null)
				return;
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					LogUtis.showTast(this, "SD不可用");
					return;
				}
				isFromCamera = false;
				Uri uri = data.getData();
				// The content URI is resolved to a file path, so the crop gets a file URI just
				// like the camera branch.
				File file = new File(getImagePath(uri));
				startImageAction(Uri.fromFile(file), 300, 300,
						3, true);
			} else {
				LogUtis.showTast(this, "照片获取失败");
			}

			break;
		case 3:
			LogUtis.log("crop result:" + data);
			// Needs the bitmap that the crop returns in the "data" extra, because return-data was
			// requested. A crop result without it ends here.
			if (data == null || data.getParcelableExtra("data") == null)
				return;
			saveCropAvator(data);
			// Once the crop is saved, filePath is cleared; path now holds the saved PNG that the
			// upload sends.
			filePath = "";

			uploadAvatar();
			break;

		default:
			break;
		}
		// imageTag is cleared for any non-OK result that reaches this point; the early returns
		// above skip it.
		if (resultCode != RESULT_OK) {
			imageTag = false;
		}
	}

	private boolean isFromCamera = false;// 区分拍照旋转
	private int degree = 0;

	/**
	 * Builds the crop request: a 1:1 aspect at outputX by outputY, the bitmap returned inline via
	 * return-data, and the result delivered to requestCode. With isCrop false it sends
	 * ACTION_GET_CONTENT with the same extras instead.
	 */
	private void startImageAction(Uri uri, int outputX, int outputY,
			int requestCode, boolean isCrop) {
		Intent intent = null;
		if (isCrop) {
			intent = new Intent("com.android.camera.action.CROP");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		if (isFromCamera) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 输出路径：拍照的临时文件，不覆盖相册原图
		}
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出格式
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);

	}

	@SuppressWarnings("deprecation")
	private String getImagePath(Uri uri) {
		// Queries the DATA column for the URI through managedQuery. It returns the first row's
		// path, or an empty string when the cursor is null or has no rows.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		String path = "";
		if (cursor != null) {
			cursor.moveToFirst();
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			if (cursor.getCount() > 0) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 最后根据索引值获取图片路径
				path = cursor.getString(column_index);

			}
		}
		return path;
	}

	private AvatarDialog dlg;
	private String filePath;

	private void saveCropAvator(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap mBitmap = (Bitmap) bundle.getParcelable("data");
			Log.i("life", "avatar - bitmap = " + mBitmap);
			if (mBitmap != null) {
				// Rotation applies only to camera shots whose degree is non-zero.
				if (isFromCamera && degree != 0) {
					mBitmap = PhotoUtil.rotaingImageView(degree, mBitmap);
				}
				userTouXiang.setImageBitmap(mBitmap);
				// The PNG gets its own timestamp name, and path is built from the same directory
				// and name that saveBitmap writes, so the upload reads that exact file.
				String filename = new SimpleDateFormat("yyMMddHHmmss")
						.format(new Date()) + ".png";

				path = NeighborConstants.UploadMyAvatar + filename;
				PhotoUtil.saveBitmap(NeighborConstants.UploadMyAvatar,
						filename, mBitmap, true);
				if (mBitmap != null && mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			}
		}
	}

	private String path;
	private NeighborMsgBean<ImageListBean> imageList = null;

	private void uploadAvatar() {
		// Runs networkTask on a new thread; that task hands the POST to httpUtils.send.
		new Thread(networkTask).start();
	}

	// 构造网络通信线程
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			String url = NeighborConstants.SERVER + "/upload/image/batch";
			RequestParams params = new RequestParams();
			params.addBodyParameter("img_model", "face");// 邻局头像
			// Sends the saved PNG at path as the "avatar" part, tagged with img_model "face".
			params.addBodyParameter("avatar", new File(path));
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtis.showTast(MyDataActivity.this, arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							imageList = JSONObject
									.parseObject(
											responseInfo.result,
											new TypeReference<NeighborMsgBean<ImageListBean>>() {
											});
							// On a parsed reply the first returned image is used twice: its
							// getImgUrl value is cached under sharedHeadImg for onResume to show,
							// and imageUpLoade reads its getImgOg value.
							if (imageList != null) {
								imageUpLoade();// 上传图片
								// 把拍照或图片的地址存到sharepreference，供头像设置界面回显
								new GetAndSetSharedPreferenceArgument(
										"sharedHeadImg",
										MyDataActivity.this, "userInfo")
										.saveParamMethod(imageList.getContent()
												.get(0).getImgUrl());
							}
						}
					});
		}
	};

	// 上传图片
	private void imageUpLoade() {
		String urlToService = NeighborConstants.SERVER + "/member/info/update?";
		RequestParams params = new RequestParams();
		// The new header photo is the first uploaded image's getImgOg value, while the cached
		// display URL comes from getImgUrl.
		String headerphoto = imageList.getContent().get(0).getImgOg();
		String id = memberinfoBean.getId();

		if (id == null || headerphoto == null || id.equals("")
				|| headerphoto.equals("")) {
		} else {
			params.addBodyParameter("id", id);// 要修改信息的用户id
			params.addBodyParameter("headerphoto", headerphoto);// 用户头像
		}
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				urlToService, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtis.log(">>>>上传图像失败>>>>" + msg);
						LogUtis.showTast(MyDataActivity.this, msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtis.log(">>>>上传图像成功>>>>" + responseInfo.result);
					}
				});
	}
}
