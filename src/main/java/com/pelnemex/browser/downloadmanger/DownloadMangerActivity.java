/*
 * Screen of the download manager, with two pager tabs for downloading and completed tasks.
 * onCreate finds the views and hands its handler to the manager. The pages are built only when
 * that handler gets message 0, which calls setupPages(2) and then bindListeners. Tab 1 holds two
 * lists, taskListView and finishedListView, and the slide panel animates between them. openPanel
 * copies the scroll position across, and closePanel is posted through the handler. The handler
 * runs on the main looper and redraws the adapters. isActive is set on resume and cleared on pause
 * and destroy.
 */
package com.pelnemex.browser.downloadmanger;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.bookmark.BookMarkPopup;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.ui.sliplist.ViewPagerAdapter;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理主界面
 */
public class DownloadMangerActivity extends BaseActivity implements View.OnClickListener {
	private TextView editButton;			//编辑模式
	private TextView clearSelectionButton;	//取消所有选中
	DownloadListAdapter downloadListAdapter;	//下载中adapter
	/**
	 * Adapter of the plain completed list, shown in taskListView.
	 */
	CompletedDownloadListAdapter taskListAdapter;
	/**
	 * Adapter of finishedListView, the list made visible when the panel opens.
	 */
	DownloadSimpleAdapter finishedListAdapter;
	private View.OnTouchListener touchListener = new  MangerTouchListener(this);	//手势
	
	/**
	 * Static, and set from string resources in each onCreate before initViews copies them to the
	 * tab labels.
	 */
	private static String firstTabTitle = "";
	private static String secondTabTitle = "";
	
	private int pageCount;
	private List pages;			//tab标签界面列表
	private ViewPager viewPager;
	private LayoutInflater inflater;
	ImageView indicator;
	/**
	 * Read from the indicator in resetIndicator; it is zero if the view has not been laid out yet.
	 */
	private int indicatorWidth;		//指示器的宽度
	/**
	 * Only ever zero in this class, so the slide distance in switchTab equals the indicator width.
	 */
	private int scrollOffset = 0;	//分割线偏移的像素

	/** 当前显示的tab页 */
	int currentTab = 0;

	private RelativeLayout rootLayout;
	LinearLayout bottomLayout;		//底部状态栏
	BookMarkPopup bottomBar;
	private Thread refreshThread;					//刷新进程
	private TextView backButton;
	ImageView closeButton;
	private ImageView deleteButton;
	TextView selectedCountText;
	TextView tabTwoText;
	TextView tabOneText;
	
	private RelativeLayout tabTwoLayout;
	/**
	 * Index of the tab last applied by selectTab; onClick uses it to skip switching to the tab
	 * already shown.
	 */
	int currentPage;

	View headerView;
	View slidePanel;
	ListView taskListView;
	ListView finishedListView;
	/** 下载管理 更新下载列表*/
	List selectedTasks;
	/** 记录更新前的下载数量 */
	int lastTaskCount;
	/** 标识明细面板是否打开状态 */
	boolean panelOpen = false;
	/**
	 * Bound to the main looper, so messages sent from background threads are handled on the UI
	 * thread.
	 */
	Handler handler = new DownloadMessageHandler(this,Looper.getMainLooper());

	/** 下载管理 是否可用*/
	boolean isActive = true;
	
	/**
	 * Badge for unread completed downloads, visible with the count only when countUnreadCompleted
	 * is above zero.
	 */
	TextView badgeText;
	
	public boolean isPanelOpen() {
		return panelOpen;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlmanger_layout_newdlmanger);
		firstTabTitle = getString(R.string.label_downloading);
		secondTabTitle = getString(R.string.label_downloaded);
		initViews();
		inflater = LayoutInflater.from(this);
		// Pages are not built here; setupPages runs later from handler message 0 and reads the
		// indicator width in resetIndicator.
		new WidthWaitThread(this).start();
		
		// Opening the screen counts as reading the downloading list, so its flags and the
		// unfinished records are marked read.
		DownloadManager.getInstance().setDownloadingReadFlags(true);
		Log.i("DownloadMangerActivity", "将未完成列表的数据标为已读");
		DownloadManager.getInstance().getRecordInfo().markUnfinishedRead();//将未完成列表的数据标为已读
	}
	private void initViews() {
		headerView = findViewById(R.id.dmheader);
		slidePanel = findViewById(R.id.topPanel);
		// The manager gets this activity's handler here, before any page exists.
		DownloadManager.getInstance().setTaskHandler(handler);
		editButton = (TextView) findViewById(R.id.dmedit);
		editButton.setOnClickListener(new  ClearClickListener(this));
		clearSelectionButton = (TextView) findViewById(R.id.cancelselect);
		clearSelectionButton.setOnClickListener(new  ClearSelectionListener(this));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		deleteButton = (ImageView) findViewById(R.id.dmdelete);
		backButton = (TextView) findViewById(R.id.dmreturn);
		closeButton = (ImageView) findViewById(R.id.dmclosepanel);
		tabOneText = (TextView) findViewById(R.id.dmdownloading);
		tabTwoText = (TextView) findViewById(R.id.dmdownloaded);
		bottomLayout = (LinearLayout) findViewById(R.id.bottombar);
		tabTwoLayout = (RelativeLayout) findViewById(R.id.quickid);
		
		badgeText = (TextView)findViewById(R.id.unread_newpicture_text);	//完成列表的红点
		// With 3 unread completed downloads the badge shows "3"; zero hides it.
		int unread = DownloadManager.getInstance().countUnreadCompleted();
		if (unread > 0) {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(unread + "");
		} else {
			Log.i("DownloadMangerActivity", "gone 掉了");
			badgeText.setVisibility(View.GONE);
		}
		
		selectedCountText = (TextView) findViewById(R.id.dmfilecount);
		rootLayout = (RelativeLayout) findViewById(R.id.dmlayout);
		indicator = (ImageView) findViewById(R.id.indicator);
		tabOneText.setText(firstTabTitle);
		tabTwoText.setText(secondTabTitle);
		// Tab 0 starts selected, matching currentPage 0 and the pager's first item.
		tabOneText.setSelected(true);
		bottomBar =  new BookMarkPopup(this);
		bottomBar.setDismissListener(new  MenuDismissListener(this));
	}

	
	@Override
	protected void onDestroy() {
		// Cleared on destroy as on pause; onResume sets it again.
		isActive = false;
		super.onDestroy();
	}
	/**
	 * 根据Tab页个数建立页面
	 */
	final void setupPages(int pageCount) {
		// The indicator is reset first, then one page per index is created and handed to the
		// pager, which starts on item 0.
		this.pageCount = pageCount;
		resetIndicator();
		pages = new ArrayList();
		for (int i = 0; i < pageCount; i++) {
			View page = createPage(i);
			pages.add(page);
		}
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		// addOnPageChangeListener adds rather than replaces, so each call of setupPages registers
		// the listener once more.
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setOnTouchListener(touchListener);
	}
	
	private View createPage(int i) {
		View page;
		// Index 0 is the downloading page; every other index builds the completed page with its
		// two lists.
		if ( i == 0 ) {
			page = inflater.inflate(R.layout.dlmanger_item_expanded, null);
			downloadListView = (ListView) page.findViewById(R.id.expanded_listView);
			downloadListView.setOnTouchListener(touchListener);
			downloadListAdapter = new DownloadListAdapter(this);
			downloadListView.setAdapter(downloadListAdapter);
			downloadListView.setSelector(R.drawable.dlmanger_item_stateselector);
			if (downloadListAdapter.getCount() == 0) {
			}
		} else {
			page = inflater.inflate(R.layout.finish_layout, null);
			taskListView = (ListView) page.findViewById(R.id.finishList);
			finishedListView = (ListView) page.findViewById(R.id.finishedList);
			taskListAdapter = new CompletedDownloadListAdapter(this);
			finishedListAdapter = new DownloadSimpleAdapter(this);
			taskListView.setSelector(R.drawable.dlmanger_item_stateselector);
			finishedListView.setSelector(R.drawable.dlmanger_item_stateselector);
			taskListView.setAdapter(taskListAdapter);
			finishedListView.setAdapter(finishedListAdapter);
			// Long press and tap-to-open act on taskListView, while taps on finishedListView go to
			// ItemSelectListener.
			taskListView.setOnItemLongClickListener(new  ItemLongClickListener(this));
			taskListView.setOnItemClickListener(new  ItemOpenListener(this));
			finishedListView.setOnItemClickListener(new  ItemSelectListener(this));
			if (taskListAdapter.getCount() == 0) {
			}
		}
		return page;
	}
	/**
	 * 重置指示器的位置到最左边。
	 */
	private void resetIndicator() {
		// The matrix then places the indicator image at x = scrollOffset, which is 0.
		indicatorWidth = indicator.getWidth();
		scrollOffset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(scrollOffset, 0);
		indicator.setImageMatrix(matrix);
	}
	private ListView downloadListView;
	private ViewPager.OnPageChangeListener pageChangeListener = new  PageChangeListener(this);
	
	@Override
	protected void onResume() {
		if( AppPreferences.isNightMode(this)){
			GlobalApplication.setBottomBarVisible(this, rootLayout,true);
		}else{
			GlobalApplication.setBottomBarVisible(this, rootLayout,false);
		}
		
		isActive = true;
		refreshThread = new PollingThread(this,"aaaaa");
		refreshThread.start();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}
	
	/**
	 * 切换下载管理内容
	 */
	final void switchTab(int tabIndex, boolean force) {
		// 如果面板打开的话，则关闭面板
		if (panelOpen) {
			closePanel();
		}
		// 滑动指示条
		Animation animation = null;
		// A slide is built only with two pages: from tab 1 to 0 it runs from one to 0, and from
		// tab 0 to 1 from scrollOffset to one. For example, width 120 and offset 0 give one = 120.
		if (pageCount == 2) {
			int one = scrollOffset * 2 + indicatorWidth;
			switch (tabIndex) {
				case 0:
					if (currentPage == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					break;
				case 1:
					if (currentPage == 0) {
						animation = new TranslateAnimation(scrollOffset, one, 0, 0);
					}
					break;
			}
		}
		// A forced switch sets the tab labels at once; otherwise TabAnimationListener receives the
		// index for when the animation runs.
		if (force) {
			switch (tabIndex) {
				case 0:
					tabOneText.setSelected(true);
					tabTwoText.setSelected(false);
					break;
				case 1:
					tabOneText.setSelected(false);
					tabTwoText.setSelected(true);
					break;
			}
		} else {
			animation.setAnimationListener(new TabAnimationListener(this, tabIndex));
		}
		// Fill-after keeps the indicator at its end position after the 300 ms slide.
		animation.setFillAfter(true);
		animation.setDuration(300);
		indicator.startAnimation(animation);
		// selectTab moves the pager and records currentPage after the indicator animation has
		// started.
		selectTab(tabIndex);
	}

	/**
	 * 打开面板
	 */
	final void openPanel() {
		try {
			finishedListView.requestLayout();
			finishedListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			AppLogger.error("刷新失败 576");
		}
		
		int top;
		// The panel list is scrolled to the same first visible row and pixel top as taskListView,
		// so the swap does not jump; with no child the top is 0.
		int fp = taskListView.getFirstVisiblePosition();
		View view = taskListView.getChildAt(0);
		top = (view == null ? 0 : view.getTop());
		finishedListView.setSelectionFromTop(fp, top);
		// The header panel slides down from one header height above into place over 500 ms, while
		// the two lists cross-animate.
		Animation slideAnim = new TranslateAnimation(0, 0, -headerView.getHeight(), 0);
		slideAnim.setAnimationListener(new  SlidePanelListener(this) );
		slideAnim.setDuration(500);
		Animation inFinish = AnimationUtils.loadAnimation(this, R.anim.listview_hide_anim);
		Animation inTask = AnimationUtils.loadAnimation(this, R.anim.listview_show_anim);
		inFinish.setAnimationListener(new  ListAnimationListener(this) );
		slidePanel.startAnimation(slideAnim);
		slidePanel.setVisibility(View.VISIBLE);
		taskListView.startAnimation(inFinish);
		finishedListView.startAnimation(inTask);
		finishedListView.setVisibility(View.VISIBLE);
		// Set after both lists are visible; the back key and switchTab read it to close the panel
		// first.
		panelOpen = true;
	}

	/**
	 * 关闭面板
	 */
	final void closePanel() {
		// Closing is posted to RefreshRunnable with a 10 ms delay instead of being done in place.
		handler.postDelayed(  new  RefreshRunnable(this), 10);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back closes an open panel and is consumed; otherwise the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && panelOpen) {
			closePanel();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 下载管理 切换列表时，是否允许编辑
	 */
	private void selectTab(int i) {
		// Edit mode on the downloading adapter is on only for tab 0; refresh message 1 redraws a
		// non-empty downloading list only in that mode.
		if (i == 0 && downloadListAdapter != null) {
			downloadListAdapter.setEditMode(true);
		} else {
			downloadListAdapter.setEditMode(false);
		}
		viewPager.setCurrentItem(i);
		currentPage = i;
	}
	/**
	 * 添加监听，用于监听下载管理打开后，子元素的点击
	 * 
	 * */
	final void bindListeners() {
		// Called after setupPages from message 0, so the tabs and buttons react only once the
		// pages exist.
		tabOneText.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		selectedCountText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		bottomBar.setDismissListener(new  MenuActionListener(this) );
		bottomBar.setCountListener(new  BookmarkCountListener(this) );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dmreturn:
				finish();
				break;
			case R.id.dmdownloading:
				if (currentPage != 0) {
					switchTab(0, true);
				}
				break;
			case R.id.quickid:
				if (currentPage != 1) {
					switchTab(1, true);
				}
				break;
			case R.id.dmclosepanel:
				closePanel();
				break;
			case R.id.dmfilecount:
				// The count text toggles the bottom menu, swapping between its pressed and
				// released backgrounds.
				if (!bottomBar.isShowing) {
					bottomBar.showBelow(selectedCountText);
					selectedCountText.setBackgroundResource(R.drawable.bottombar_press_down);
				} else {
					bottomBar.hideMenu();
					selectedCountText.setBackgroundResource(R.drawable.bottombar_press_up);
				}
				break;
			case R.id.dmdelete:
				Log.i("DownloadMangerActivity", "DownLoadManger.getSelectedSize()"+DownloadManager.getInstance().countSelected());
				// The delete confirmation appears only when at least one task is selected, and
				// SelectionListener handles the answer.
				if (DownloadManager.getInstance().countSelected() != 0) {
					SelectionListener listener = new  SelectionListener(this);
					Dialogs.showCheckDialog(this, getResources().getString(R.string.message_bookmark_delete_title), getResources()
									.getString(R.string.dialog_content_delete_download),
										getResources().getString(R.string.setting_toast), getResources().getString(R.string.cancel), listener);
				}
				break;
		}
	}
}
