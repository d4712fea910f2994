/*
 * Sets up the application: stores the first instance as the static appContext, starts the error
 * reporter, and reads a channel id from the "channelid.txt" asset before calling the empty init
 * hook.
 */
package com.pelnemex.browser;

import android.app.Application;
import android.content.Context;

import com.pelnemex.browser.util.HistoryDateUtils;
import com.baidu.location.e;
import com.example.xender.errorinfo.ErrorReporter;

import java.io.InputStream;

public class App extends Application {
	// 获取应用上下文
	public static Context appContext;
	public static boolean enabled = true;
	ErrorReporter errorReporter;
	// 百度定位服务
	public e locationClient = null;
	public String cachedValue = null;
	public String channelId;

	public void onCreate() {
		super.onCreate();

		// Only the first onCreate sets the static context; later ones leave it unchanged.
		if (appContext == null) {
			this.appContext = this;
		}

		instance = this;
		errorReporter = ErrorReporter.getInstance();
		errorReporter.init(getApplicationContext());

		String channelId = null;
		try {
			InputStream open = getAssets().open("channelid.txt");
			channelId = HistoryDateUtils.readStreamToString(open);
		} catch (Exception e) {

		}
		// A missing, unreadable or empty asset falls back to the fixed default channel.
		if (channelId == null || channelId.equals("")) {
			channelId = "nwoe";
		}
		this.setChannelId(channelId);
		init();
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void init() {
	}

	private static App instance;
}
