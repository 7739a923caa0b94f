package com.teltatix.nb.bean;

/**
 * 图片上传结果（代码只用到类型）
 */
public class ImageUploadSuccessBean {
}
