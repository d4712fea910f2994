/*
 * Runs SearchDatabaseHelper.initTempTables on the helper's stored database when a message with
 * what 0 reaches this handler's looper; other codes do nothing.
 */
package com.pelnemex.browser.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 数据库的更新的handler
 */
class DatabaseHandler extends Handler {

	final SearchDatabaseHelper helper;

	DatabaseHandler(SearchDatabaseHelper helper, Looper looper) {
		super(looper);
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			helper.initTempTables(helper.db);
			break;
		}

	}

}
