/*
 * Enumerates notification kinds as plain constants with no fields or methods. Any data that goes
 * with a notification must be passed separately, and receivers tell notifications apart only by
 * which constant arrives.
 */
package com.teltatix.nb.event;

public enum MessageNotify {
	REFRESH_INTERACT, DELETE_SUCCESS,
	//发送消息
	SHOW_BUTTON,//显示按钮
	SHOW_START_BUTTON,//显示开始按钮
	FORGET_PASSWORD_CLICK,//忘记密码
	REGISTER_BACK_DIALOG_SHOW,//显示注册dialog
	REFRESH_FIX_UPLOAD_IMAGE,//刷新修房图片
	UPLOAD_IMAGE_NOTIFY,//上传头像图片
	NICKNAME_CHANGE,//修改昵称
	SIGNATURE_CHANGE,//修改签名
	RELEASE_TOPIC_PHOTO,//动态话题
	UPLOAD_IMAGE_HOUSE_NOTIFY,//上传房源图片
	REFRESH_INTERACT_DETAIL_COMMONT,//刷新我的父页面发表评论
	REFRESH_INTERACT_DETAIL_HEADIMG,//头像传从本地获取
	DELETE_GRID_IMAGE_NOTIFY,//删除图片
	INTERACT_COMMONT_NOTIFY,//帖子评论刷新
	INTERACT_JOIN_NOTIFY,//参加话题
	RELEASR_TOPIC_FINISH_REFRESH,//刷新首页动态
	NOTIFY_IMAGE_FINISH,//图片发布成功刷新
	NOTIFY_WEATHER_CHANGE,//更新当前位置
	NOTIFY_GUANZHU//关注
}
