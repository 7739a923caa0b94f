/*
 * Pairs an id with a fitment string, both plain text with getters and setters.
 */
package com.teltatix.nb.bean;

/**
 * 房屋配套设施
 */
public class EquipmentListBean {
	private String id;
	private String fitment;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFitment() {
		return fitment;
	}
	public void setFitment(String fitment) {
		this.fitment = fitment;
	}
}
