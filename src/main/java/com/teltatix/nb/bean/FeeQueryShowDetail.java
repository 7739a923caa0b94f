/*
 * Serializable holder for one fee record, with each field stored as a String and exposed through
 * plain getters and setters. Nothing here parses or checks the values, so any arithmetic on them
 * is left to the caller.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;

public class FeeQueryShowDetail implements Serializable{
	/**
	 * Fixing the id at 1 keeps previously serialized instances readable after compatible field
	 * changes; an incompatible change would need this value changed.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String community;
	private String create_time;
	private String electricity;
	private String gas;
	/**
	 * collection, manage, parking, water, gas and electricity are independent strings; no code
	 * here relates them to sum.
	 */
	private String collection;
	private String manage;
	private String month;
	private String owner_name;
	private String parking;
	private String room;
	/**
	 * sum is stored as given and never computed from the other amounts, so it can disagree with
	 * them.
	 */
	private String sum;
	private String water;
	private String year;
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
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getElectricity() {
		return electricity;
	}
	public void setElectricity(String electricity) {
		this.electricity = electricity;
	}
	public String getGas() {
		return gas;
	}
	public void setGas(String gas) {
		this.gas = gas;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public String getManage() {
		return manage;
	}
	public void setManage(String manage) {
		this.manage = manage;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public String getParking() {
		return parking;
	}
	public void setParking(String parking) {
		this.parking = parking;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getWater() {
		return water;
	}
	public void setWater(String water) {
		this.water = water;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Prints each field twice, once directly and once through its getter, then the class, hashCode
	 * and Object.toString. hashCode is not overridden, so two records with identical fields still
	 * print different hash values.
	 */
	@Override
	public String toString() {
		return "FeeQueryShowDetail [id=" + id + ", community=" + community
				+ ", create_time=" + create_time + ", electricity="
				+ electricity + ", gas=" + gas + ", collection=" + collection
				+ ", manage=" + manage + ", month=" + month + ", owner_name="
				+ owner_name + ", parking=" + parking + ", room=" + room
				+ ", sum=" + sum + ", water=" + water + ", year=" + year
				+ ", getId()=" + getId() + ", getCommunity()=" + getCommunity()
				+ ", getCreate_time()=" + getCreate_time()
				+ ", getElectricity()=" + getElectricity() + ", getGas()="
				+ getGas() + ", getCollection()=" + getCollection()
				+ ", getManage()=" + getManage() + ", getMonth()=" + getMonth()
				+ ", getOwner_name()=" + getOwner_name() + ", getParking()="
				+ getParking() + ", getRoom()=" + getRoom() + ", getSum()="
				+ getSum() + ", getWater()=" + getWater() + ", getYear()="
				+ getYear() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
}
