/*
 * Bottom popup offering camera, album or cancel; initPopup builds and shows it, and every tap
 * closes it. The camera choice does no capture itself: it posts an EventBus message chosen by tag.
 * The album choice starts AlbumActivity with tag, typeTag and picNum as extras.
 */
package com.teltatix.nb.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teltatix.nb.R;
import com.teltatix.nb.activity.AlbumActivity;
import com.teltatix.nb.event.MessageNotify;

import de.greenrobot.event.EventBus;

/**
 * 上传图片的选择框：拍照 / 从相册选择 / 取消
 */
public class UpLoadeImagePopupwindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private String tag;
	private int picNum;
	private View parentView;
	private String typeTag;

	public UpLoadeImagePopupwindow(Activity ctx, String tag, int picNum, View parentView, String typeTag) {
		super(ctx);
		this.mContext = ctx;
		this.tag = tag;
		this.picNum = picNum;
		this.parentView = parentView;
		this.typeTag = typeTag;
	}

	public void initPopup() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_upload_image_layout, null);
		view.findViewById(R.id.btnCarmer).setOnClickListener(this);
		view.findViewById(R.id.btnPhoto).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.popupwindowStyle);
		// Shows at the bottom of the window holding parentView; the constructor alone shows
		// nothing.
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCarmer:// 拍照，交给各页面处理
			// Only these three tags post a message; with any other tag the camera button just
			// closes the popup.
			if (tag.equals("ReleaseNewTopic")) {
				EventBus.getDefault().post(MessageNotify.RELEASE_TOPIC_PHOTO);
			} else if (tag.equals("ReportFixHelping")) {
				EventBus.getDefault().post(MessageNotify.UPLOAD_IMAGE_NOTIFY);
			} else if (tag.equals("HouseHireActivity")) {
				EventBus.getDefault().post(MessageNotify.UPLOAD_IMAGE_HOUSE_NOTIFY);
			}
			break;
		case R.id.btnPhoto:// 从相册选择
			Intent intent = new Intent(mContext, AlbumActivity.class);
			// The tag travels under the key fixTag, not tag.
			intent.putExtra("fixTag", tag);
			intent.putExtra("typeTag", typeTag);
			intent.putExtra("picNum", picNum);
			mContext.startActivity(intent);
			break;
		}
		// Cancel has no case of its own and reaches this dismiss directly.
		dismiss();
	}
}
