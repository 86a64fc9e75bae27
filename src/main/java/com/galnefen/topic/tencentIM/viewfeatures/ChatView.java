package com.galnefen.topic.tencentIM.viewfeatures;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 聊天界面：ChatPresenter把收到的消息交给它
 */
public interface ChatView {

    /**
     * 显示一条消息
     */
    void showMessage(TIMMessage message);

    /**
     * 显示一组消息
     */
    void showMessage(List<TIMMessage> messages);

    /**
     * 提示
     */
    void showToast(String msg);
}
