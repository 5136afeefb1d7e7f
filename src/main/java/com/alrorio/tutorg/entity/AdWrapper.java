/*
 * Holds a list of AdEntity objects as the content payload of an EntityWrapper subclass.
 */
package com.alrorio.tutorg.entity;

import java.util.ArrayList;

public class AdWrapper extends EntityWrapper{
	private ArrayList<AdEntity> content;

	public ArrayList<AdEntity> getContent() {
		return content;
	}

	public void setContent(ArrayList<AdEntity> content) {
		this.content = content;
	}
}
