package com.galnefen.topic.constans;

/**
 * Load state of a topic list: has data, empty, error, or still loading.
 */
public enum  TopicContentType {

    HASSDATA,//有数据
    NODATA, //无数据
    ERRORDATA,//异常数据
    LOADINGDATA,//正在加载数据
}
