/*
 * ORMLite open helper for the local tutorg.db, which holds only the conversation table. init must
 * run before getConversationDao. init closes and replaces any previous helper and drops the cached
 * DAO, so the next request builds a DAO from the new helper.
 */
package com.alrorio.tutorg.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alrorio.tutorg.entity.MConversation;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（会话表）
 */
public final class MyDatabase extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "tutorg.db";
	private static final int DATABASE_VERSION = 1;

	private static MyDatabase instance;
	private static Dao<MConversation, Integer> conversationDao;

	private MyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized void init(Context context) {
		if (instance != null)
			instance.close();
		instance = new MyDatabase(context.getApplicationContext());
		conversationDao = null;
	}

	public static synchronized Dao<MConversation, Integer> getConversationDao() {
		if (conversationDao == null) {
			try {
				conversationDao = instance.getDao(MConversation.class);
			} catch (SQLException e) {
				// SQL failures are rethrown unchecked, so DAO lookup and table creation errors
				// surface as runtime exceptions in callers.
				throw new RuntimeException(e);
			}
		}
		return conversationDao;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, MConversation.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Any version change drops the table, with errors ignored, and then recreates it, so
			// stored conversations are discarded on upgrade.
			TableUtils.dropTable(connectionSource, MConversation.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}
}
