/*
 * Same add-cell grid as FixImageAdapter, reading Bimp.tempSelectBitmap2, the list GalleryActivity
 * uses for the HouseHireActivity tag.
 */
package com.teltatix.nb.adapter;

import android.content.Context;

import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageItem;

import java.util.ArrayList;

/**
 * 房屋出租已选的图片，最后一格为添加
 */
public class HouseHireImageAdapter extends FixImageAdapter {

	public HouseHireImageAdapter(Context context, int picNum) {
		super(context, picNum);
	}

	@Override
	protected ArrayList<ImageItem> getImageList() {
		return Bimp.tempSelectBitmap2;
	}
}
