/*
 * Shows one image from a list full screen: lanuch packs the list and index into the intent, and
 * onCreate reads them back and closes on a tap.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击图片后全屏显示
 */
public class ImageClickShow extends BaseActivity {

	public static void lanuch(Context mContext, List<InteractImageListBean> imgList, int position) {
		Intent intent = new Intent(mContext, ImageClickShow.class);
		// The list is copied into an ArrayList so it can go in as a Serializable extra; its
		// elements need to be serializable for the extra to be written.
		intent.putExtra("imgList", new ArrayList<InteractImageListBean>(imgList));
		intent.putExtra("position", position);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_click_show_full_layout);
		List<InteractImageListBean> imgList = (List<InteractImageListBean>) getIntent().getSerializableExtra("imgList");
		int position = getIntent().getIntExtra("position", 0);
		ImageView image = (ImageView) findViewById(R.id.imageClickShowFull);
		// Only the image at position is shown; a missing position extra gives 0, the first image.
		Util.displayImage(image, imgList.get(position).getImgUrl());
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
