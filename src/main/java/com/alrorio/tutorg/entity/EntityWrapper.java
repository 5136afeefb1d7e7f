/*
 * Base response shape: a numeric code and a message, both read-only.
 */
package com.alrorio.tutorg.entity;

public class EntityWrapper {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
