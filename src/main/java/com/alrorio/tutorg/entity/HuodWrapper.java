/*
 * Stores one HuodEntity as EntityWrapper content, the single-item form of HuodListWrapper.
 */
package com.alrorio.tutorg.entity;

public class HuodWrapper extends EntityWrapper {
	private HuodEntity content;

	public HuodEntity getContent() {
		return content;
	}

	public void setContent(HuodEntity content) {
		this.content = content;
	}
}
