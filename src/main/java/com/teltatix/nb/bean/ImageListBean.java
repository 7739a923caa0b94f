/*
 * Holds three string fields for one image, imgName, imgOg and imgUrl, each with a plain getter and
 * setter.
 */
package com.teltatix.nb.bean;

/**
 * 上传成功的图片
 */
public class ImageListBean {
	private String imgName;
	private String imgOg;
	private String imgUrl;
	public String getImgName() {
		return imgName;
	}
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	public String getImgOg() {
		return imgOg;
	}
	public void setImgOg(String imgOg) {
		this.imgOg = imgOg;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
