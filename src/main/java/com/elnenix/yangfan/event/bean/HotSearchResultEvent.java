package com.elnenix.yangfan.event.bean;

/**
 * 热门搜索词事件
 */

public class HotSearchResultEvent {
}
