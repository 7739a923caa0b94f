/*
 * Repeats the fields of FindSameCityNewestActivityBean without inheriting from it, and adds two
 * more images, an end time, contact details, a description and recommend. Every field is a String
 * with a plain getter and setter and no checks, so null simply passes through.
 */
package com.teltatix.nb.bean;

/**
 * 同城活动详情
 */
public class FindSameCityNewestItemDetailBean {
	private String id;
	private String party_name;
	/**
	 * The images are three fixed fields, img_a to img_c, not a list, so callers read them one at a
	 * time.
	 */
	private String img_a;
	private String img_b;
	private String img_c;
	private String start_time;
	private String end_time;
	private String site;
	private String expense;
	private String contact;
	/**
	 * Field and accessors are spelled moblie, so any mapping by name has to use that spelling.
	 */
	private String moblie;
	private String description;
	private String recommend;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParty_name() {
		return party_name;
	}
	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}
	public String getImg_a() {
		return img_a;
	}
	public void setImg_a(String img_a) {
		this.img_a = img_a;
	}
	public String getImg_b() {
		return img_b;
	}
	public void setImg_b(String img_b) {
		this.img_b = img_b;
	}
	public String getImg_c() {
		return img_c;
	}
	public void setImg_c(String img_c) {
		this.img_c = img_c;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public String getExpense() {
		return expense;
	}
	public void setExpense(String expense) {
		this.expense = expense;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getMoblie() {
		return moblie;
	}
	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
