/*
 * Holds one delivery address: recipient name, mobile, city, street address and postcode, plus the
 * address's own id and the owning member's id. It is Serializable, so an address can be passed in
 * an Intent or Bundle.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ShouHuoAddressBean implements Serializable {
	private String id;
	/**
	 * Links the address to its member; the id field above identifies the address record itself.
	 */
	private String member_id;
	private String name;
	private String moblie;
	private String city;
	private String address;
	/**
	 * Kept as text, so a postcode's leading zeros survive.
	 */
	private String postcode;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMoblie() {
		return moblie;
	}
	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
