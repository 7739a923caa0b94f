/*
 * Decodes URL-encoded text as UTF-8 through one lazily created, shared instance.
 */
package com.teltatix.nb.widget;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 字符串URL解码成中文
 * 
 * 思路： 收到来自服务器的CharSequence对象后，我们需要判断它是否为null或空，然后解码。
 * 
 */
public class StringDecodeWidget {

	private static StringDecodeWidget decodeWidget = null;

	public static StringDecodeWidget getInstance() {
		if (decodeWidget == null) {
			decodeWidget = new StringDecodeWidget();
		}
		return decodeWidget;
	}

	/**
	 * 字符串按UTF-8解码,null或空字符串时返回 "";
	 * 
	 * @param enCodeStr 待解码的字符串
	 * @return 解码后的字符串
	 */
	public String decodeString(String enCodeStr) {
		String deCodeStr = "";
		// Both null and "" return "", and so does a failed decode, since deCodeStr stays "".
		// URLDecoder also turns "+" into a space, and throws IllegalArgumentException on a
		// malformed "%" sequence.
		if (null == enCodeStr || enCodeStr.equals("")) {
			return deCodeStr;
		}
		try {
			deCodeStr = URLDecoder.decode(enCodeStr,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return deCodeStr;
	}

}
