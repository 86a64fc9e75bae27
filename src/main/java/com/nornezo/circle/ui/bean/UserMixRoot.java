/*
 * Models a mixed feed reply: the errno, errcode and err status fields, then an rsm holding
 * total_rows and a list of entries. Each entry carries its id, time, type strings, share link,
 * ipaddress, a UserInfo and five payload references to circle, topic, article, question or answer
 * records. These payloads reuse TopicInfo or the nested Article, Question and Answer types. Every
 * nested type is static, so each can be created on its own without a UserMixRoot instance, and all
 * accessors only store and return.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class UserMixRoot {
	private int errno;
	private int errcode;
	private String err;
	/**
	 * rsm stays null until set, so reading getRsm().getRows() needs a null check on both rsm and
	 * rows.
	 */
	private UserMixGroupItem rsm;

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public UserMixGroupItem getRsm() {
		return rsm;
	}

	public void setRsm(UserMixGroupItem rsm) {
		this.rsm = rsm;
	}

	/**
	 * total_rows is held apart from rows, and no code here keeps it equal to rows.size(). For
	 * example, nothing stops total_rows being 40 while rows holds 10 entries.
	 */
	public static class UserMixGroupItem {
		private int total_rows;
		private ArrayList<UserMixChildItem> rows;

		public int getTotal_rows() {
			return total_rows;
		}

		public void setTotal_rows(int total_rows) {
			this.total_rows = total_rows;
		}

		/**
		 * getRows hands back the stored list itself, so adding or removing through it changes this
		 * object. setRows keeps the caller's list reference in the same way.
		 */
		public ArrayList<UserMixChildItem> getRows() {
			return rows;
		}

		public void setRows(ArrayList<UserMixChildItem> rows) {
			this.rows = rows;
		}
	}

	/**
	 * UserMixChildItem is one feed entry. item_type and post_type are plain Strings, and nothing
	 * in the class links them to which payload field is filled. Each of circle_info, topic_info,
	 * article_info, question_info and answer_info may therefore be null and should be checked
	 * before use.
	 */
	public static class UserMixChildItem {
		private String id;
		private long add_time;
		private String item_type;
		private String post_type;
		private String share_url;
		/**
		 * is_circle_operator is a String rather than a boolean, so a caller deciding on it must
		 * compare the text itself; null means the value was never set.
		 */
		private String is_circle_operator;
		private UserInfo user_info;

		/**
		 * circle_info and topic_info both use TopicInfo, so the same type, with its own nested
		 * quanzi, describes both a circle and a topic here.
		 */
		private TopicInfo circle_info;
		private TopicInfo topic_info;
		private Article article_info;
		private Question question_info;
		private Answer answer_info;
		/**
		 * ipaddress appears on the entry and again on Article, Answer and Question. These copies
		 * are independent fields, and nothing here keeps them in step.
		 */
		private String ipaddress;

		public String getIpaddress() {
			return ipaddress;
		}

		public void setIpaddress(String ipaddress) {
			this.ipaddress = ipaddress;
		}

		public String getIs_circle_operator() {
			return is_circle_operator;
		}

		public void setIs_circle_operator(String is_circle_operator) {
			this.is_circle_operator = is_circle_operator;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public long getAdd_time() {
			return add_time;
		}

		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}

		public String getItem_type() {
			return item_type;
		}

		public void setItem_type(String item_type) {
			this.item_type = item_type;
		}

		public String getPost_type() {
			return post_type;
		}

		public void setPost_type(String post_type) {
			this.post_type = post_type;
		}

		public String getShare_url() {
			return share_url;
		}

		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}

		public UserInfo getUser_info() {
			return user_info;
		}

		public void setUser_info(UserInfo user_info) {
			this.user_info = user_info;
		}

		public TopicInfo getCircle_info() {
			return circle_info;
		}

		public void setCircle_info(TopicInfo circle_info) {
			this.circle_info = circle_info;
		}

		public TopicInfo getTopic_info() {
			return topic_info;
		}

		public void setTopic_info(TopicInfo topic_info) {
			this.topic_info = topic_info;
		}

		public Article getArticle_info() {
			return article_info;
		}

		public void setArticle_info(Article article_info) {
			this.article_info = article_info;
		}

		public Question getQuestion_info() {
			return question_info;
		}

		public void setQuestion_info(Question question_info) {
			this.question_info = question_info;
		}

		public Answer getAnswer_info() {
			return answer_info;
		}

		public void setAnswer_info(Answer answer_info) {
			this.answer_info = answer_info;
		}
	}

	/**
	 * Article holds one article payload. agree_count, comments and votes are Strings, so any
	 * totals or sorting need parsing first.
	 */
	public static class Article {
		private String id;
		private String title;
		private String message;
		private String is_circle_operator;
		private String comments;
		private String agree_count;
		private String agree_status;
		private long add_time;
		/**
		 * has_attach is an int kept beside the attachs list, and nothing ties the two. has_attach
		 * can be 0 while attachs holds items, or non-zero while attachs is null, so check both.
		 */
		private int has_attach;
		private ArrayList<AttachInfo> attachs;
		private String votes;
		private String ipaddress;

		public String getIpaddress() {
			return ipaddress;
		}

		public void setIpaddress(String ipaddress) {
			this.ipaddress = ipaddress;
		}

		public String getVotes() {
			return votes;
		}

		public void setVotes(String votes) {
			this.votes = votes;
		}

		public int getHas_attach() {
			return has_attach;
		}

		public void setHas_attach(int has_attach) {
			this.has_attach = has_attach;
		}

		public ArrayList<AttachInfo> getAttachs() {
			return attachs;
		}

		public void setAttachs(ArrayList<AttachInfo> attachs) {
			this.attachs = attachs;
		}

		public long getAdd_time() {
			return add_time;
		}

		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public String getAgree_count() {
			return agree_count;
		}

		public void setAgree_count(String agree_count) {
			this.agree_count = agree_count;
		}

		public String getAgree_status() {
			return agree_status;
		}

		public void setAgree_status(String agree_status) {
			this.agree_status = agree_status;
		}

		public String getIs_circle_operator() {
			return is_circle_operator;
		}

		public void setIs_circle_operator(String is_circle_operator) {
			this.is_circle_operator = is_circle_operator;
		}

	}

	/**
	 * Answer holds one answer payload with its own attachment list and has_attach int, kept
	 * separately just as in Article. reply_url is stored exactly as given.
	 */
	public static class Answer {
		private String answer_id;
		private String answer_content;
		private String agree_count;
		private String comment_count;
		private String agree_status;
		/**
		 * add_time is a long that reads 0 when never set, so a 0 here cannot be told apart from an
		 * absent time.
		 */
		private long add_time;
		private ArrayList<AttachInfo> attachs;
		private String reply_url;
		private int has_attach;
		private String ipaddress;

		public String getIpaddress() {
			return ipaddress;
		}

		public void setIpaddress(String ipaddress) {
			this.ipaddress = ipaddress;
		}

		public int getHas_attach() {
			return has_attach;
		}

		public void setHas_attach(int has_attach) {
			this.has_attach = has_attach;
		}

		public ArrayList<AttachInfo> getAttachs() {
			return attachs;
		}

		public void setAttachs(ArrayList<AttachInfo> attachs) {
			this.attachs = attachs;
		}

		public long getAdd_time() {
			return add_time;
		}

		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}

		public String getAnswer_id() {
			return answer_id;
		}

		public void setAnswer_id(String answer_id) {
			this.answer_id = answer_id;
		}

		public String getAnswer_content() {
			return answer_content;
		}

		public void setAnswer_content(String answer_content) {
			this.answer_content = answer_content;
		}

		public String getAgree_count() {
			return agree_count;
		}

		public void setAgree_count(String agree_count) {
			this.agree_count = agree_count;
		}

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getAgree_status() {
			return agree_status;
		}

		public void setAgree_status(String agree_status) {
			this.agree_status = agree_status;
		}

		public String getReply_url() {
			return reply_url;
		}

		public void setReply_url(String reply_url) {
			this.reply_url = reply_url;
		}
	}

	/**
	 * Question holds one question payload with both add_time and update_time longs. Nothing here
	 * orders them, so update_time is not guaranteed to be at or after add_time.
	 */
	public static class Question {
		private String question_id;
		private String question_content;
		private String question_detail;
		private String comment_count;
		private String thanks_count;// 报赏总数量
		/**
		 * answer_count, comment_count and thanks_count are Strings, and comparing them as text
		 * puts "10" before "9", so parse them before sorting.
		 */
		private String answer_count;
		private int has_attach;
		/**
		 * attachs may be null even when has_attach is set, and getAttachs returns the stored list
		 * itself, so changes made through it alter this question.
		 */
		private ArrayList<AttachInfo> attachs;
		private long add_time;
		private long update_time;
		private String thanks_status;// 是否已经赏金

		private String ipaddress;

		public String getIpaddress() {
			return ipaddress;
		}

		public void setIpaddress(String ipaddress) {
			this.ipaddress = ipaddress;
		}

		public int getHas_attach() {
			return has_attach;
		}

		public void setHas_attach(int has_attach) {
			this.has_attach = has_attach;
		}

		public ArrayList<AttachInfo> getAttachs() {
			return attachs;
		}

		public void setAttachs(ArrayList<AttachInfo> attachs) {
			this.attachs = attachs;
		}

		public long getAdd_time() {
			return add_time;
		}

		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}

		public long getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(long update_time) {
			this.update_time = update_time;
		}

		public String getQuestion_id() {
			return question_id;
		}

		public void setQuestion_id(String question_id) {
			this.question_id = question_id;
		}

		public String getQuestion_content() {
			return question_content;
		}

		public void setQuestion_content(String question_content) {
			this.question_content = question_content;
		}

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getQuestion_detail() {
			return question_detail;
		}

		public void setQuestion_detail(String question_detail) {
			this.question_detail = question_detail;
		}

		public String getThanks_count() {
			return thanks_count;
		}

		public void setThanks_count(String thanks_count) {
			this.thanks_count = thanks_count;
		}

		public String getAnswer_count() {
			return answer_count;
		}

		public void setAnswer_count(String answer_count) {
			this.answer_count = answer_count;
		}

		public String getThanks_status() {
			return thanks_status;
		}

		public void setThanks_status(String thanks_status) {
			this.thanks_status = thanks_status;
		}

	}
}
