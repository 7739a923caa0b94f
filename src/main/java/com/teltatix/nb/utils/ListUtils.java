/*
 * Returns a list's size; a null list throws NullPointerException.
 */
package com.teltatix.nb.utils;

import java.util.List;

public class ListUtils {
	public static int getListSize(final List<Integer> list) {
		return list.size();
	}
}
