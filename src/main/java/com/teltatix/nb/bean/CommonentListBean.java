/*
 * Carries one comment with its author's nickname and headerphoto, the text and the creation time,
 * all as strings with plain getters and setters.
 */
package com.teltatix.nb.bean;

/**
 * 话题的一条评论
 */
public class CommonentListBean {
	private String id;
	private String nickname;
	private String headerphoto;
	private String content;
	/**
	 * Kept as text; parsing it into a date or formatting it is left to whoever reads it.
	 */
	private String create_time;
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
	public String getHeaderphoto() {
		return headerphoto;
	}
	public void setHeaderphoto(String headerphoto) {
		this.headerphoto = headerphoto;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
