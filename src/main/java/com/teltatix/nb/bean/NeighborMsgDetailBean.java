/*
 * Generic single-object response: a result code and message plus one content object of T, the
 * counterpart of the list-shaped InteractListBean; it is not Serializable.
 */
package com.teltatix.nb.bean;

/**
 * 单个对象的返回
 */
public class NeighborMsgDetailBean<T> {
	private String code;
	private String msg;
	private T content;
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
	public T getContent() {
		return content;
	}
	public void setContent(T content) {
		this.content = content;
	}
}
