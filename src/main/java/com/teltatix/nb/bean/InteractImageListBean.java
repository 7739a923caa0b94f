/*
 * Mutable holder for one image entry, an id plus an image URL, with plain accessors; it is
 * Serializable, so lists of it can be serialized along with their container.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;

/**
 * 话题、房屋的图片
 */
public class InteractImageListBean implements Serializable {
	private String id;
	private String imgUrl;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
