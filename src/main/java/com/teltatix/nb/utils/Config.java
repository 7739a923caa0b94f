/*
 * Replaces each tag of the form <img src="digits"> in a string with the text that FACES_MAP holds
 * for that number. Tags with no mapped text are removed.
 */
package com.teltatix.nb.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
	public static final int[] array = { 56, 2, 2, 2, 2 };
	public static Map<String, Integer> map = new HashMap<String, Integer>();
	public static final Map FACES_MAP = new HashMap();

	public static final ArrayList<Integer> get_biao_qing() {
		return null;
	}

	public static String matcher_biaoqing(String str) {
		String regex = "<img src=\"\\d+\">";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		// The matcher keeps scanning the original input while str is rewritten. The replace call
		// removes every copy of the tag at once. For example, "a<img src=\"7\">b" gives "axb" if
		// FACES_MAP maps Integer 7 to "x", and "ab" if it maps nothing.
		while (matcher.find()) {
			String value = "";
			String group = matcher.group();
			Matcher idMatcher = Pattern.compile("\\d+").matcher(group);
			if (idMatcher.find()) {
				int drawableid = Integer.parseInt(idMatcher.group());
				if (FACES_MAP.get(drawableid) != null) {
					value = (String) FACES_MAP.get(drawableid);
				}
			}
			str = str.replace(group, value);
		}
		return str;
	}
}
