package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * 视频详情的附加信息菜单（视频详情中的 menus 列表）
 */
public class VideoMenuBean implements Serializable {
}
