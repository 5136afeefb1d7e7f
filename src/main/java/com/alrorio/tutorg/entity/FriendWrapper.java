/*
 * Response whose content is a list of Friend entries, read-only.
 */
package com.alrorio.tutorg.entity;

import java.util.ArrayList;

public class FriendWrapper extends EntityWrapper {
	private ArrayList<Friend> content;

	public ArrayList<Friend> getContent() {
		return content;
	}
}
