/*
 * Describes one attachment as fastjson decodes it from snake_case keys such as file_name, is_image
 * and access_key. The Java field names keep those keys, so getters like getFile_name map straight
 * back to them. It holds only data and checks no value.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PostAttachBean {

	@JSONField(name = "file_name")
	private String file_name;
	@JSONField(name = "file_location")
	private String file_location;
	/**
	 * Kept as the raw int from the reply rather than a boolean; it reads 0 when the key is absent.
	 */
	@JSONField(name = "is_image")
	private int is_image;
	@JSONField(name = "path")
	private String path;
	@JSONField(name = "access_key")
	private String access_key;
	@JSONField(name = "thumb")
	private String thumb;
	@JSONField(name = "attachment")
	private String attachment;
	/**
	 * Also 0 when absent, which a caller cannot tell apart from a real id of 0.
	 */
	@JSONField(name = "id")
	private int id;

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb() {
		return this.thumb;
	}

	
	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return this.path;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getAttachment() {
		return this.attachment;
	}

	public void setFile_location(String file_location) {
		this.file_location = file_location;
	}

	public String getFile_location() {
		return this.file_location;
	}

	public void setAccess_key(String access_key) {
		this.access_key = access_key;
	}

	public String getAccess_key() {
		return this.access_key;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_name() {
		return this.file_name;
	}

	public void setIs_image(int is_image) {
		this.is_image = is_image;
	}

	public int getIs_image() {
		return this.is_image;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
