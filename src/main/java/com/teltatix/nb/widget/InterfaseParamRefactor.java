package com.teltatix.nb.widget;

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
		for (Map.Entry<String, String> entry : urlMap.entrySet()) {
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			newURL += key + "=" + value;
			int size = urlMap.size();
			if (size - 1 > 0) {
				newURL += "&";
			}
		}
		return newURL;
	}
}
