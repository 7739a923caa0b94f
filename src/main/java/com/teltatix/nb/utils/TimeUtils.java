/*
 * Formats millisecond timestamps for display, either as a relative phrase or as a date.
 */
package com.teltatix.nb.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 时间显示 **/
public class TimeUtils {
	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 刚刚 / N分钟前 / N小时前 / N天前（30天内），更早和未来的时间显示日期 **/
	public static String getTimeAgo(long time, Context context) {
		long diff = System.currentTimeMillis() - time;
		if (diff < 0 || diff >= 30 * DAY) {
			// Uses a new formatter on each call, in the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		} else if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Integer division rounds down, e.g. 150000 ms gives "2分钟前".
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		return diff / DAY + "天前";
	}

	/** 毫秒数文本 -> yyyy-MM-dd HH:mm **/
	public static String getDateString2(String time) {
		// Long.parseLong throws NumberFormatException for non-numeric or null text.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
	}
}
