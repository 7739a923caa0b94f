package com.teltatix.nb.update;

import java.io.Serializable;

/**
 * 服务器上最新的版本
 */
public class Version implements Serializable {
	private String version_code;
	private String version_name;
	private String url;
	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
	public String getVersion_name() {
		return version_name;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
