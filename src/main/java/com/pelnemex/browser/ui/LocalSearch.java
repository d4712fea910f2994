/*
 * Runs a keypad-driven search screen over local data, with shortcut buttons that launch phone,
 * camera, contacts, settings or other apps. onCreate builds the views, and onResume checks for
 * storage read permission. With permission granted, onResume posts a delayed runnable, starts a
 * worker thread and registers a receiver for two broadcast actions; without it, onResume only
 * requests the permission. updateSearchResults reads the search box text as the query, asks
 * T9Search for matches and copies them into the list adapter under a shared lock. Result and
 * shortcut clicks go through openShortcut, openUrl, playAudio, callNumber or openSettings, each of
 * which starts another activity.
 */
package com.pelnemex.browser.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.ResultAdapter;
import com.pelnemex.browser.data.T9Search;
import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.HistoryDateUtils;
import com.pelnemex.browser.util.PermissionChecker;
import com.pelnemex.browser.util.StringUtils;
import com.pelnemex.browser.widget.MeticulousScrollerView;

import java.util.LinkedList;
import java.util.List;

public class LocalSearch extends BaseActivity {
	EditText searchBox;

	ResultAdapter resultAdapter;

	/**
	 * Checked on every onResume; while any of these is denied, no loading runs and no receiver is
	 * registered.
	 */
	static final String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE };

	private List cachedResults;

	/**
	 * Holds the list last returned by T9Search.search; it is reassigned on each search, not filled
	 * in place.
	 */
	List searchResults;

	AnimationDrawable loadingAnimation;

	LinearLayout loadingLayout;

	ImageView loadingImage;

	private LinearLayout headerLayout;

	private LinearLayout footerLayout;

	private LinearLayout spacerLayout;

	private MeticulousScrollerView scroller;

	/**
	 * Measured in measureLayouts; used as the distance for scrollDown and scrollUp and as the base
	 * of scrollDelay.
	 */
	private int footerHeight;

	private int headerHeight;

	private LinearLayout helpContainer;

	private LinearLayout dotsContainer;

	/**
	 * Index of the selected help dot; only 0 and 1 exist, because initHelpDots builds two dots.
	 */
	private int currentDot;

	private TextView helpText;

	/**
	 * Loaded from the "help" preferences in setupControls; while false, the help views are never
	 * looked up and stay null.
	 */
	private boolean showHelp;

	private ListView resultList;

	private ImageView searchIcon;

	private ImageView dismissIcon;

	private ImageButton shortcutButton1;

	private ImageButton shortcutButton2;

	private ImageButton shortcutButton3;

	private ImageButton shortcutButton4;

	private ImageButton shortcutButton5;

	private ImageButton shortcutButton6;

	private ImageButton shortcutButton7;

	private ImageButton shortcutButton8;

	private ImageButton shortcutButton9;

	private ImageButton shortcutButton10;

	private ImageButton shortcutButton11;

	private ImageButton shortcutButton12;

	private RelativeLayout rootLayout;

	/**
	 * Set true by startLoading and false by stopLoading.
	 */
	boolean isLoading;

	/**
	 * Delay passed to postDelayed in scheduleLoadingStop, so it is in milliseconds.
	 */
	private int scrollDelay;

	public LocalSearch() {
		cachedResults = new LinkedList();
		searchResults = new LinkedList();
		currentDot = 0;
		showHelp = true;
		// The handler and the receiver are both bound to this instance before onCreate runs, so
		// they exist for every lifecycle callback.
		handler = new SearchMessageHandler(this);
		searchReceiver = new SearchResultReceiver(this);
	}

	Context context;

	PermissionChecker permissionChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localapp_search);
		if (!AppPreferences.alwaysTrue(this)) {
		}
		permissionChecker = new PermissionChecker(this);
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All further loading in onResume depends on this check; the permission result itself is
		// not handled here, and the next onResume checks again.
		if (this.permissionChecker.hasAnyPermissionDenied(storagePermissions)) {// 权限未允许，请求权限
			Log.i(TAG, "权限缺失打开对话框");
			StringUtils.requestPermissions(this, storagePermissions);
		} else {
			// The debug flag is cleared here on each granted resume; openUrl and the back key set
			// it true before opening MainFragmentActivity.
			GlobalApplication.debug = false;
			// This runnable is posted before startLoading, but it runs only after scrollDelay;
			// startLoading's own runnable runs after 200 ms.
			scheduleLoadingStop();
			startLoading();
			registerSearchReceiver();
			if (AppPreferences.isNightMode(context)) {
				GlobalApplication.setBottomBarVisible(context, rootLayout,
						true);
			} else {
				GlobalApplication.setBottomBarVisible(context, rootLayout,
						false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// which happens when onResume took the permission-request branch; the catch absorbs
			// it.
			unregisterReceiver(searchReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered again only so that the unregister call below has something to
		// remove, since onPause has already unregistered it.
		if (!searchBox.getText().toString().equalsIgnoreCase("")) {
			registerSearchReceiver();
			T9Search.reset();
			searchBox.setText("");
			unregisterReceiver(searchReceiver);
		}
	}

	private void initViews() {
		// context must be set before setupControls, because initHelpDots builds its dot views with
		// it.
		context = this;
		rootLayout = (RelativeLayout) findViewById(R.id.root_app_search_layout);
		searchBox = (EditText) findViewById(R.id.edt_search_box);
		// TYPE_NULL keeps the system keyboard from opening, so the box text is set only by code.
		searchBox.setInputType(EditorInfo.TYPE_NULL);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_local_search_back);
		// The listeners built throughout this class each take the activity, so they can call its
		// package-level methods.
		backLayout.setOnClickListener(new FinishClickListener(this));
		setupControls();
		initLoadingView();
		setupListListeners();
	}

	final void initLoadingView() {
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading_animation);
		loadingImage = (ImageView) findViewById(R.id.iv_loading_animation);
		loadingImage.setBackgroundResource(R.anim.loading_frame);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
	}

	private void startLoading() {
		// The worker thread and the 200 ms runnable both start on every granted resume, so a quick
		// pause and resume can start a second thread.
		isLoading = true;
		(new LocalDbCheckThread(this)).start();
		new Handler().postDelayed(new ShowPanelRunnable(this), 200L);
	}

	void setupControls() {
		SharedPreferences sharedPref = getSharedPreferences("help",
				Context.MODE_PRIVATE);
		showHelp = sharedPref.getBoolean("ShowHelp", true);
		if (showHelp)
			initHelpDots();
		// Runs after the help check, because both read views from the layout that setContentView
		// has already inflated.
		measureLayouts();
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"font/arial.ttf");
		searchBox.setTypeface(typeface);
		searchBox.setOnClickListener(new SearchBoxClickListener(this));
		resultList = (ListView) findViewById(R.id.lst_search_results);
		resultAdapter = new ResultAdapter(this);
		resultList.setAdapter(resultAdapter);
		searchIcon = (ImageView) findViewById(R.id.iv_shortcut);
		searchIcon.setOnClickListener(new SearchIconClickListener(this));
		searchIcon.setOnLongClickListener(new SearchIconLongClickListener(this));
		shortcutButton1 = (ImageButton) findViewById(R.id.imb_shortcut1);
		shortcutButton1.setOnClickListener(new Shortcut1ClickListener(this));
		shortcutButton2 = (ImageButton) findViewById(R.id.imb_shortcut2);
		shortcutButton2.setOnClickListener(new Shortcut2ClickListener(this));
		shortcutButton3 = (ImageButton) findViewById(R.id.imb_shortcut_number1);
		shortcutButton3.setOnClickListener(new Digit2ClickListener(this));
		shortcutButton4 = (ImageButton) findViewById(R.id.imb_shortcut_number2);
		shortcutButton4.setOnClickListener(new Digit3ClickListener(this));
		shortcutButton5 = (ImageButton) findViewById(R.id.imb_shortcut_number3);
		shortcutButton5.setOnClickListener(new Digit4ClickListener(this));
		shortcutButton6 = (ImageButton) findViewById(R.id.imb_shortcut_number4);
		shortcutButton6.setOnClickListener(new Digit5ClickListener(this));
		shortcutButton7 = (ImageButton) findViewById(R.id.imb_shortcut_number5);
		shortcutButton7.setOnClickListener(new Digit6ClickListener(this));
		shortcutButton8 = (ImageButton) findViewById(R.id.imb_shortcut_number6);
		shortcutButton8.setOnClickListener(new Digit7ClickListener(this));
		shortcutButton9 = (ImageButton) findViewById(R.id.imb_shortcut_number7);
		shortcutButton9.setOnClickListener(new Digit8ClickListener(this));
		shortcutButton10 = (ImageButton) findViewById(R.id.imb_shortcut_number8);
		shortcutButton10.setOnClickListener(new Digit9ClickListener(this));
		shortcutButton11 = (ImageButton) findViewById(R.id.imb_shortcut_number9);
		// The ninth number button gets a different listener type from buttons three through ten.
		shortcutButton11.setOnClickListener(new EmptyClickListener(this));
		shortcutButton12 = (ImageButton) findViewById(R.id.imb_shortcut_right);
		shortcutButton12.setOnClickListener(new OpenSettingsClickListener(this));
		dismissIcon = (ImageView) findViewById(R.id.iv_dismiss);
		dismissIcon.setOnClickListener(new OpenMainClickListener(this));
	}

	private void measureLayouts() {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		headerLayout = (LinearLayout) findViewById(R.id.layout_packed_edittext);
		footerLayout = (LinearLayout) findViewById(R.id.layout_grid_shortcut_container);
		spacerLayout = (LinearLayout) findViewById(R.id.layout_spacer);
		scroller = (MeticulousScrollerView) findViewById(R.id.sv_meticulous);
		spacerLayout.measure(widthSpec, heightSpec);
		headerLayout.measure(widthSpec, heightSpec);
		footerHeight = footerLayout.getMeasuredHeight();
		headerHeight = headerLayout.getMeasuredHeight();
		scroller.setYToScreen(headerHeight);
		// With footerHeight 200, scrollDelay is (int)(1.3 × 200) = 260.
		scrollDelay = (int) (1.3F * Math.abs(footerHeight));
	}

	private void initHelpDots() {
		helpContainer = (LinearLayout) findViewById(R.id.layout_help_dots);
		dotsContainer = (LinearLayout) findViewById(R.id.layout_dots);
		helpText = (TextView) findViewById(R.id.txt_help);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				-2, -2);
		float scale = getResources().getDisplayMetrics().density;
		// Clearing old children first stops repeated calls from adding more than two dots.
		if (dotsContainer.getChildCount() != 0)
			dotsContainer.removeAllViews();
		for (int i = 0; i < 2; i++) {
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(params);
			ImageView dot = new ImageView(context);
			dot.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (8F * scale), (int) (8F * scale)));
			layout.addView(dot);
			dot.setBackgroundResource(R.drawable.dot);
			// Padding is given in raw pixels, so it is not scaled by density.
			layout.setPadding(5, 5, 5, 5);
			dotsContainer.addView(layout);
		}

		setCurrentDot(currentDot);
	}

	private void setCurrentDot(int position) {
		// Resets the previously selected dot before marking the new one; with currentDot 0 and
		// position 1, dot 0 goes back to the plain drawable and dot 1 gets dot_select.
		if (currentDot < 2) {
			LinearLayout oldView = (LinearLayout) dotsContainer
					.getChildAt(currentDot);
			View dot = oldView.getChildAt(0);
			dot.setBackgroundResource(R.drawable.dot);
		}
		LinearLayout current = (LinearLayout) dotsContainer
				.getChildAt(position);
		View dot = current.getChildAt(0);
		dot.setBackgroundResource(R.drawable.dot_select);
		currentDot = position;
	}

	void setupListListeners() {
		resultList.setOnTouchListener(new SearchTouchListener(this));
		resultList
				.setOnItemClickListener(new ResultItemClickListener(this));
	}

	/**
	 * 播放音频
	 * 
	 * @param path
	 *            音频的绝对路径
	 */
	void playAudio(String path) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + path);
			intent.setDataAndType(uri, "audio/MP3");
			startActivity(intent);
		} catch (Exception e) {
			CustomToast.showResource(this, R.string.lbl_no_app, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param number
	 *            电话号码
	 */
	void callNumber(String number) {
		Uri uri = Uri.parse("tel:" + number);
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Intent call = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(call);
	}

	final void openUrl(String url, String fileName) {
		AppLogger.infoTagged("weibo--", "url-----:" + fileName);
		// The first argument is only logged under the second argument's value; the second argument
		// is what is sent as the "url" extra.
		GlobalApplication.debug = true;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, MainFragmentActivity.class));
		intent.putExtra("url", fileName);
		startActivity(intent);
	}

	void openShortcut(String right) {
		// Dispatches on fixed keys; any other string is treated as a package name and opened
		// through its launch intent.
		if (right.equals("call")) {
			Intent intentCall = new Intent(Intent.ACTION_DIAL);
			startActivity(intentCall);
		} else if (right.equals("camare")) {
			Intent intentCamara = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivity(intentCamara);
		} else if (right.equals("clock")) {
			Intent intentStartStock = new Intent();
			intentStartStock
					.setClassName("com.android.deskclock",
							"com.android.deskclock.DeskClock");
			startActivity(intentStartStock);
		} else if (right.equals("contact")) {
			openContacts(1);
		} else if (right.equals("map")) {
			Uri uri = Uri.parse("geo:38.899533,-77.036476");
			Intent intentMap = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intentMap);
		} else if (right.equals("message")) {
			Uri uri = Uri.parse("smsto:" + "13");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "信息内容...");
			startActivity(it);
		} else if (right.equals("music")) {
			// 音乐应用
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("audio/mp3");
			// Only this branch and the package branch check for a handler before starting; the
			// others call startActivity directly.
			if (HistoryDateUtils.isIntentResolvable(context, intent)) {
				startActivity(intent);
			} else {
				Toast.makeText(context, R.string.lbl_no_app,
						Toast.LENGTH_LONG).show();
			}
		} else if (right.equals("pic")) {
			Uri uri = Uri.parse("geo:38.899533,-77.036476");
			Intent intentPic = new Intent(Intent.ACTION_VIEW, uri);
			intentPic.setType("image/bmp");
			startActivity(intentPic);
		} else {
			PackageManager packageManager = this.getPackageManager();
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity, which leads to the toast.
			Intent intent = packageManager.getLaunchIntentForPackage(right);
			if (intent != null) {
				startActivity(intent);
			} else {
				Toast.makeText(context, R.string.lbl_no_app,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void openContacts(int loadStyle) {
		String openMode = null;
		// Only 0, 1 and 2 set a mode; openShortcut passes 1. A non-null mode starts the
		// with-phones list, and any other value leaves openMode null and starts a PICK on the
		// contacts URI.
		switch (loadStyle) {
		case 0:
			openMode = "com.android.contacts.action.LIST_DEFAULT";
			break;

		case 1:
			openMode = "com.android.contacts.action.LIST_CONTACTS";
			break;

		case 2:
			openMode = "com.android.contacts.action.LIST_ALL_CONTACTS";
			break;
		}
		if (openMode == null) {
			Intent intent = new Intent("android.intent.action.PICK",
					ContactsContract.Contacts.CONTENT_URI);
			startActivity(intent);
		} else {
			startActivity(new Intent(
					"com.android.contacts.action.LIST_CONTACTS_WITH_PHONES"));
		}
	}

	final void openSettings(String name) {
		// Any failure, such as no settings component with that class name, is swallowed, so
		// nothing happens and no message is shown.
		try {
			Intent intent = new Intent("/");
			ComponentName compName = new ComponentName("com.android.settings",
					name);
			intent.setComponent(compName);
			intent.setAction("android.intent.action.VIEW");
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	void openResult(int location) {
		// The clicked position and this activity are passed to T9Search, which handles the result
		// from there.
		T9Search.enqueueKey(location, this);
	}

	private void registerSearchReceiver() {
		// Both actions go to the same receiver, so one registration covers the search-finished
		// broadcast and the database-finished broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelnemex.browser.LOCAL_SEARCH_FINAL");
		filter.addAction("com.pelnemex.browser.LOCAL_DB_FINISH");
		registerReceiver(searchReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean success = true;
		// Only the first back press is taken; repeats and all other keys return false and are left
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getRepeatCount() == 0) {
			GlobalApplication.debug = true;
			Intent intent = new Intent(this,
					MainFragmentActivity.class);
			startActivity(intent);
		} else {
			success = false;
		}
		return success;
	}

	void setButtonsEnabled(boolean enable) {
		// Covers the search icon and all twelve shortcut buttons.
		searchIcon.setEnabled(enable);
		shortcutButton11.setEnabled(enable);
		shortcutButton12.setEnabled(enable);
		shortcutButton1.setEnabled(enable);
		shortcutButton2.setEnabled(enable);
		shortcutButton3.setEnabled(enable);
		shortcutButton4.setEnabled(enable);
		shortcutButton5.setEnabled(enable);
		shortcutButton6.setEnabled(enable);
		shortcutButton7.setEnabled(enable);
		shortcutButton8.setEnabled(enable);
		shortcutButton9.setEnabled(enable);
		shortcutButton10.setEnabled(enable);
	}

	/**
	 * Runs under lock so the result list and the adapter are not rebuilt at the same time. The old
	 * list is T9Search's own until a worker replaces it, so it is replaced here, not cleared.
	 */
	final void updateSearchResults() {
		synchronized (lock) {
			String query = searchBox.getText().toString();
			searchResults = T9Search.search(this, query);
			// The help text is hidden on the first non-empty query. showHelp is tested first, so
			// helpText, which is null when help is off, is never dereferenced.
			if (query != null && query.length() != 0 && showHelp
					&& helpText.isShown()) {
				helpText.setVisibility(View.GONE);
				helpContainer.setVisibility(View.GONE);
			}
			// The adapter list is cleared and refilled one item at a time, so the adapter never
			// holds the T9Search list itself.
			resultAdapter.results.clear();
			// An empty box (every key deleted) shows no results, though T9Search keeps its last list.
			if (searchResults != null && query.length() != 0) {
				for (int i = 0; i < searchResults.size(); i++)
					resultAdapter.results.add(searchResults.get(i));
			}
			resultAdapter.notifyDataSetChanged();
		}
	}

	final void startLoadingAnimation() {
		// The check keeps a running animation from restarting; setOneShot(false) makes it loop
		// until stopLoading stops it.
		if (!loadingAnimation.isRunning()) {
			loadingAnimation.setOneShot(false);
			loadingAnimation.start();
		}
	}

	final void stopLoading() {
		isLoading = false;
		// Buttons are re-enabled even when the animation is not running, so finishing the load
		// always unlocks the keypad.
		setButtonsEnabled(true);
		loadingLayout.setVisibility(View.GONE);
		if (loadingAnimation.isRunning()) {
			setButtonsEnabled(true);
			loadingAnimation.stop();
		}
	}

	final void scrollDown() {
		if (scroller.isScrollFinished()) {
			Log.i(TAG, "mMeticulous.getScrollY():"
					+ scroller.getScrollY() + "hhh:"
					+ (headerHeight - scroller.getHeight()));
			// Scrolls down only after the last scroll has finished and only from above the limit;
			// with headerHeight 900 and scroller height 600, the limit is 300.
			if (scroller.getScrollY() > headerHeight
					- scroller.getHeight())
				scroller.smoothScrollByY(footerHeight);
		}
	}

	final void scrollUp() {
		// Scrolls back only from exactly the header-minus-height position, using the same footer
		// distance in the other direction.
		if (scroller.isScrollFinished()
				&& scroller.getScrollY() == headerHeight
						- scroller.getHeight())
			scroller.smoothScrollByY(-footerHeight);
	}

	/**
	 * Tells the user that the local search data is being updated.
	 */
	final void showUpdateDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.local_search_update_title)
				.setMessage(R.string.local_search_update_message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private void scheduleLoadingStop() {
		new Handler().postDelayed(new SearchRunnable(this), scrollDelay);
	}

	private BroadcastReceiver searchReceiver;

	/**
	 * An interned string literal, so every LocalSearch instance synchronizes on the same monitor.
	 */
	private final String lock = "LOCK";

	Handler handler;

	static final String TAG = "LocalSearch";
}
