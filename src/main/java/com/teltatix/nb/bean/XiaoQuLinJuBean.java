/*
 * Holds one neighbour, followed member or fan: id, nickname, signature, avatar URL and three flag
 * strings. It is Serializable, so entries can be passed in a Bundle or Intent.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;

/**
 * 邻居 / 关注 / 粉丝
 */
public class XiaoQuLinJuBean implements Serializable {
	private String id;
	private String nickname;
	private String signature;
	private String headerphoto;
	/**
	 * The three flags are stored as raw strings; nothing in this class reads, checks or constrains
	 * their values.
	 */
	private String flag;
	private String flag_a;
	private String flag_b;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getHeaderphoto() {
		return headerphoto;
	}
	public void setHeaderphoto(String headerphoto) {
		this.headerphoto = headerphoto;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFlag_a() {
		return flag_a;
	}
	public void setFlag_a(String flag_a) {
		this.flag_a = flag_a;
	}
	public String getFlag_b() {
		return flag_b;
	}
	public void setFlag_b(String flag_b) {
		this.flag_b = flag_b;
	}
}
