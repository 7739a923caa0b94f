/*
 * Holds the server base addresses, which the nb.server system property can override, and the image
 * folders under external storage.
 */
package com.teltatix.nb;

import android.os.Environment;

/**
 * 常量：服务器地址与图片保存目录
 */
public class NeighborConstants {

	/** 服务器地址，可由系统属性 nb.server 指向别处 */
	public static final String SERVER = System.getProperty("nb.server", "http://203.0.113.10");

	/**
	 * This reads the same property as SERVER, so once nb.server is set both fields hold one value;
	 * only their defaults differ.
	 */
	public static final String SERVER_1 = System.getProperty("nb.server", "http://203.0.113.1");

	/**
	 * Computed once at class load; each folder below ends with a slash so file names can be
	 * appended directly.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/linju/";

	public static final String ReleaseNewTopic = ROOT + "topic/";

	public static final String ReportFixHelpping = ROOT + "repair/";

	public static final String HouseHire = ROOT + "house/";

	public static final String UploadMyAvatar = ROOT + "avatar/";
}
