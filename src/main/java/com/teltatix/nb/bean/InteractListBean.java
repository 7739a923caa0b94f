/*
 * Generic list response: a result code, a message and a content list of T. It is Serializable, but
 * the whole object serializes only if every element of type T is serializable too.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表返回（可放进 Intent）
 */
public class InteractListBean<T> implements Serializable {
	private String code;
	private String msg;
	/**
	 * Null until setContent is called; getContent hands back the stored list itself, so callers
	 * share and can change it.
	 */
	private List<T> content;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<T> getContent() {
		return content;
	}
	public void setContent(List<T> content) {
		this.content = content;
	}
}
