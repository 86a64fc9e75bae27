/*
 * Holds the topic object nested under a post's topic key, with the same twelve snake_case keys and
 * field types as PostCircleBean, so fastjson decodes both shapes the same way. Fields cover ids,
 * counters, a title, a picture, a lock value and a description; the class only stores them.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PostTopicBean {
	/**
	 * String fields stay null and int fields stay 0 for any key the reply leaves out.
	 */
	@JSONField(name = "topic_pic")
	private String topic_pic;
	@JSONField(name = "user_related")
	private int user_related;
	@JSONField(name = "create_uid")
	private int create_uid;
	@JSONField(name = "channel_id")
	private int channel_id;
	@JSONField(name = "yangfan_id")
	private int yangfan_id;
	@JSONField(name = "topic_title")
	private String topic_title;
	@JSONField(name = "topic_id")
	private int topic_id;
	@JSONField(name = "discuss_count")
	private int discuss_count;
	/**
	 * Kept as an int like the circle's add_time, which caps it at 2147483647, unlike the long in
	 * PostBean.
	 */
	@JSONField(name = "add_time")
	private int add_time;
	/**
	 * topic_lock is the raw int sent in the reply; nothing here treats it as a flag.
	 */
	@JSONField(name = "topic_lock")
	private int topic_lock;
	@JSONField(name = "topic_description")
	private String topic_description;
	@JSONField(name = "focus_count")
	private int focus_count;


	public void setYangfan_id(int yangfan_id) {
		this.yangfan_id = yangfan_id;
	}

	public int getYangfan_id() {
		return this.yangfan_id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public int getChannel_id() {
		return this.channel_id;
	}
	
	public void setCreate_uid(int create_uid) {
		this.create_uid = create_uid;
	}

	public int getCreate_uid() {
		return this.create_uid;
	}
	
	public void setUser_related(int user_related) {
		this.user_related = user_related;
	}

	public int getUser_related() {
		return this.user_related;
	}
	
	public void setFocus_count(int focus_count) {
		this.focus_count = focus_count;
	}

	public int getFocus_count() {
		return this.focus_count;
	}
	
	public void setTopic_lock(int topic_lock) {
		this.topic_lock = topic_lock;
	}

	public int getTopic_lock() {
		return this.topic_lock;
	}

	public void setTopic_pic(String topic_pic) {
		this.topic_pic = topic_pic;
	}

	public String getTopic_pic() {
		return this.topic_pic;
	}

	/**
	 * Without this name the setter would map to a key called topic_descriptione, so the annotation
	 * ties it to topic_description instead.
	 */
	@JSONField(name = "topic_description")
	public void setTopic_descriptione(String topic_description) {
		this.topic_description = topic_description;
	}

	public String getTopic_description() {
		return this.topic_description;
	}

	public void setDiscuss_count(int discuss_count) {
		this.discuss_count = discuss_count;
	}

	public int getDiscuss_count() {
		return this.discuss_count;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public int getAdd_time() {
		return this.add_time;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getTopic_title() {
		return this.topic_title;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public int getTopic_id() {
		return this.topic_id;
	}
}
