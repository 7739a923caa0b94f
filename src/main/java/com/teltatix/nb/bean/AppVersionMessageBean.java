package com.teltatix.nb.bean;

import com.teltatix.nb.update.Version;

/**
 * 版本信息（随 Intent 传给更新对话框）
 */
public class AppVersionMessageBean extends Version {
}
