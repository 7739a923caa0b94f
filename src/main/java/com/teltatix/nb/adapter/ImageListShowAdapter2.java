/*
 * Same image strip as ImageListShowAdapter with nothing overridden; only the constructor is passed
 * through.
 */
package com.teltatix.nb.adapter;

import android.content.Context;

import com.teltatix.nb.bean.InteractImageListBean;

import java.util.List;

/**
 * 话题图片（横向列表），显示同ImageListShowAdapter
 */
public class ImageListShowAdapter2 extends ImageListShowAdapter {

	public ImageListShowAdapter2(Context context, List<InteractImageListBean> imgList) {
		super(context, imgList);
	}
}
