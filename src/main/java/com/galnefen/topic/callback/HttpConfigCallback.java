package com.galnefen.topic.callback;

/**
 * getTopicInitParam returns JSON that CallbackUtil parses into TopicInitParamBean.
 */
public interface HttpConfigCallback extends Callback {

    String getPAASUrl();

    String getIMIdentifier();

    String getTopicInitParam();
}
