/*
 * Holds one popular community entry: its id, name, image URL and address, all strings with plain
 * accessors. It is not Serializable, so it cannot be passed with putSerializable.
 */
package com.teltatix.nb.bean;

/**
 * 热门小区
 */
public class MoreHotNeighborBean {
	private String id;
	private String community;
	private String image;
	private String address;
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
