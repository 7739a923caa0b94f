/*
 * Response holding only a result code and message, for calls whose reply carries no content.
 */
package com.teltatix.nb.bean;

/**
 * 只看结果的返回
 */
public class SuccessRetuenBean {
	private String code;
	private String msg;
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
}
