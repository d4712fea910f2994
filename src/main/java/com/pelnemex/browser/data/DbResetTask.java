/*
 * Refills the local search tables off the main thread, using two database handles chosen by
 * AppPreferences' current table value. doInBackground picks a method from the action and the
 * current table, runs it, then stores the new current table. Each method empties the ten temp
 * tables plus contact, music and application, then refills them in one transaction. When done it
 * stores its finished state and broadcasts LOCAL_DB_FINISH.
 */
package com.pelnemex.browser.data;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.pelnemex.browser.util.AppPreferences;

final class DbResetTask extends AsyncTask<String, Integer, String> {
	final Context context;
	final int action;

	DbResetTask(Context context, int action) {
		this.context = context;
		this.action = action;
	}

	@Override
	protected String doInBackground(String... params) {
		int currentTable = AppPreferences.getCurrentTable(context);
		int dbState = AppPreferences.getLocalDbInit(context);
		// Action 1 switches handles: from table 1 it rebuilds the shared one and moves to 2;
		// otherwise it clears the fresh one and moves to 1. It is skipped while the state is 201
		// or 101, which the two methods store while they run.
		if (action == 1) {
			if (dbState != 201
					&& dbState != 101) {
				if (currentTable == 1) {
					rebuildTables();
					AppPreferences.setCurrentTable(context, 2);
				} else {
					clearTables();
					AppPreferences.setCurrentTable(context, 1);
				}
			}
		} else if (action == 2) {
			if (currentTable == 1) {
				clearTables();
				AppPreferences.setCurrentTable(context, 1);
			} else {
				rebuildTables();
				AppPreferences.setCurrentTable(context, 2);
			}
		}
		return null;
	}

	/**
	 * 清空并重新填充数据表（新建的数据库实例）
	 */
	private void clearTables() {
		// 101 is stored before any work and 102 only after commit, so T9Search.checkDbState
		// reports table 1 as unusable in between.
		synchronized ("lock") {
			AppPreferences.setLocalDbInit(context, 101);
			SearchDatabaseHelper helper = new SearchDatabaseHelper(context, null, null, 0);
			SQLiteDatabase slave = helper.getWritableDatabase();
			slave.beginTransaction();
			StringBuffer dropSQL;
			// Indexes 0 to 9 match the digit keys that T9Search.queryKey maps to temp tables.
			for (int i = 0; i < 10; i++) {
				String tableName = SearchDatabaseHelper.getTempTableName(i);
				dropSQL = new StringBuffer();
				dropSQL.append(" delete from ").append(tableName);
				slave.execSQL(dropSQL.toString());
			}
			dropSQL = new StringBuffer();
			dropSQL.append(" delete from ").append("contact");
			slave.execSQL(dropSQL.toString());
			dropSQL = new StringBuffer();
			dropSQL.append(" delete from ").append("music");
			slave.execSQL(dropSQL.toString());
			dropSQL = new StringBuffer();
			dropSQL.append(" delete from ").append("application");
			slave.execSQL(dropSQL.toString());
			helper.insertApps(slave);
			helper.insertMusic(slave);
			helper.initTempTables(slave);
			// Without setTransactionSuccessful, endTransaction would roll back every delete and
			// insert above.
			slave.setTransactionSuccessful();
			slave.endTransaction();
			slave.close();
			AppPreferences.setLocalDbInit(context, 102);
			Intent intent = new Intent("com.pelnemex.browser.LOCAL_DB_FINISH");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 清空并重新填充数据表（单例数据库实例）
	 */
	private void rebuildTables() {
		synchronized ("lock") {
			// Same steps as clearTables, but on the shared helper instance and with states 201 and
			// 202.
			AppPreferences.setLocalDbInit(context, 201);
			SearchDatabaseHelper helper = SearchDatabaseHelper.getInstance(context);
			SQLiteDatabase master = helper.getWritableDatabase();
			master.beginTransaction();
			StringBuffer dropSQL;
			for (int i = 0; i < 10; i++) {
				String tableName = SearchDatabaseHelper.getTempTableName(i);
				dropSQL = new StringBuffer();
				dropSQL.append(" delete from ").append(tableName);
				master.execSQL(dropSQL.toString());
			}
			dropSQL = new StringBuffer();
			dropSQL.append(" delete from ").append("contact");
			master.execSQL(dropSQL.toString());
			dropSQL = new StringBuffer();
			dropSQL.append(" delete from ").append("music");
			master.execSQL(dropSQL.toString());
			dropSQL = new StringBuffer();
			dropSQL.append(" delete from ").append("application");
			master.execSQL(dropSQL.toString());
			helper.insertApps(master);
			helper.insertMusic(master);
			helper.initTempTables(master);
			master.setTransactionSuccessful();
			master.endTransaction();
			master.close();
			AppPreferences.setLocalDbInit(context, 202);
			Intent intent = new Intent("com.pelnemex.browser.LOCAL_DB_FINISH");
			context.sendBroadcast(intent);
		}
	}
}
