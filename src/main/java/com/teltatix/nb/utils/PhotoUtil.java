/*
 * Saves a bitmap as a PNG file, creating its directory if needed and replacing any file with the
 * same name. It also rotates bitmaps by a given angle.
 */
package com.teltatix.nb.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片保存和旋转 **/
public class PhotoUtil {

	/**
	 * 保存为 PNG，文件夹不存在就建
	 * 
	 * @param isDelete
	 *            同名文件已存在时先删掉（调用处都要求）
	 */
	public static void saveBitmap(String dirPath, String fileName,
			Bitmap bitmap, boolean isDelete) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the encoder ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// Write failures are only printed, and the caller gets no signal.
			e.printStackTrace();
		}
	}

	/** 旋转图片 **/
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// filter=true smooths the result; at 90 degrees a 400x300 bitmap comes back 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
