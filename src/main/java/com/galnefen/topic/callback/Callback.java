package com.galnefen.topic.callback;

/**
 * 回调的公共类型：各回调按动作名注册到TopicApp，由CallbackUtil取出后转为具体接口调用
 */
public interface Callback {
}
