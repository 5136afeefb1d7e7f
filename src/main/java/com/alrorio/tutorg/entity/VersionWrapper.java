/*
 * Version-check response that carries a VersionEntity under data, not content.
 */
package com.alrorio.tutorg.entity;

public class VersionWrapper extends EntityWrapper {
	private VersionEntity data;

	public VersionEntity getData() {
		return data;
	}
}
