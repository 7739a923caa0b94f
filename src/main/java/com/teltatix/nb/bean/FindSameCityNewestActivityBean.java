/*
 * Holds the summary of one list entry as strings: a name, one image, cost, start time and site,
 * each with a plain getter and setter.
 */
package com.teltatix.nb.bean;

/**
 * 同城活动列表的一条
 */
public class FindSameCityNewestActivityBean {
	private String id;
	private String party_name;
	private String img_a;
	/**
	 * expense and start_time are text as well, so any numeric or date handling belongs to the code
	 * that reads them.
	 */
	private String expense;
	private String start_time;
	private String site;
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
	public String getExpense() {
		return expense;
	}
	public void setExpense(String expense) {
		this.expense = expense;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
}
