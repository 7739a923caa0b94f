package com.teltatix.nb.bean;

/**
 * 登录返回（代码只用到类型）
 */
public class UserLoginReturnBean<T> {
}
