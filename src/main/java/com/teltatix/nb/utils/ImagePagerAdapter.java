/*
 * Pager adapter that shows one ImageView per drawable id, stretched to fill the page, and can
 * optionally repeat the list without end. Each page view is created on demand and removed when the
 * pager discards it.
 */
package com.teltatix.nb.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图片（drawable id）
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<Integer> imageIdList;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, List<Integer> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		// In loop mode the pager sees Integer.MAX_VALUE pages, and positions map back onto the
		// list by modulo.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// E.g. with 3 images, position 7 shows image 1.
		imageView.setImageResource(imageIdList.get(position % imageIdList.size()));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, since instantiateItem returns it.
		return view == object;
	}
}
