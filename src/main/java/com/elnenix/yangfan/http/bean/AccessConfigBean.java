package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * 频道的访问配置项（频道详情中的 accessConfig 列表）
 */
public class AccessConfigBean implements Serializable {
}
