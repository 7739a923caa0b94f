/*
 * Carries one notice row's id, title and create_time; NeighborMessageAdapter reads create_time as
 * epoch milliseconds written as text.
 */
package com.teltatix.nb.bean;

/**
 * 小区公告列表的一条
 */
public class GongGaoListBean {
	private String id;
	private String title;
	private String create_time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
