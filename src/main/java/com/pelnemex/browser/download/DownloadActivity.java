/*
 * Screen with two pages: ongoing downloads, and finished downloads with an edit list that can be
 * swapped in. onCreate finds the views, hands the main-looper handler to the download manager and
 * starts a thread that waits until the tab indicator is measured. The handler then calls
 * setupPages and bindListeners, so pages and clicks exist only after layout. Edit mode replaces
 * taskList with editList using animations. exitEditMode posts ExitEditRunnable to reverse this.
 * canRefresh is set on resume, cleared on pause, and briefly cleared by the handler.
 */
package com.pelnemex.browser.download;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.downloadmanger.DownloadListAdapter;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.downloadmanger.DownloadSimpleAdapter;
import com.pelnemex.browser.downloadmanger.FinishedListAdapter;
import com.pelnemex.browser.ui.bookmark.BookMarkPopup;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.ui.sliplist.ViewPagerAdapter;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends Activity
        implements View.OnClickListener {

    /**
     * Its height is the distance the edit bar slides in from, and back out to, above the screen.
     */
    View topBar;
    /**
     * Made visible by showEditBar and set to GONE by ExitEditAnimationListener when its slide-out
     * ends.
     */
    View editBar;
    private ViewPager viewPager;
    private TextView backButton;
    ImageView exitEditButton;
    /**
     * Shows the number of completed downloads not yet read on the finished tab. It is hidden when
     * that number is zero and shown again by handler message 3.
     */
    TextView unreadBadge;
    TextView ongoingTab;
    TextView finishedTab;
    private RelativeLayout finishedTabLayout;
    private ListView ongoingList;
    /**
     * Normal finished-downloads list on page 1. In edit mode it trades visibility with editList,
     * and each list's scroll position is copied to the other.
     */
    ListView taskList;
    private ImageView deleteButton;
    ListView editList;
    /**
     * Opens and closes the edit popup. Its background shows as pressed while the popup is open,
     * and SelectAllListener writes the selection count into its text.
     */
    TextView menuButton;
    /**
     * Tab underline. LayoutWaitThread waits for its width to be positive before pages are built,
     * and that width sets how far switchPage moves it.
     */
    ImageView indicator;
    private RelativeLayout rootLayout;

    /**
     * Left offset of the indicator, set to 0 by resetIndicator. Tab 1's indicator x is slideOffset
     * * 2 + indicatorWidth.
     */
    private int slideOffset = 0;
    private int indicatorWidth;

    /**
     * True between showEditBar and the start of ExitEditRunnable. Back key and page switches check
     * it.
     */
    boolean inEditMode = false;

    /**
     * The three adapters stay null until createPage runs from handler message 0, which is why
     * DownloadHandler null-checks them.
     */
    DownloadListAdapter ongoingAdapter;
    FinishedListAdapter taskAdapter;
    DownloadSimpleAdapter editAdapter;

    /**
     * Reassigned from the manager's download list by DownloadHandler and ExitEditRunnable on each
     * refresh.
     */
    List downloadItems;

    /**
     * Finished-list size at the last redraw. DownloadHandler notifies the lists only when the size
     * differs from this value, and resets it to 0 when the adapter is empty.
     */
    int lastCount;

    private LayoutInflater inflater;

    /**
     * Static titles filled from string resources in onCreate, before initViews writes them into
     * the tabs.
     */
    private static String ongoingTitle = "";
    private static String finishedTitle = "";

    int currentPage;
    private int pageCount;

    BookMarkPopup editMenu;

    /**
     * Bound to the main looper, so messages from LayoutWaitThread and posted runnables run on the
     * UI thread. initViews also gives it to the download manager.
     */
    Handler handler = new DownloadHandler(DownloadActivity.this,
            Looper.getMainLooper());

    /**
     * A new refresh thread is created and started on every resume.
     */
    private Thread refreshThread;

    private List pageViews;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.newdownmanger);
        // Both titles must be loaded before initViews, which sets them as the tab texts.
        ongoingTitle = this.getString(R.string.ongoing_empty_indicator);
        finishedTitle = this.getString(R.string.finished_empty_indicator);

        initViews();
        // The inflater is used only by createPage, which runs later from handler message 0, so
        // setting it after initViews is enough.
        inflater = LayoutInflater.from(this);

        // 等待布局加载完毕
        new LayoutWaitThread(DownloadActivity.this).start();

        // 将未完成列表的数据标为已读
        DownloadManager.getInstance().setDownloadingReadFlags(true);
        Log.i("DownloadMangerActivity", "将未完成列表的数据标为已读");
        DownloadManager.getInstance().getRecordInfo().markUnfinishedRead();

    }

    private void initViews() {
        topBar = findViewById(R.id.top_bar);
        editBar = findViewById(R.id.edit_bar);
        DownloadManager manager = DownloadManager.getInstance();
        // The handler is registered with the manager before any view work.
        manager.setTaskHandler(handler);

        viewPager = (ViewPager) findViewById(R.id.page_pager);

        deleteButton = (ImageView) findViewById(R.id.delete_item_button);

        backButton = (TextView) findViewById(R.id.back_button);
        exitEditButton = (ImageView) findViewById(R.id.exit_edit_button);

        ongoingTab = (TextView) findViewById(R.id.ongoing_tab);
        finishedTab = (TextView) findViewById(R.id.finished_tab);
        finishedTabLayout = (RelativeLayout) findViewById(R.id.finished_tab_layout);

        unreadBadge = (TextView) findViewById(R.id.finished_unread_badge);
        // The badge shows the unread completed count as text, for example "3", and is hidden at 0.
        int unreadCount = manager.countUnreadCompleted();

        if (unreadCount > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(unreadCount + "");
        } else {
            Log.i("DownloadMangerActivity", "gone 掉了");
            unreadBadge.setVisibility(View.GONE);
        }

        menuButton = (TextView) findViewById(R.id.all_button);

        rootLayout = (RelativeLayout) findViewById(R.id.main_panel);

        indicator = (ImageView) findViewById(R.id.indicator);

        ongoingTab.setText(ongoingTitle);
        finishedTab.setText(finishedTitle);
        ongoingTab.setSelected(true);

        // The first dismiss listener only resets the button background. bindListeners replaces it
        // with CloseMenuListener, which also hides the menu.
        editMenu = new BookMarkPopup(DownloadActivity.this);
        editMenu.setDismissListener(new MenuDismissListener(DownloadActivity.this));
    }

    @Override
    protected void onDestroy() {
        canRefresh = true;
        super.onDestroy();
    }

    /**
     * Called from handler message 0 with 2, after the indicator has a width. It builds one view
     * per page, gives them to the pager, shows page 0 and attaches the page-change and touch
     * listeners.
     */
    final void setupPages(int pageCount) {
        this.pageCount = pageCount;
        // Must run after layout because it reads the indicator's measured width.
        resetIndicator();
        pageViews = new ArrayList();
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPage(i));
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(pageChangeListenerImpl);
        viewPager.setOnTouchListener(touchListener);
    }

    /**
     * Index 0 inflates the ongoing list. Every other index inflates the finished layout holding
     * both taskList and editList and reassigns those fields and their adapters.
     */
    private View createPage(int pageIndex) {
        View pageView;
        if (pageIndex == 0) {
            pageView = inflater.inflate(R.layout.downoadmangerpagecontent, null);
            ongoingList = (ListView) pageView.findViewById(R.id.ongoing_list);
            ongoingList.setOnTouchListener(touchListener);

            ongoingAdapter = new DownloadListAdapter(DownloadActivity.this);
            ongoingList.setAdapter(ongoingAdapter);
            ongoingList.setSelector(R.drawable.editlist_item_selector);
            if (ongoingAdapter.getCount() == 0) {
            }
        } else {
            pageView = inflater.inflate(R.layout.downoadmangerlistview, null);
            taskList = (ListView) pageView.findViewById(R.id.downloadListView);
            editList = (ListView) pageView.findViewById(R.id.select_download_item);

            taskAdapter = new FinishedListAdapter(DownloadActivity.this);
            editAdapter = new DownloadSimpleAdapter(DownloadActivity.this);
            taskList.setSelector(R.drawable.editlist_item_selector);
            editList.setSelector(R.drawable.editlist_item_selector);

            taskList.setAdapter(taskAdapter);
            editList.setAdapter(editAdapter);
            // On the finished page, a long press and a tap on taskList and a tap on editList each
            // get their own listener.
            taskList.setOnItemLongClickListener(new DownloadItemLongClickListener(DownloadActivity.this));
            taskList.setOnItemClickListener(new DownloadItemOpenListener(DownloadActivity.this));
            editList.setOnItemClickListener(new DownloadItemSelectListener(DownloadActivity.this));
            if (taskAdapter.getCount() == 0) {
            }
        }
        return pageView;
    }

    /**
     * Stores the indicator width for switchPage and moves the indicator image back to x =
     * slideOffset, which is 0 here.
     */
    private void resetIndicator() {
        indicatorWidth = indicator.getWidth();
        slideOffset = (0);

        Matrix matrix = new Matrix();
        matrix.postTranslate(slideOffset, 0);
        indicator.setImageMatrix(matrix);
    }

    protected void onResume() {
        // Night mode decides the flag passed for rootLayout's bottom bar.
        if (AppPreferences.isNightMode(this)) {
            GlobalApplication.setBottomBarVisible(this, rootLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, rootLayout, false);
        }
        // canRefresh is set again before the new refresh thread starts, and onPause clears it.
        canRefresh = true;
        refreshThread = new DownloadRefreshThread(DownloadActivity.this, "aaaaa");
        refreshThread.start();
        super.onResume();
    }

    protected void onPause() {
        canRefresh = false;
        super.onPause();
    }

    /**
     * Leaves edit mode first, builds the indicator slide between the two tabs, updates the tab
     * highlight and selects the page. Example: with slideOffset 0 and indicatorWidth 120, going
     * from page 0 to page 1 slides x from 0 to 120, and going back slides from 120 to 0.
     */
    final void switchPage(final int position, boolean instantly) {
        if (inEditMode) {
            exitEditMode();
        }

        Animation animation = null;
        // The slide is built only when pageCount is 2 and the target differs from currentPage.
        if (pageCount == 2) {
            int toX = 0;
            switch (position) {
                case 0: {
                    if (currentPage == 1) {
                        toX = 0;
                        int fromX = slideOffset * 2 + indicatorWidth;
                        animation = new TranslateAnimation(fromX, toX, 0, 0);
                    }
                    break;
                }
                case 1: {
                    if (currentPage == 0) {
                        toX = slideOffset * 2 + indicatorWidth;
                        int fromX = slideOffset;
                        animation = new TranslateAnimation(fromX, toX, 0, 0);
                    }
                    break;
                }
            }
        }

        // An instant switch updates the tab highlight now. Otherwise TabAnimationListener does it
        // when the slide ends.
        if (instantly) {
            switch (position) {
                case 0:
                    ongoingTab.setSelected(true);
                    finishedTab.setSelected(false);
                    break;
                case 1:
                    ongoingTab.setSelected(false);
                    finishedTab.setSelected(true);
                    break;
            }
        } else {
            animation.setAnimationListener(new TabAnimationListener(DownloadActivity.this, position));
        }

        // Fill-after keeps the indicator drawn at its end position, because a translate animation
        // does not move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(300);
        indicator.startAnimation(animation);

        selectPage(position);
    }

    /**
     * Enters edit mode. It refreshes editList, aligns it with taskList's scroll position, slides
     * the edit bar down from above, and plays taskList out while editList comes in.
     */
    final void showEditBar() {
        try {
            editList.requestLayout();
            editAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.error("刷新失败 576");
        }

        // Copies the first visible row and its pixel offset, so editList shows the same rows in
        // the same place. ExitEditRunnable copies them back the other way.
        int first = taskList.getFirstVisiblePosition();
        View v = taskList.getChildAt(0);
        // When the list has no child views, the offset defaults to 0.
        int top = (v == null) ? 0 : v.getTop();
        editList.setSelectionFromTop(first, top);

        // Starts a full top-bar height above its final place, so the bar slides down into view.
        Animation topBar2 = new TranslateAnimation(0, 0, -topBar.getHeight(), 0);
        topBar2.setAnimationListener(new EditBarShowListener(DownloadActivity.this));
        topBar2.setDuration(500);
        Animation topListOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        Animation bottomListIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        topListOut.setAnimationListener(new TaskListHideListener(DownloadActivity.this));

        editBar.startAnimation(topBar2);
        editBar.setVisibility(View.VISIBLE);
        taskList.startAnimation(topListOut);
        editList.startAnimation(bottomListIn);
        editList.setVisibility(View.VISIBLE);
        inEditMode = true;
    }

    /**
     * Defers the exit by 10 ms through ExitEditRunnable on the main handler. It is called from the
     * back key, the exit button, page switches, delete confirmation and handler message 2.
     */
    final void exitEditMode() {
        handler.postDelayed(new ExitEditRunnable(DownloadActivity.this), 10);
    }

    /**
     * While in edit mode, Back leaves edit mode and is consumed instead of closing the screen. Any
     * other key, or Back outside edit mode, gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inEditMode) {
                exitEditMode();
                result = true;
            }
        }
        if (!result) {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Page 0 turns the ongoing adapter's edit mode on, and any other page turns it off.
     * EditTouchListener also switches it around touches.
     */
    private void selectPage(int position) {
        if (position == 0 && ongoingAdapter != null) {
            ongoingAdapter.setEditMode(true);
        } else {
            ongoingAdapter.setEditMode(false);
        }
        viewPager.setCurrentItem(position);
        currentPage = position;
    }

    private ViewPager.OnPageChangeListener pageChangeListenerImpl = new DownloadPageChangeListener(DownloadActivity.this);
    /**
     * Read by DownloadHandler message 3. When it is 1, only the completed read flags are updated.
     */
    int selectedPage = 0;

    private View.OnTouchListener touchListener = new EditTouchListener(DownloadActivity.this);

    /**
     * Runs right after setupPages from message 0, so the buttons respond only once the pages
     * exist.
     */
    final void bindListeners() {
        ongoingTab.setOnClickListener(this);
        finishedTabLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitEditButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        editMenu.setDismissListener(new CloseMenuListener(DownloadActivity.this));
        editMenu.setItemSelectedListener(new SelectAllListener(DownloadActivity.this));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.ongoing_tab:
                // Tab clicks switch only when the target differs from the current page.
                if (currentPage != 0) {
                    switchPage(0, true);
                }
                break;
            case R.id.finished_tab_layout:
                if (currentPage != 1) {
                    switchPage(1, true);
                }
                break;
            case R.id.exit_edit_button:
                exitEditMode();
                break;
            case R.id.all_button:
                // The popup's isShowing flag decides whether this click opens or closes it, and
                // the button background follows.
                if (!editMenu.isShowing) {
                    editMenu.showBelow(menuButton);
                    menuButton.setBackgroundResource(R.drawable.browser_bottom_popup_btn_pressed);
                } else {
                    editMenu.hideMenu();
                    menuButton.setBackgroundResource(R.drawable.browser_bottom_popup_btn_normal);
                }
                break;
            case R.id.delete_item_button:
                Log.i("DownloadMangerActivity", "DownLoadManger.getSelectedSize()" + DownloadManager.getInstance().countSelected());
                // The confirm dialog opens only when at least one item is selected.
                // DeleteConfirmListener deletes when the user confirms.
                if (DownloadManager.getInstance().countSelected() != 0) {
                    DeleteConfirmListener submitListener = new DeleteConfirmListener(DownloadActivity.this);
                    Dialogs.showCheckDialog(this, getResources().getString(R.string.delete_record),
                            getResources().getString(R.string.delete_record_detail),
                            getResources().getString(R.string.clear_record),
                            getResources().getString(R.string.cancel),
                            submitListener);
                }
                break;
        }
    }

    /**
     * Refresh flag. onResume sets it and onPause clears it. Message 3 clears it, and
     * EnableRefreshRunnable sets it again 200 ms later.
     */
    boolean canRefresh = true;
}
