/*
 * Holds an image path and, on first request, loads a downscaled bitmap from it, caching that
 * bitmap for later calls.
 */
package com.teltatix.nb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 一张图片 **/
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** 没有图片时从路径读一张缩小的 **/
	public Bitmap getBitmap() {
		// A bitmap given through setBitmap is returned as is, and a null path returns null.
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so no pixels are allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int size = 1;
			// Doubles the sample size until both sides fit within 400: for a 1000x600 image, size
			// goes 1→2→4, so it decodes at 250x150.
			while (opts.outWidth / size > 400 || opts.outHeight / size > 400) {
				size *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = size;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
