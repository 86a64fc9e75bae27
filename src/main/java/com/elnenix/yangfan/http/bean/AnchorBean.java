package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * 频道主播（频道详情中的 anchors 列表）
 */
public class AnchorBean implements Serializable {
}
