/*
 * Holds one of a member's houses: id, community name, room text and image URL. It is Serializable
 * because it travels inside MemberinfoBean's rooms list, both in a Bundle and in saved
 * preferences.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;

/**
 * 会员的一处房屋，id 为小区 id
 */
public class RoomListBean implements Serializable {
	private String id;
	private String community;
	private String room;
	private String image;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
