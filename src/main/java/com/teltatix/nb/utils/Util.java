package com.teltatix.nb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** 网络图片显示 **/
public class Util {
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	// 每个 ImageView 最后要显示的地址（列表复用时旧图片不再设上去）
	private static Map<ImageView, String> lastUrl = new WeakHashMap<ImageView, String>();

	/** 子线程下载，主线程显示；地址为空时不动 **/
	public static void displayImage(final ImageView imageView, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		synchronized (lastUrl) {
			lastUrl.put(imageView, url);
		}
		Bitmap cached = cache.get(url);
		if (cached != null && Looper.myLooper() == Looper.getMainLooper()) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = cache.get(url);
				if (bitmap == null) {
					try {
						InputStream in = new URL(url).openStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} catch (Exception e) {
						LogUtis.log("图片加载失败 " + url + " " + e);
					}
					if (bitmap == null) {
						return;
					}
					cache.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						synchronized (lastUrl) {
							if (!url.equals(lastUrl.get(imageView))) {
								return;
							}
						}
						imageView.setImageBitmap(result);
					}
				});
			}
		}).start();
	}
}
