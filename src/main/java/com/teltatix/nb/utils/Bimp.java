/*
 * Three global lists of selected images, one per screen, shared through static fields; nothing in
 * this class clears them.
 */
package com.teltatix.nb.utils;

import java.util.ArrayList;

/** 已选图片：1 报修求助，2 房屋出租，3 发布话题 **/
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap1 = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> tempSelectBitmap2 = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> tempSelectBitmap3 = new ArrayList<ImageItem>();
}
