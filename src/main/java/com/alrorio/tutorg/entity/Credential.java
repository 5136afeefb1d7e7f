/*
 * Serializable pair of id and token; AppState restores it from a file, and RequestHelper sends it
 * as uid and token.
 */
package com.alrorio.tutorg.entity;

import java.io.Serializable;

/**
 * 登录凭证
 */
public class Credential implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
