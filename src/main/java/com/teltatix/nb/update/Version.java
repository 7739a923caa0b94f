/*
 * Holds a server-side version record: its code as text and a URL. Parse the code to an int before
 * comparing it with CurrentVersion.getVerCode.
 */
package com.teltatix.nb.update;

import java.io.Serializable;

/**
 * 服务器上最新的版本
 */
public class Version implements Serializable {
	private String version_code;
	private String url;
	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
