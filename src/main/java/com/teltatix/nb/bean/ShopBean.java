package com.teltatix.nb.bean;

/**
 * 商家（代码只用到类型）
 */
public class ShopBean {
}
