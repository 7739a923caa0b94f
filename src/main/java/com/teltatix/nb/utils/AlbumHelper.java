/*
 * Scans the device's external image store through a ContentResolver and groups the images into
 * buckets, in the order each bucket is first met. One shared instance keeps a cache of ImageItem
 * objects keyed by id and path. Repeated scans therefore return the same object for the same
 * picture, so selections compared by identity still match. init must be called before
 * getImagesBucketList, because the resolver is set only there.
 */
package com.teltatix.nb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机里的图片，按相册(bucket)分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	// 已读到的图片，同一张图片每次都给同一个对象（选中的图片按对象比较）
	private HashMap<String, ImageItem> itemMap = new HashMap<String, ImageItem>();

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Only the first resolver is kept; later calls with other contexts change nothing.
	 */
	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 得到图片集
	 * 
	 * @param refresh
	 *            重新生成图片对象（调用处都不要求）
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		// No selection or sort order is given, so rows come in the provider's default order.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, null);
		// A null cursor yields an empty list.
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
				String bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = bucketName;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				// The key joins id and path, e.g. "12:/sdcard/a.jpg", so the same id under a new
				// path gets a new item.
				String key = id + ":" + path;
				ImageItem item = itemMap.get(key);
				if (item == null) {
					item = new ImageItem();
					item.setImagePath(path);
					itemMap.put(key, item);
				}
				bucket.imageList.add(item);
				// The count grows by one with each image added to the bucket.
				bucket.count++;
			}
			cur.close();
		}
		// Returns a new list each call; buckets are rebuilt every time, while items come from the
		// cache.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
