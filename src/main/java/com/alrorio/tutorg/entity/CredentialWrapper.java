/*
 * Carries a single Credential as the content of an EntityWrapper, with plain accessors.
 */
package com.alrorio.tutorg.entity;

public class CredentialWrapper extends EntityWrapper {
	private Credential content;

	public Credential getContent() {
		return content;
	}

	public void setContent(Credential content) {
		this.content = content;
	}
}
