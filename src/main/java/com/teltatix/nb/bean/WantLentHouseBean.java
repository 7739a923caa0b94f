/*
 * Serializable holder for one house listing, with string fields plus a generic image list of
 * element type T. It only stores and returns values through getters and setters and checks none of
 * them.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * T is used only by imgList. Serialization succeeds only if the list and its elements are
 * themselves serializable, otherwise writing throws NotSerializableException.
 */
public class WantLentHouseBean<T> implements Serializable{
	private String area;
	private String community;
	private String create_time;
	private String decoration;
	private String deposit;
	private String floor;
	/**
	 * fitment and fitmentList are separate strings; setting one never updates the other.
	 */
	private String fitment;
	
	private String floor_sum;
	private String house_type;
	private String id;
	private String member_id;
	/**
	 * Kept under the name moblie, which the getter and setter also use.
	 */
	private String moblie;
	private String orientation;
	private String price;
	private String fitmentList;
	/**
	 * Stays null until setImgList is called; getImgList returns the stored reference, so the
	 * caller and this bean share one list.
	 */
	private List<T> imgList;
	public String getFitmentList() {
		return fitmentList;
	}
	public void setFitmentList(String fitmentList) {
		this.fitmentList = fitmentList;
	}
	public List<T> getImgList() {
		return imgList;
	}
	public void setImgList(List<T> imgList) {
		this.imgList = imgList;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDecoration() {
		return decoration;
	}
	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFitment() {
		return fitment;
	}
	public void setFitment(String fitment) {
		this.fitment = fitment;
	}
	
	public String getFloor_sum() {
		return floor_sum;
	}
	public void setFloor_sum(String floor_sum) {
		this.floor_sum = floor_sum;
	}
	public String getHouse_type() {
		return house_type;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}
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
	public String getMoblie() {
		return moblie;
	}
	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * Leaves out fitmentList and imgList, so two listings that differ only in those print the same
	 * field values. Each printed field appears twice, directly and through its getter, followed by
	 * class, hashCode and Object.toString.
	 */
	@Override
	public String toString() {
		return "WantLentHouseBean [area=" + area + ", community=" + community
				+ ", create_time=" + create_time + ", decoration=" + decoration
				+ ", deposit=" + deposit + ", floor=" + floor + ", fitment="
				+ fitment + ", floor_sum=" + floor_sum + ", house_type="
				+ house_type + ", id=" + id + ", member_id=" + member_id
				+ ", moblie=" + moblie + ", orientation=" + orientation
				+ ", price=" + price + ", getArea()=" + getArea()
				+ ", getCommunity()=" + getCommunity() + ", getCreate_time()="
				+ getCreate_time() + ", getDecoration()=" + getDecoration()
				+ ", getDeposit()=" + getDeposit() + ", getFloor()=" + getFloor()
				+ ", getFitment()=" + getFitment() + ", getFloor_sum()="
				+ getFloor_sum() + ", getHouse_type()=" + getHouse_type()
				+ ", getId()=" + getId() + ", getMember_id()=" + getMember_id()
				+ ", getMoblie()=" + getMoblie() + ", getOrientation()="
				+ getOrientation() + ", getPrice()=" + getPrice()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
}
