package com.teltatix.nb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 一张图片 **/
public class ImageItem {
	private String imageId;
	private String imagePath;
	private String thumbnailPath;
	private Bitmap bitmap;
	private boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/** 没有图片时从路径读一张缩小的 **/
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int size = 1;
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

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
