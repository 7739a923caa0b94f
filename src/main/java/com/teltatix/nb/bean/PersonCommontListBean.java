package com.teltatix.nb.bean;

/**
 * 个人评论（代码只用到类型）
 */
public class PersonCommontListBean {
}
