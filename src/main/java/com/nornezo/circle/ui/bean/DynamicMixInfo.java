package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * One entry of the user's notifications: action_type tells what happened (102 new question,
 * 105 new answer, 117 article comment, ...), and the question, answer or article it happened to.
 */
public class DynamicMixInfo implements Serializable {
    private int action_type; // 动作类型
    private long add_time; // 时间
    private UserInfo user_info; // 用户信息
    private QuestionInfo question_info; // 问题
    private ReplyInfo answer_info; // 回答
    private ArticleInfo article_info; // 文章

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public QuestionInfo getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(QuestionInfo question_info) {
        this.question_info = question_info;
    }

    public ReplyInfo getAnswer_info() {
        return answer_info;
    }

    public void setAnswer_info(ReplyInfo answer_info) {
        this.answer_info = answer_info;
    }

    public ArticleInfo getArticle_info() {
        return article_info;
    }

    public void setArticle_info(ArticleInfo article_info) {
        this.article_info = article_info;
    }
}
