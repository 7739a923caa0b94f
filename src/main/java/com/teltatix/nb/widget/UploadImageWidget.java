/*
 * Takes the cropped Bitmap from an Intent's "data" extra and saves it as a PNG named by the
 * current time. The tag picks one of three folders and one of three matching Bimp selection lists.
 * The saved image, with its path, is then added to that list.
 */
package com.teltatix.nb.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageItem;
import com.teltatix.nb.utils.PhotoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 保存裁剪后的图片并加入待选图片列表
 * 
 */
public class UploadImageWidget {

	private static UploadImageWidget uploadImageWidget = null;
	private String path;

	public static UploadImageWidget getInstance() {
		if (uploadImageWidget == null) {
			uploadImageWidget = new UploadImageWidget();
		}
		return uploadImageWidget;
	}

	/**
	 * 保存裁剪后的图片
	 */
	public void saveCropAvator(Intent data,String tagStr) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
				// The name has second precision, so two crops saved within the same second share a
				// file name.
				String filename = format.format(new Date()) + ".png";
				// A null tag or one not matched below saves nothing and adds nothing, even though
				// a bitmap was found.
				if (tagStr != null) {
					if (tagStr.equals("ReportFixHelping")) {
						// path is overwritten on every matched call, so it always holds the file
						// saved most recently.
						path = NeighborConstants.ReportFixHelpping + filename;
						PhotoUtil.saveBitmap(NeighborConstants.ReportFixHelpping, filename, photo, true);
						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(photo);
						takePhoto.setImagePath(path);
						// Each tag's branch adds only to its own list: ReportFixHelping to
						// tempSelectBitmap1, HouseHireActivity to tempSelectBitmap2,
						// ReleaseNewTopic to tempSelectBitmap3.
						Bimp.tempSelectBitmap1.add(takePhoto);
					} else if (tagStr.equals("HouseHireActivity")) {
						path = NeighborConstants.HouseHire + filename;
						PhotoUtil.saveBitmap(NeighborConstants.HouseHire, filename, photo, true);
						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(photo);
						takePhoto.setImagePath(path);
						Bimp.tempSelectBitmap2.add(takePhoto);
					} else if (tagStr.equals("ReleaseNewTopic")) {
						path = NeighborConstants.ReleaseNewTopic + filename;
						PhotoUtil.saveBitmap(NeighborConstants.ReleaseNewTopic, filename, photo, true);
						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(photo);
						takePhoto.setImagePath(path);
						Bimp.tempSelectBitmap3.add(takePhoto);
					}
				}
			}
		}
	}

}
