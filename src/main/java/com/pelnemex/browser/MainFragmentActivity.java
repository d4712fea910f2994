/*
 * Hosts the browser's main screen. It passes lifecycle events, new intents, activity results and
 * the back key to a MainController, which exposes the tabs. The controller and the BrowserMainView
 * are linked both ways before saved state is applied, and search engines load last.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.activity.main.ui.BrowserMainView;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.model.SearchEngines;
import com.pelnemex.browser.util.AppState;

public class MainFragmentActivity extends FragmentActivity {

	int currentPosition;
	MainController mainController;
	BrowserMainView mainView;
	private final String tag = "MainFragmentActivity";
	String stateKey = "extra_state";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tag, "onCreate");
		// The flag is true only on a fresh start, when no saved instance state exists.
		mainController = new MainController(this ,savedInstanceState == null);
		mainView = new BrowserMainView(this, mainController);
		mainController.setMainView(mainView);
		//get state from intent if saveInstanceState equals null
		Bundle state = getIntent().getBundleExtra(stateKey);

		// Saved instance state takes priority, and the intent's bundle is used only on a fresh
		// start. Both may be null, in which case handleSavedState receives null.
		if(state == null || savedInstanceState != null)
		{
			state= savedInstanceState;
		}
		mainController.handleSavedState(state,getIntent());
		SearchEngines.getInstance(this).loadEngines();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that getIntent returns the new one before handleIntent
		// runs.
		this.setIntent(intent);
		mainController.handleIntent();
	}
	
	public void setBottomViewVisible(boolean isVisible) {
		if (mainView !=null) {
			mainView.setBottomViewShowOrHide(isVisible);
		}
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		Log.i(tag, "onAttachFragment!");
		if (fragment!=null && fragment instanceof TabFragment) {
			Log.i(tag, "onAttachFragment ID:" + ((TabFragment)fragment).getTabId());
		}
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(tag, "onSaveInstanceState");
		// The current tab index is kept only in this field; nothing extra is written into the
		// bundle here.
		currentPosition = mainController.getTabs().getCurrentIndex();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(tag, "onRestoreInstanceState");
		currentPosition = savedInstanceState.getInt("position");
		super.onRestoreInstanceState(savedInstanceState);
	}

	public MainController getMainController() {
		return mainController;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(tag, "onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);
		// Results go only to the controller; the superclass method is not called.
		mainController.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDetachedFromWindow() {
		Log.i(tag, "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	protected void onPause() {
		// The controller is paused before the superclass here, and in onDestroy it is torn down
		// before the superclass; null checks guard both calls.
		if(mainController != null)
			mainController.onPause();
		super.onPause();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode) {
        // Back is always consumed, so it never closes this activity the default way; a key-down
        // hides the toolbar instead.
        case KeyEvent.KEYCODE_BACK:	    	
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	mainController.hideToolbar();
            }
            return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
		 
	}
	@Override
	protected void onDestroy() {
		if(mainController != null)
		mainController.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as AppState.currentActivity, as BaseActivity does for the other
		// screens.
		AppState.currentActivity = this;
		Log.i(tag, "onResume");
		if(mainController != null)
		mainController.onResume();
	}
}
