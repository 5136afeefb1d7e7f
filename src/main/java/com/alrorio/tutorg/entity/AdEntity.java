/*
 * Read-only ad record holding a title, an image and a uri; it has no setters.
 */
package com.alrorio.tutorg.entity;

public class AdEntity {
	private String title;
	private String image;
	private String uri;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUri() {
		return uri;
	}
}
