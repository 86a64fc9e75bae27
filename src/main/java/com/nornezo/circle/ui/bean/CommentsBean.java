/*
 * Data holder for one comment: its id, answer_id, uid, message text, time, an at_id and the
 * author's UserInfo.
 */
package com.nornezo.circle.ui.bean;

public class CommentsBean {
	private int id;
	private int answer_id;
	private int uid;
	private String message;
	/**
	 * time is a 32-bit int, while MessageChat.add_time is a long, so the two cannot be assigned to
	 * each other without a cast.
	 */
	private int time;
	/**
	 * Held as a String here, unlike the int at_id in AtUserInfo.
	 */
	private String at_id;
	private UserInfo user_info;
	
	public void setId(int id){
		 this.id = id;
	}
	public int getId(){
		 return id;
	}
	
	public void setAnswer_id(int answer_id){
		 this.answer_id = answer_id;
	}
	public int getAnswer_id(){
		 return answer_id;
	}
	
	public void setUid(int uid){
		 this.uid = uid;
	}
	public int getUid(){
		 return uid;
	}
	
	public void setMessage(String message){
		 this.message = message;
	}
	public String getMessage(){
		 return message;
	}
	
	public void setTime(int time){
		 this.time = time;
	}
	public int getTime(){
		 return time;
	}
	
	public void setAt_id(String at_id){
		 this.at_id = at_id;
	}
	public String getAt_id(){
		 return at_id;
	}
	
	public void setUser_info(UserInfo user_info){
		 this.user_info = user_info;
	}
	public UserInfo getUser_info(){
		 return user_info;
	}

}
