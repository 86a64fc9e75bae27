package com.elnenix.yangfan.userbehavior;

import com.galnefen.android.http.BaseRespBean;

/**
 * 行为数据上报接口的响应，与其它接口相同的响应结构
 */
public class BehaviorRespBean extends BaseRespBean {
}
