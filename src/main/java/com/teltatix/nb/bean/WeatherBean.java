package com.teltatix.nb.bean;

/**
 * 天气（代码只用到类型）
 */
public class WeatherBean {
}
