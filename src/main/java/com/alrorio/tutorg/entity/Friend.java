/*
 * Serializable bean for one friend entry, holding an id, name, mobile number, avatar and a mark_up
 * string, plus a boolean isSelect flag. Because it is Serializable, it can be put into an Intent
 * or Bundle as a Serializable extra.
 */
package com.alrorio.tutorg.entity;

import java.io.Serializable;

public class Friend implements Serializable {
	private String mark_up;
	private String friend_id;

	private String friend_name;

	private String friend_mobile;

	private String friend_avatar;
	
	/**
	 * Starts as false for each new instance, as every Java boolean field does.
	 */
	private boolean isSelect;

	public String getMark_up() {
		return mark_up;
	}

	public void setMark_up(String mark_up) {
		this.mark_up = mark_up;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public void setFriend_name(String friend_name) {
		this.friend_name = friend_name;
	}

	public String getFriend_mobile() {
		return friend_mobile;
	}

	public void setFriend_mobile(String friend_mobile) {
		this.friend_mobile = friend_mobile;
	}

	public String getFriend_avatar() {
		return friend_avatar;
	}

	public void setFriend_avatar(String friend_avatar) {
		this.friend_avatar = friend_avatar;
	}
}
