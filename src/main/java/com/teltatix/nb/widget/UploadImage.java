/*
 * Uploads one local image file to a URL on a new background thread.
 */
package com.teltatix.nb.widget;

import com.teltatix.nb.utils.UploadImageUtil;

import java.io.File;

/**
 * 
 * 用来上传图片
 */
public class UploadImage {

	private String fileName;
	private int request;
	private String imageUrl;

	public UploadImage(String filename, String imageUrl) {
		this.fileName = filename;
		this.imageUrl = imageUrl;
	}

	/**
	 * 上传图片
	 */
	public void uploadAvatar() {
		// 开启一个新线程来上传图像
		new Thread(networkTask).start();
	}

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			File file = new File(fileName);
			if (file != null) {
				// The upload runs on that background thread, and its int result is written to
				// request.
				request = UploadImageUtil.uploadFile(file, imageUrl);
			}
		}
	};
}
