/*
 * Same add-cell grid as FixImageAdapter over Bimp.tempSelectBitmap3, the list GalleryActivity
 * falls back to for any tag it does not name.
 */
package com.teltatix.nb.adapter;

import android.content.Context;

import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageItem;

import java.util.ArrayList;

/**
 * 发布话题已选的图片，最后一格为添加
 */
public class ReleaseNewTopicImageAdapter extends FixImageAdapter {

	public ReleaseNewTopicImageAdapter(Context context, int picNum) {
		super(context, picNum);
	}

	@Override
	protected ArrayList<ImageItem> getImageList() {
		return Bimp.tempSelectBitmap3;
	}
}
