/*
 * Base for screens. It closes them on an "ExitApp" broadcast, records the resumed screen in
 * AppState, and shows a toast when an intent can't be started. It also finishes the screen when a
 * child returns an exit result.
 */
package com.pelnemex.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

public class BaseActivity extends Activity{
	public BaseActivity baseActivity;
	long createTime;
	protected BroadcastReceiver exitReceiver = new BaseFinishReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseActivity = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		// Registered here and unregistered in onDestroy; if a subclass skips either super call,
		// the pair is left unbalanced.
		this.registerReceiver(exitReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(exitReceiver);
	}
	
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
	};

	
	public void onMenuShown() {
	}

	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// The single placeholder item gives the options menu some content, so opening it reaches
		// onMenuOpened and the onMenuShown hook.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	};

	public boolean onMenuOpened(int featureId, Menu menu) {
		onMenuShown();
		return false;
	};
	
	public void startActivity(Intent intent) 
	{
		try {
			// Any exception, such as no activity matching the intent, is shown as a toast instead
			// of crashing the app.
			super.startActivity(intent);			
		} catch (Exception e) {
			  CustomToast.showResource(this,R.string.failed_to_open_pictures_application, 0);
		}
	}
	
	public void finish()
	{
		super.finish();
	}
	
	/**
	 * Calls the platform finish directly and bypasses any subclass override of finish.
	 */
	public void finishDirectly() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when a child started with EXIT_REQUEST_CODE returns result 1, so an
		// exit can pass back through the screens that are waiting on each other.
		if (requestCode == StringUtils.EXIT_REQUEST_CODE && resultCode == 1) {
			finish();
		}
	}
}
