/*
 * Plain data holder for one entry that carries its own id, the uid, an article_id, a message, a
 * vote count, the at_uid and at_id fields, and the UserInfo of its author.
 */
package com.nornezo.circle.ui.bean;

public class AtUserInfo {
	private int id;
	/**
	 * uid is an int, while at_uid below is a String, so comparing the two needs a conversion
	 * first.
	 */
	private int uid;
	private int article_id;
	private String message;
	private String at_uid;
	private int votes;
	/**
	 * at_id is an int here, while CommentsBean holds at_id as a String.
	 */
	private int at_id;
	private UserInfo user_info;
	
	public void setId(int id){
		 this.id = id;
	}
	public int getId(){
		 return id;
	}
	
	public void setUid(int uid){
		 this.uid = uid;
	}
	public int getUid(){
		 return uid;
	}
	
	public void setArticle_id(int article_id){
		 this.article_id = article_id;
	}
	public int getArticle_id(){
		 return article_id;
	}
	
	public void setMessage(String message){
		 this.message = message;
	}
	public String getMessage(){
		 return message;
	}
	
	public void setAt_uid(String at_uid){
		 this.at_uid = at_uid;
	}
	public String getAt_uid(){
		 return at_uid;
	}
	
	public void setVotes(int votes){
		 this.votes = votes;
	}
	public int getVotes(){
		 return votes;
	}
	
	public void setAt_id(int at_id){
		 this.at_id = at_id;
	}
	public int getAt_id(){
		 return at_id;
	}
	
	public void setUser_info(UserInfo user_info){
		 this.user_info = user_info;
	}
	public UserInfo getUser_info(){
		 return user_info;
	}
	
}
