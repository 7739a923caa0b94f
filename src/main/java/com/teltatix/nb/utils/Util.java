/*
 * Starts a new background thread for each call to download an image URL, then sets the decoded
 * bitmap on the main thread. The bitmap is set only if the view is still waiting for that URL.
 */
package com.teltatix.nb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** 网络图片显示 **/
public class Util {
	// 每个 ImageView 最后要显示的地址（列表复用时旧图片不再设上去）
	private static Map<ImageView, String> lastUrl = new WeakHashMap<ImageView, String>();

	/** 子线程下载，主线程显示；地址为空时不动 **/
	public static void displayImage(final ImageView imageView, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		synchronized (lastUrl) {
			// Recorded before the download starts, so a later call for the same view replaces it.
			lastUrl.put(imageView, url);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// On failure the view keeps whatever it showed before.
					LogUtis.log("图片加载失败 " + url + " " + e);
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						synchronized (lastUrl) {
							// E.g. a reused list row first asks for URL A and then for B; A's late
							// result fails this check and is dropped.
							if (!url.equals(lastUrl.get(imageView))) {
								return;
							}
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
}
