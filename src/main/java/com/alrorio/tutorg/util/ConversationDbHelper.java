package com.alrorio.tutorg.util;

import android.util.Log;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.MyDatabase;
import com.alrorio.tutorg.entity.MConversation;

import java.sql.SQLException;
import java.util.List;

public class ConversationDbHelper {
	public static final String TAG = ConversationDbHelper.class.getSimpleName();

	/**
	 * Does nothing when logged out. Any exception from the batch is only logged, so callers cannot
	 * tell whether the list was saved.
	 */
	public static void saveConversations(final List<MConversation> conversations)
	{
		if (!AppState.getInstance().isLoggedIn())
		{
			return;
		}
		try
		{
			MyDatabase.getConversationDao().callBatchTasks(new ConversationBatchTask(conversations));
		} catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Records one incoming message. An existing conversation gets the latest-message fields copied
	 * in and its unread count raised by one, while its avatar and nickname stay as stored. A new
	 * conversation starts at 1 unread.
	 */
	public static void saveConversation(MConversation conversation)
	{
		if (!AppState.getInstance().isLoggedIn())
		{
			return;
		}
		try {
			MConversation temp = findConversation(conversation.getTargetId());
			if (temp != null)
			{
				//count + 1
				temp.setLatestMessageType(conversation.getLatestMessageType());
				temp.setLatestMessageId(conversation.getLatestMessageId());
				temp.setLatestMessageContent(conversation.getLatestMessageContent());
				temp.setReceivedTime(conversation.getReceivedTime());
				temp.setSendTime(conversation.getSendTime());
				temp.setUnreadMessageCount(temp.getUnreadMessageCount() + 1);
				MyDatabase.getConversationDao().update(temp);
			}
			else
			{
				//new
				conversation.setUnreadMessageCount(1);
				conversation.setIsNotice(true);
				conversation.setReceivedId(AppState.getInstance().getCredential().getId());
				MyDatabase.getConversationDao().create(conversation);
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Only avatar and nickname change on an existing row, and every other stored field is kept. A
	 * missing row is created from the passed object as it is, including its unread count.
	 */
	public static void updateTargetInfo(MConversation conversation)
	{
		if (!AppState.getInstance().isLoggedIn())
		{
			return;
		}

		try
		{
			MConversation temp = findConversation(conversation.getTargetId());
			if (temp != null)
			{
				temp.setTargetAvatar(conversation.getTargetAvatar());
				temp.setTargetNickname(conversation.getTargetNickname());
				MyDatabase.getConversationDao().update(temp);
			}
			else
			{
				conversation.setIsNotice(true);
				conversation.setReceivedId(AppState.getInstance().getCredential().getId());
				MyDatabase.getConversationDao().create(conversation);
			}
		} catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * The match also requires receivedId to be the logged-in user's id, so the same targetId
	 * stored under another account is never returned. Returns null when logged out, when nothing
	 * matches, or on a query error. If there are duplicates, the first row wins.
	 */
	public static MConversation findConversation(String targetId)
	{
		if (!AppState.getInstance().isLoggedIn())
		{
			return null;
		}

		try {
			Where<MConversation, Integer> where = MyDatabase.getConversationDao().queryBuilder().where();
			where.eq("targetId", targetId).and().eq("receivedId", AppState.getInstance().getCredential().getId());
			PreparedQuery<MConversation> preparedQuery = where.prepare();
			List<MConversation> conversationList = MyDatabase.getConversationDao().query(preparedQuery);

			if (conversationList != null && conversationList.size() > 0)
			{
				return conversationList.get(0);
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * Newest first by receivedTime. Null means logged out or a failed query, which is different
	 * from an empty list.
	 */
	public static List<MConversation> listConversations()
	{
		if (!AppState.getInstance().isLoggedIn())
		{
			return null;
		}

		try {
			QueryBuilder<MConversation, Integer> queryBuilder = MyDatabase.getConversationDao().queryBuilder();
			queryBuilder.where().eq("receivedId", AppState.getInstance().getCredential().getId());
			queryBuilder.orderBy("receivedTime", false);
			PreparedQuery<MConversation> preparedQuery = queryBuilder.prepare();
			List<MConversation> conversationList = MyDatabase.getConversationDao().query(preparedQuery);

			return conversationList;
		} catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return null;
	}
}
