/*
 * Models one post as fastjson decodes it, joining nested objects for the circle (quanzi into
 * PostCircleBean), the topic (PostTopicBean), the author (PostUserInforBean) and a list of
 * PostAttachBean attachments with flat text, ids and counters. Keys stay in snake_case, and the
 * getters and setters only read and write fields, so the class itself gives no meaning to
 * post_type or the counters.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PostBean {
	/**
	 * quanzi and topic use two classes with the same keys and types, so the same JSON shape can
	 * fill either.
	 */
	@JSONField(name = "quanzi")
	private PostCircleBean quanzi;
	@JSONField(name = "topic")
	private PostTopicBean topic;
	/**
	 * Null, not an empty list, when the reply has no attachs key.
	 */
	@JSONField(name = "attachs")
	private List<PostAttachBean> attachs;
	@JSONField(name = "user_info")
	private PostUserInforBean user_info;
	@JSONField(name = "message")
	private String message;
	@JSONField(name = "post_type")
	private String post_type;
	/**
	 * Kept apart from uid below; the class never compares or copies one into the other.
	 */
	@JSONField(name = "published_uid")
	private int published_uid;
	@JSONField(name = "title")
	private String title;
	@JSONField(name = "question_content")
	private String question_content;
	@JSONField(name = "question_detail")
	private String question_detail;
	@JSONField(name = "question_id")
	private int question_id;
	@JSONField(name = "uid")
	private int uid;
	@JSONField(name = "id")
	private int id;
	@JSONField(name = "focus_count")
	private int focus_count;
	/**
	 * Starts at -1 rather than 0, so if the reply lacks answer_count the value stays -1 and stands
	 * apart from a real count of zero.
	 */
	@JSONField(name = "answer_count")
	private int answer_count = -1;
	/**
	 * Same -1 default as answer_count; the other counters default to 0.
	 */
	@JSONField(name = "comments")
	private int comments = -1;
	@JSONField(name = "agree_count")
	private int agree_count;
	@JSONField(name = "votes")
	private int votes;
	/**
	 * A long, unlike the int add_time in PostCircleBean and PostTopicBean, so a value above
	 * 2147483647 still fits here.
	 */
	@JSONField(name = "add_time")
	private long add_time;

	public void setQuanzi(PostCircleBean quanzi) {
		this.quanzi = quanzi;
	}

	public PostCircleBean getQuanzi() {
		return this.quanzi;
	}

	public void setTopic(PostTopicBean topic) {
		this.topic = topic;
	}

	public PostTopicBean getTopic() {
		return this.topic;
	}

	public void setAttachs(List<PostAttachBean> attachs) {
		this.attachs = attachs;
	}

	public List<PostAttachBean> getAttachs() {
		return this.attachs;
	}

	public void setUser_info(PostUserInforBean user_info) {
		this.user_info = user_info;
	}

	public PostUserInforBean getUser_info() {
		return this.user_info;
	}

	public void setPost_type(String post_type) {
		this.post_type = post_type;
	}

	public String getPost_type() {
		return this.post_type;
	}

	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}

	public long getAdd_time() {
		return this.add_time;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public int getVotes() {
		return this.votes;
	}

	/**
	 * Setting any value here, including 0, replaces the -1 default.
	 */
	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getComments() {
		return this.comments;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return this.uid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setFocus_count(int focus_count) {
		this.focus_count = focus_count;
	}

	public int getFocus_count() {
		return this.focus_count;
	}

	public void setAgree_count(int agree_count) {
		this.agree_count = agree_count;
	}

	public int getAgree_count() {
		return this.agree_count;
	}

	public void setAnswer_count(int answer_count) {
		this.answer_count = answer_count;
	}

	public int getAnswer_count() {
		return this.answer_count;
	}

	public void setPublished_uid(int published_uid) {
		this.published_uid = published_uid;
	}

	public int getPublished_uid() {
		return this.published_uid;
	}
	/**
	 * These accessors use the name question_deta but read and write the question_detail field.
	 */
	public void setQuestion_deta(String question_detail) {
		this.question_detail = question_detail;
	}

	public String getQuestion_deta() {
		return this.question_detail;
	}
	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}

	public String getQuestion_content() {
		return this.question_content;
	}
	
	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public int getQuestion_id() {
		return this.question_id;
	}
}
