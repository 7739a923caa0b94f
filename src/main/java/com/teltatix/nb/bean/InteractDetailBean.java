/*
 * Holds a topic's author fields, content and creation time together with its comments, participant
 * portraits and images. The element type of imgList is the parameter T, so the caller decides what
 * each image entry is; ImageClickShow and ImageListShowAdapter take lists of
 * InteractImageListBean.
 */
package com.teltatix.nb.bean;

import java.util.List;

/**
 * 话题详情
 */
public class InteractDetailBean<T> {
	private String member_id;
	private String nickname;
	private String signature;
	/**
	 * Spelled moblie, the same as the field in the activity detail bean.
	 */
	private String moblie;
	private String headerphoto;
	private String content;
	private String create_time;
	/**
	 * Lists are stored and returned by reference with no copy, and stay null until set.
	 */
	private List<CommonentListBean> commentList;
	/**
	 * JoinInteractAdapter turns this list into avatar URLs through each entry's headerphoto.
	 */
	private List<JoinPortraitbean> joinPortrait;
	private List<T> imgList;
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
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
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public List<CommonentListBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommonentListBean> commentList) {
		this.commentList = commentList;
	}
	public List<JoinPortraitbean> getJoinPortrait() {
		return joinPortrait;
	}
	public void setJoinPortrait(List<JoinPortraitbean> joinPortrait) {
		this.joinPortrait = joinPortrait;
	}
	public List<T> getImgList() {
		return imgList;
	}
	public void setImgList(List<T> imgList) {
		this.imgList = imgList;
	}
}
