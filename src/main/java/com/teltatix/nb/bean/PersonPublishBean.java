/*
 * Holds one topic in a topic list: the author's nickname, signature, mobile and avatar, the topic
 * text, its creation time, its join and comment counts, and a generic image list. It is
 * Serializable, so a topic and its images can go into a Bundle, provided T is serializable, as
 * InteractImageListBean is.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表的一条
 */
public class PersonPublishBean<T> implements Serializable {
	/**
	 * Identifies the topic itself; the author fields below carry no author id.
	 */
	private String articleId;
	private String nickname;
	private String signature;
	private String moblie;
	private String headerphoto;
	private String content;
	private String createTime;
	/**
	 * Counts arrive as strings, so parse them before comparing, since text order differs from
	 * numeric order ("9" sorts after "10").
	 */
	private String join_count;
	private String comment_count;
	/**
	 * Null unless set, so guard against null before iterating.
	 */
	private List<T> imgList;
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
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
	public String getMoblie() {
		return moblie;
	}
	public void setMoblie(String moblie) {
		this.moblie = moblie;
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
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getJoin_count() {
		return join_count;
	}
	public void setJoin_count(String join_count) {
		this.join_count = join_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public List<T> getImgList() {
		return imgList;
	}
	public void setImgList(List<T> imgList) {
		this.imgList = imgList;
	}
}
