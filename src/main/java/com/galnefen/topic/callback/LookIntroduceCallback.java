package com.galnefen.topic.callback;

/**
 * 评论区的看简介的callback
 */
public interface LookIntroduceCallback extends Callback{
    /**
     *标题和头像被点击之后看看他的标题和描述
     * */
    void showTitleAndBrief();
}
