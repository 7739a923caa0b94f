package com.teltatix.nb.bean;

/**
 * 交易（代码只用到类型）
 */
public class DealBean {
}
