package com.elnenix.yangfan.http.bean;

import java.io.Serializable;

/**
 * 频道主持用户（频道详情中的 hostUser）
 */
public class HostUserBean implements Serializable {
}
