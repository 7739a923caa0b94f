/*
 * Builds a URL by appending key=value pairs to a base URL that already holds its own separator.
 * Values are encoded with Uri.encode; keys are not.
 */
package com.teltatix.nb.widget;

import android.net.Uri;

import java.util.Map;

public class InterfaseParamRefactor {
	private Map<String, String> urlMap;
	private String baseUrl;

	public InterfaseParamRefactor(String url, Map<String, String> urlMap) {
		baseUrl = url;
		this.urlMap = urlMap;
	}

	public String returnNewUrl() {
		String newURL = baseUrl;
		int count = 0;
		for (Map.Entry<String, String> entry : urlMap.entrySet()) {
			String key = entry.getKey();
			String value = Uri.encode(entry.getValue());
			newURL += key + "=" + value;
			// The pre-increment puts "&" only between pairs. Entries a=1 and b=2 give "base" +
			// "a=1&b=2", and an empty map returns the base unchanged.
			if (++count < urlMap.size()) {
				newURL += "&";
			}
		}
		return newURL;
	}
}
