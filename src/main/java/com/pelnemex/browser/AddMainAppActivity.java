/*
 * Lets the user add a home-grid entry or a bookmark from a typed address, with three swipeable
 * pages listing suggested sites, stored bookmarks and history. onCreate reads the entry mode and
 * target folder from the intent, then builds the tab indicator, the tab views and the pager in
 * that order. On confirm, mode 0 derives a title, writes a home-grid row through MainAppDao and
 * passes the new id to a main-looper handler. Any other mode derives a title, writes a bookmark,
 * broadcasts and updates the bookmark page. The activity finishes after either attempt.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.adapter.BookMarkAdapter;
import com.pelnemex.browser.adapter.HotWebAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;
import com.pelnemex.browser.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMainAppActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	EditText urlInput;
	ImageView closeButton, confirmButton;
	/**
	 * Mode from the launching intent: 0 writes a home-grid item, and any other value writes a
	 * bookmark.
	 */
	int enterMode;
	TextView recentTab, bookmarkTab, historyTab;
	BookmarkDao bookmarkDb;
	ViewPager pager;
	/**
	 * Pixel width of the indicator image and the left margin that centres it under the first tab;
	 * initIndicator sets both.
	 */
	int indicatorWidth, indicatorOffset = 0;
	int currentPage = 0;
	ImageView indicator;
	List<BrowserItem> recentItems, historyItems, bookmarks;
	ListView bookmarkListView, historyListView;
	/**
	 * Parent folder for new bookmarks; stays -1 when the intent carries no "folderid".
	 */
	int folderId = -1;
	BookMarkAdapter bookmarkAdapter;
	private List<View> pageViews;
	/**
	 * Bound to the main looper, so messages sent from onClick are handled on the UI thread.
	 */
	Handler handler = new AddMainAppHandler(this, Looper
			.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.add_mainapp_layout);
		// Created before initPager because loadBookmarks, called while the bookmark page is built,
		// reads from it.
		bookmarkDb = new BookmarkDao(this);
		enterMode = getIntent().getIntExtra("enterHomePageTimer", 0);// 1代表添加书签，0代表主页直接添加
		folderId = getIntent().getIntExtra("folderid", -1);

		// initViews must run after enterMode is read because it picks the input hint from it;
		// initPager creates the bookmarks list and bookmarkAdapter, which the bookmark branch of
		// onClick later updates.
		initIndicator();
		initViews();
		initPager();
	};

	private void initViews() {
		recentTab = (TextView) findViewById(R.id.add_mainapp_recent_tv);
		bookmarkTab = (TextView) findViewById(R.id.add_mainapp_bookmark_tv);
		historyTab = (TextView) findViewById(R.id.add_mainapp_history_tv);
		confirmButton = (ImageView) findViewById(R.id.add_mainapp_confirm);
		closeButton = (ImageView) findViewById(R.id.add_mainapp_close);
		urlInput = (EditText) findViewById(R.id.add_mainapp_url_et);
		if (enterMode == 1) {
			urlInput.setHint(getString(R.string.input_website));

		}
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// Tab indices 0, 1 and 2 match the order in which initPager adds the pages.
		recentTab.setOnClickListener(new PagerTabClickListener(this, 0));
		bookmarkTab.setOnClickListener(new PagerTabClickListener(this, 1));
		historyTab.setOnClickListener(new PagerTabClickListener(this, 2));

		recentTab.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_mainapp_close:
			finish();
			break;
		case R.id.add_mainapp_confirm:

			// Only a completely empty field is rejected; whitespace or a bare word gets through.
			if (urlInput.getText().toString().equals("")) {

				Toast.makeText(this, getString(R.string.enter_correct_url),
						Toast.LENGTH_SHORT).show();

			} else {

				if (enterMode == 0) {
					String urlFromUrlInput = urlInput.getText().toString();
					String defaultTitle = getString(R.string.new_tab);

					String title = null;

					if (urlFromUrlInput.startsWith("http://")
							|| urlFromUrlInput.startsWith("www.")) {

						if (urlFromUrlInput.startsWith("http://")) {
							title = urlFromUrlInput.replace("http://", "");

						} else {
							title = urlFromUrlInput;
						}

						if (title.startsWith("www.")) {
							title = title.replace("www.", "");
						}

					} else {// other
						title = urlFromUrlInput;

					}
					MainAppDao mainAppDao = new MainAppDao(this);
					if (title == null || title.equals("")) {
						title = this.getResources().getString(
								R.string.new_tab);
					}

					// As in the other home-grid writers, url holds the text icon and icon the
					// address the grid opens.
					MainAppItem item = new MainAppItem();
					item.setUrl(StringUtils.getIconText(title));
					item.setTitle(title);
					item.setIcon(urlFromUrlInput);
					String id = mainAppDao.addView(item);
					// addView's result counts as a row id only if it is numeric; anything else is
					// reported as a database failure.
					if (!StringUtils.isNumeric(id)) {
						Toast.makeText(GlobalApplication.appContext,
								getString(R.string.cannot_operate_db),
								Toast.LENGTH_SHORT).show();
					} else {
						// The message uses what 0, carries the address in obj and the parsed row
						// id in arg1. Integer.valueOf runs only after isNumeric has accepted the
						// id.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = urlFromUrlInput;
						msg.arg1 = Integer.valueOf(id);
						handler.sendMessage(msg);
					}
				} else {
					// 保存书签
					BrowserItem bookmarkItem = new BrowserItem();

					String url = urlInput.getText().toString();
					String defaultTitle = getString(R.string.new_tab);
					String title;

					if (url.length() > 7 && url.contains("www.")) {
						if (url.lastIndexOf(".") > (url.indexOf("www.") + 4)) {
							title = url.substring(url.indexOf("www.") + 4,
									url.lastIndexOf("."));
						} else {
							title = getString(R.string.new_tab);
						}
					} else
						title = defaultTitle;

					// Same field layout as the home-grid item: url carries the derived title and
					// icon holds the typed address.
					bookmarkItem.setUrl(title);// title
					bookmarkItem.setIcon(url);
					bookmarkItem.setFatherId(folderId);// set bookmark
												// folder
												// id

					String id = bookmarkDb.addBookmark(bookmarkItem);
					if (!StringUtils.isNumeric(id)) {
						Toast.makeText(
								GlobalApplication.appContext,
								getString(R.string.add_bookmark_failed) + id,
								Toast.LENGTH_SHORT).show();
					} else {
						// Runs only after a successful insert, so the broadcast is never sent for
						// a failed save.
						Intent intent = new Intent();
						intent.putExtra("bookmark_url_key", "");
						intent.putExtra("bookmark_type_key", 2);
						intent.setAction("controller_action");
						sendBroadcast(intent);
						// Updates the in-memory list and its adapter, and sets the static
						// needRefresh flag on BookMarkActivity.
						bookmarks.add(bookmarkItem);
						bookmarkAdapter.notifyDataSetChanged();
						BookMarkActivity.needRefresh = true;
						Toast.makeText(this, getString(R.string.sava_success),
								Toast.LENGTH_SHORT).show();
					}
				}
				// Runs on success and on failure, so a failed write still closes the screen after
				// its toast.
				finish();

			}

			break;
		default:
			break;
		}

	}

	/**
	 * 初始化ViewPager
	 * */
	private void initPager() {
		// The three pages share one layout. Each list is looked up inside its own inflated page,
		// so the same view id gives three separate ListViews.
		pager = (ViewPager) findViewById(R.id.add_mainapp_pager);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View page1 = inflater.inflate(R.layout.add_mainapp_other_page, null);
		View page2 = inflater.inflate(R.layout.add_mainapp_other_page, null);
		View page3 = inflater.inflate(R.layout.add_mainapp_other_page, null);

		setupPages(page1, page2, page3);

		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);

		pager.setAdapter(new MyPagerAdapter(this, pageViews));
		pager.setCurrentItem(0);
		pager.addOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	/**
	 * 初始化首页TaB下方的指示器动画
	 * */
	private void initIndicator() {
		indicator = (ImageView) findViewById(R.id.add_mainapp_indicator);
		indicatorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_mainapp_indicator).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;

		// Centres the indicator within the first third of the screen; for example, a 1080 px
		// screen and a 120 px image give (360 − 120) / 2 = 120 px. Integer division drops any
		// remainder.
		indicatorOffset = (screenW / 3 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);

	}

	/**
	 * 为页卡1、页卡2、页卡3设置数据
	 * */
	private void setupPages(View page1, View page2, View page3) {
		setupRecentPage(page1);
		setupBookmarkPage(page2);
		setupHistoryPage(page3);
	}

	/** 为之前访问页面设置数据 **/
	private void setupRecentPage(View page) {
		ListView hotWebsiteListView = (ListView) page
				.findViewById(R.id.add_mainapp_listview);
		recentItems = StringUtils.getHotWebsites(this);
		HotWebAdapter adapter = new HotWebAdapter(this, recentItems);
		hotWebsiteListView.setAdapter(adapter);
		hotWebsiteListView.setOnItemClickListener(new AddMainAppItemClickListener(
				this));
	}

	/** 为收藏页设置数据 **/
	private void setupBookmarkPage(View page) {

		loadBookmarks();
		bookmarkListView = (ListView) page
				.findViewById(R.id.add_mainapp_listview);
		bookmarkAdapter = new BookMarkAdapter(this, bookmarks, false);
		bookmarkListView.setAdapter(bookmarkAdapter);
		
		bookmarkListView.setOnItemClickListener(new AddMainAppFolderClickListener(this)); 
		

	}

	/** 为历史记录设置数据 **/
	private void setupHistoryPage(View page) {
		historyListView = (ListView) page
				.findViewById(R.id.add_mainapp_listview);
		HistoryDao dao = new HistoryDao(this);
		List<BrowserItem> list = dao.findAll(HistoryDao.ORDER_BY_TIME);
		historyItems = new ArrayList<BrowserItem>();
		// Title (url), address (icon) and favicon path (name) are carried into the list shown here.
		for (BrowserItem item : list) {
			BrowserItem itemCopy = new BrowserItem();
			itemCopy.setName(item.getName());
			itemCopy.setUrl(item.getUrl());
			itemCopy.setIcon(item.getIcon());
			historyItems.add(itemCopy);
		}
		HotWebAdapter adapter = new HotWebAdapter(this, historyItems);
		historyListView.setAdapter(adapter);
		historyListView.setOnItemClickListener(new AddMainAppPickClickListener(this));

	}

	/**
	 * Consumes every child click without acting on it.
	 */
	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1,
			int arg2, int arg3, long arg4) {

		return true;
	}

	/**
	 * bookmarks ends up as the list that findAll returns, so the adapter and later additions share
	 * that list object.
	 */
	private void loadBookmarks() {
		bookmarks = new ArrayList<BrowserItem>();
		bookmarks = bookmarkDb.findAll();
	}
}
