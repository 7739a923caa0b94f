/*
 * String helpers: a null-or-empty test, and a filter that deletes every character outside an
 * allowed set.
 */
package com.teltatix.nb.utils;

/** 字符串工具 **/
public class StringUtils {

	/**
	 * Whitespace-only strings such as " " count as non-empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 只保留字母、数字、汉字、空白和常用标点，去掉其它特殊字符（如表情符号）；
	 * \uFFFC 是输入框里插入的表情图片占位符，保留
	 */
	public static String stringFilter(String str) {
		return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5\\s\\uFFFC"
				+ ",.!?;:'\"()\\-@，。！？；：、“”‘’（）《》…—～]", "");
	}
}
