/*
 * Wraps an ArrayList of HuodEntity items as the content of an EntityWrapper; the content stays
 * null until it is set.
 */
package com.alrorio.tutorg.entity;

import java.util.ArrayList;

public class HuodListWrapper extends EntityWrapper {
	private ArrayList<HuodEntity> content;

	public ArrayList<HuodEntity> getContent() {
		return content;
	}

	public void setContent(ArrayList<HuodEntity> content) {
		this.content = content;
	}

}
