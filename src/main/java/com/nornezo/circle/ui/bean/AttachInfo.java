/*
 * Describes one attachment: its id, file name, several path strings, thumb, access key, vodvframe,
 * a duration, and two int markers named is_image and is_video. It implements Serializable, so an
 * instance can be put into a Bundle or Intent extra.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization covers all of the state with no
 * custom handling.
 */
public class AttachInfo implements Serializable{
	private String id;
	/**
	 * is_image and is_video are plain ints rather than booleans, so callers have to compare their
	 * values themselves.
	 */
	private int is_image;
	private int is_video;
	private String file_name;
	private String filepath;
	/**
	 * filepath_origin is a separate path from filepath; its getter and setter are listed first but
	 * pair with this field only.
	 */
	private String filepath_origin;
	private String attachment;
	private String thumb;
	private String attach_access_key;
	private String vodvframe;
	/**
	 * Stored as an int with no unit conversion, and is 0 when it is never set.
	 */
	private int duration;
	
	public String getFilepath_origin() {
		return filepath_origin;
	}
	public void setFilepath_origin(String filepath_origin) {
		this.filepath_origin = filepath_origin;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIs_image() {
		return is_image;
	}
	public void setIs_image(int is_image) {
		this.is_image = is_image;
	}
	public int getIs_video() {
		return is_video;
	}
	public void setIs_video(int is_video) {
		this.is_video = is_video;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getAttach_access_key() {
		return attach_access_key;
	}
	public void setAttach_access_key(String attach_access_key) {
		this.attach_access_key = attach_access_key;
	}
	public String getVodvframe() {
		return vodvframe;
	}
	public void setVodvframe(String vodvframe) {
		this.vodvframe = vodvframe;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}

}
