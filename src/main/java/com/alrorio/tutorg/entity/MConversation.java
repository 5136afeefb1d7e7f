/*
 * ORMLite-mapped row of the local conversation table, built by ImManager from SDK messages and
 * conversations. It keeps the target's identity and display info, the conversation type and the
 * unread count. It also keeps a summary of the latest message: its id, a numeric type, the text of
 * text messages and both timestamps.
 */
package com.alrorio.tutorg.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.rong.imlib.model.Conversation;

/**
 * 本地保存的会话（latestMessageType：1 文字、2 图片、3 位置、4 语音）
 */
@DatabaseTable(tableName = "conversation")
public class MConversation {
	/**
	 * Assigned by the database on insert; this class has no getter or setter for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Write-only here: it is set through setReceivedId, but no getter in this class reads it.
	 */
	@DatabaseField
	private String receivedId;
	@DatabaseField
	private String targetId;
	@DatabaseField
	private String targetNickname;
	@DatabaseField
	private String targetAvatar;
	@DatabaseField
	private Conversation.ConversationType conversationType;
	@DatabaseField
	private int unreadMessageCount;
	@DatabaseField
	private int latestMessageId;
	/**
	 * Stays 0 when the latest content was absent or none of the four handled kinds, because
	 * toConversation leaves it unset.
	 */
	@DatabaseField
	private int latestMessageType;
	/**
	 * Filled only for text messages; null for other kinds.
	 */
	@DatabaseField
	private String latestMessageContent;
	/**
	 * Both timestamps are copied unchanged from the message's received and sent times.
	 */
	@DatabaseField
	private long receivedTime;
	@DatabaseField
	private long sendTime;
	@DatabaseField
	private boolean isNotice;

	public void setReceivedId(String receivedId) {
		this.receivedId = receivedId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetNickname() {
		return targetNickname;
	}

	public void setTargetNickname(String targetNickname) {
		this.targetNickname = targetNickname;
	}

	public String getTargetAvatar() {
		return targetAvatar;
	}

	public void setTargetAvatar(String targetAvatar) {
		this.targetAvatar = targetAvatar;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public int getLatestMessageId() {
		return latestMessageId;
	}

	public void setLatestMessageId(int latestMessageId) {
		this.latestMessageId = latestMessageId;
	}

	public int getLatestMessageType() {
		return latestMessageType;
	}

	public void setLatestMessageType(int latestMessageType) {
		this.latestMessageType = latestMessageType;
	}

	public String getLatestMessageContent() {
		return latestMessageContent;
	}

	public void setLatestMessageContent(String latestMessageContent) {
		this.latestMessageContent = latestMessageContent;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setIsNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}
}
