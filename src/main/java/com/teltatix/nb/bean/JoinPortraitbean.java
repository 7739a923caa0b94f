/*
 * Holds a topic participant's member id and avatar URL as strings; unlike most beans here it is
 * not Serializable.
 */
package com.teltatix.nb.bean;

/**
 * 参加话题的会员头像
 */
public class JoinPortraitbean {
	private String id;
	private String headerphoto;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHeaderphoto() {
		return headerphoto;
	}
	public void setHeaderphoto(String headerphoto) {
		this.headerphoto = headerphoto;
	}
}
