/*
 * Holds a member's profile fields plus a generic rooms list. The class is Serializable, and the
 * shown callers use it as MemberinfoBean<RoomListBean>: HomeFragment passes it through a Bundle,
 * and SaveAndGetPreference saves it. The article, follow and fan counts are kept as the strings
 * they were set with; nothing here parses them.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员信息（登录返回），rooms 为其房屋
 */
public class MemberinfoBean<T> implements Serializable {
	private String id;
	private String moblie;
	private String nickname;
	private String signature;
	private String headerphoto;
	private String gender;
	/**
	 * Counts are text, so parse them before any arithmetic or numeric comparison.
	 */
	private String articleNum;
	private String followNum;
	private String fansNum;
	/**
	 * The element type T must be Serializable, or putting this profile in a Bundle or saving it
	 * will fail.
	 */
	private List<T> rooms;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMoblie() {
		return moblie;
	}
	public void setMoblie(String moblie) {
		this.moblie = moblie;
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
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getArticleNum() {
		return articleNum;
	}
	public void setArticleNum(String articleNum) {
		this.articleNum = articleNum;
	}
	public String getFollowNum() {
		return followNum;
	}
	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}
	public String getFansNum() {
		return fansNum;
	}
	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
	public List<T> getRooms() {
		return rooms;
	}
	public void setRooms(List<T> rooms) {
		this.rooms = rooms;
	}
}
