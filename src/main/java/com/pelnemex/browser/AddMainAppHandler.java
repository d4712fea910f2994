/*
 * Handles messages on the looper it is given, on behalf of an AddMainAppActivity. A message with
 * `what` 0 refreshes the shared AppDataManager instance, and any other code is ignored.
 */
package com.pelnemex.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.browser.activity.main.data.AppDataManager;

class AddMainAppHandler extends Handler {
	final AddMainAppActivity activity;

	AddMainAppHandler(AddMainAppActivity mainActivity, Looper looper) {
		super(looper);
		activity = mainActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				AppDataManager.getInstance().refresh();
				break;
		}
	}
}
