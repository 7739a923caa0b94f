package com.teltatix.nb.bean;

/**
 * 列表返回，同 InteractListBean
 */
public class NeighborMsgBean<T> extends InteractListBean<T> {
}
