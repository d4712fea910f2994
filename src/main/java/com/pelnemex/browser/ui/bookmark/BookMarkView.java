/*
 * Shows one bookmark folder at a time as a list, loading the folder's children from BookmarkDao
 * and building a new BookMarkAdapter each time the folder changes. Mode 1 inflates bookmark_page
 * and also writes titles into the hosting BookMarkActivity, while mode 0 inflates
 * activity_bookmark_custom; several methods cast the context to Activity or BookMarkActivity, so
 * the view must live in such a screen. openFolder pushes the current folder id on folderStack and
 * goBack pops it, which keeps the path title in step. Results such as an opened URL leave through
 * a broadcast with the controller_action action, after which the hosting screen is finished.
 */
package com.pelnemex.browser.ui.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.BookMarkAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BookMarkView extends RelativeLayout implements Animation.AnimationListener, PopupDismissListener {
    /**
     * Values passed to IndexSelectListener.onIndexSelected; this class sends only SHOW_STATE, when
     * the hide animation ends.
     */
    public static int SHOW_STATE = 100;
    public static int HIDE_STATE = 101;

    public List<BrowserItem> items;
    String TAG = "BookMarkView";
    /**
     * -1 is the root folder: getDataFromDB loads the children of -1, and goBack treats -1 as the
     * top level.
     */
    public int currentFolderId = -1;
    public static int NO_ID = -1;
    public static int NO_SELECTION = -1;
    ListView listView;
    public BookMarkAdapter adapter;
    BookmarkDao bookMarkDao;
    Context context;
    /**
     * Holds earlier folder ids as decimal strings, most recent last; openFolder pushes and goBack
     * pops.
     */
    public List folderStack = new ArrayList();
    TextView titleView;

    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean visible = true;
    private IndexSelectListener titleListener;

    Handler handler = new BookMarkMessageHandler(this, Looper.getMainLooper());

    /**
     * Chooses the layout and whether the host's title is updated: 1 inflates bookmark_page, 0
     * inflates activity_bookmark_custom.
     */
    int mode = 0;

    public BookMarkView(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        // Data is read before initViews so the adapter created there starts with the root folder's
        // items.
        getDataFromDB();
        initViews();
        bindListeners();
    }

    /**
     * Used when the view is inflated from XML (third_bookmark); it takes the embedded mode 0.
     */
    public BookMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookMarkView(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;
        this.context = context;
        getDataFromDB();
        initViews();
        bindListeners();
    }

    public void openNewBookmark() {
        // Sends flag 2 with an empty URL and, unlike openUrl, leaves the screen open.
        setResultToMain(2, "");
    }

    /**
     * Sends the result to the main screen as BookMarkActivity.setResultToMain does, so it works in
     * any screen that hosts this view.
     */
    private void setResultToMain(int flag, String strdata) {
        // The url and type extras go out as a broadcast rather than an activity result, so any
        // receiver registered for controller_action gets them.
        Intent intent = new Intent();
        intent.putExtra("bookmark_url_key", strdata);
        intent.putExtra("bookmark_type_key", flag);
        intent.setAction("controller_action");
        context.sendBroadcast(intent);
    }

    public void openUrl(String url) {
        Log.i(TAG, "url:" + url);
        // The URL is normalized by StringUtils.formatUrl before it is sent with flag 1, then the
        // host activity is finished.
        url = StringUtils.formatUrl(context, url,
                0);
        setResultToMain(1, url);
        ((Activity) context).finish();
    }

    private void initViews() {
        if (items == null) {
            items = new ArrayList();
        }
        bookMarkDao = new BookmarkDao(context);
        if (mode == 1) {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.bookmark_page, null));
        } else if (mode == 0) {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_bookmark_custom, null));
            TextView tv = (TextView) findViewById(R.id.create_folder);
            tv.setText(getContext().getResources().getString(R.string.list_bookmark));
        }
        titleView = (TextView) findViewById(R.id.bookmark_path);
        titleView.setText(context.getString(R.string.main_bookmark) + "/");
        listView = (ListView) findViewById(R.id.favoriteList);
        adapter = new BookMarkAdapter(getContext(), items, AppState.initialized);
        listView.setAdapter(adapter);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_page_enter);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_page_exit);
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
    }

    private void bindListeners() {
        listView.setOnItemLongClickListener(new BookMarkItemLongClickListener(this));
        listView.setOnItemClickListener(new BookMarkItemClickListener(this));
        listView.setOnScrollListener(new BookMarkScrollListener(this));
    }

    public void openFolder(int folderId) {
        // The current id is pushed before it changes, so goBack returns to the folder shown before
        // this call; at the root this pushes "-1".
        folderStack.add("" + this.currentFolderId);
        BookmarkDao bookMarkDao = new BookmarkDao(context);
        items = bookMarkDao.findChildren(folderId);
        this.currentFolderId = folderId;
        // A new adapter replaces the old one because items now refers to a different list returned
        // by findChildren.
        adapter = new BookMarkAdapter(context, items, AppState.initialized);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The title joins the main bookmark label, the parent path from getPath and this folder's
        // name, read from the item's url field; a path of "/" is not doubled. For example a folder
        // named News at the root gives label + "/News", and under path "/Work" gives label +
        // "/Work/News".
        if (bookMarkDao.getPath(this.currentFolderId).equals("/")) {
            titleView.setText(context.getString(R.string.main_bookmark) + "/" + bookMarkDao.findById(folderId).getUrl());
        } else {
            titleView.setText(context.getString(R.string.main_bookmark) + bookMarkDao.getPath(this.currentFolderId) + "/" + bookMarkDao.findById(folderId).getUrl());
        }
        // Update activity title
        if (mode == 1) {
            ((BookMarkActivity) context).titleText.setText(bookMarkDao.findById(folderId).getUrl());
        }
    }

    public void goBack() {
        // An empty stack leaves the view unchanged, so repeated back presses at the root do
        // nothing.
        if (folderStack.size() > 0) {
            int lastFolderId = Integer.valueOf((String) folderStack.get(folderStack.size() - 1));
            folderStack.remove("" + lastFolderId);
            BookmarkDao bookMarkDao = new BookmarkDao(context);
            items = bookMarkDao.findChildren(lastFolderId);
            currentFolderId = lastFolderId;
            adapter = new BookMarkAdapter(context, items, AppState.initialized);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Update activity title
            if (mode == 1 && lastFolderId == -1) {
                ((BookMarkActivity) context).titleText.setText(R.string.list_bookmark);
            } else if (mode == 1) {
                ((BookMarkActivity) context).titleText.setText(bookMarkDao.findById(lastFolderId).getUrl());
            }

            // The path title is rebuilt the same way as in openFolder, now for the folder just
            // returned to.
            if (bookMarkDao.getPath(currentFolderId).equals("/")) {
                titleView.setText(context.getString(R.string.main_bookmark) + "/" + bookMarkDao.findById(currentFolderId).getUrl());
            } else {
                titleView.setText(context.getString(R.string.main_bookmark) + bookMarkDao.getPath(currentFolderId) + "/" + bookMarkDao.findById(currentFolderId).getUrl());
            }
        }
    }

    /**
     * Clears the host's selection state and the shared BookMarkActivity.selectedItems before
     * openUrl sends the result and finishes the screen.
     */
    final void openUrlFromMenu(String bookmarkTitle, String url) {
        if (mode == 1) {
            ((BookMarkActivity) context).exitSelectionMode();
        }
        BookMarkActivity.selectedItems.clear();
        adapter.notifyDataSetChanged();
        openUrl(url);

        ((Activity) context).finish();
    }

    /**
     * Runs the same selection clearing as openUrlFromMenu, then sends the formatted URL with flag
     * 4 and finishes the screen.
     */
    final void shareUrl(String name, String url) {
        if (mode == 1) {
            ((BookMarkActivity) context).exitSelectionMode();
        }
        BookMarkActivity.selectedItems.clear();
        adapter.notifyDataSetChanged();

        Log.i(TAG, "url:" + url);
        url = StringUtils.formatUrl(context, url,
                0);
        setResultToMain(4, url);
        ((Activity) context).finish();
    }

    /**
     * Unlike openFolder, this leaves folderStack, currentFolderId and the titles as they are, and
     * hides the list when the folder is empty.
     */
    public void loadFolder(int folderId) {
        BookmarkDao bookMarkDao = new BookmarkDao(context);

        items = bookMarkDao.findChildren(folderId);

        adapter = new BookMarkAdapter(getContext(), items, AppState.initialized);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        updateEmptyState();
    }

    /**
     * Loads the children of the root folder id -1 into items.
     */
    public void getDataFromDB() {
        if (items == null) {
            items = new ArrayList();
        }
        BookmarkDao bookMarkDao = new BookmarkDao(context);
        items = bookMarkDao.findChildren(-1);
    }

    /**
     * Called at the end of both the show and hide animations. visible decides the list's
     * visibility, and only when it is false, after hideList, is the title listener notified.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        updateVisibility();
        if (!this.visible && this.titleListener != null) {
            this.titleListener.onIndexSelected(SHOW_STATE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Slides the list out. At the end of the slide the title listener is told SHOW_STATE, and
     * BookMarkActivity slides its add panel up.
     */
    public void hideList() {
        this.visible = false;
        listView.startAnimation(hideAnimation);
    }

    private void updateVisibility() {
        setListVisible(this.visible);
    }

    /**
     * The adapter is refreshed first; on showing, a saved scroll position and offset are restored
     * once and both reset to -1000 so they are not applied again.
     */
    public void setListVisible(boolean visible) {
        adapter.notifyDataSetChanged();

        if (visible) {
            listView.setVisibility(View.VISIBLE);

            if (savedPosition != -1000 && savedOffset != -1000) {
                listView.setSelectionFromTop(savedPosition, savedOffset);
                savedPosition = -1000;
                savedOffset = -1000;
            }
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * -1000 marks that no scroll position is saved; setListVisible restores only when both fields
     * differ from it.
     */
    private int savedPosition = -1000;
    private int savedOffset = -1000;

    public void setOnChangeTitleListener(IndexSelectListener listener) {
        this.titleListener = listener;
    }

    private void updateEmptyState() {
        // An empty folder hides the list instead of showing an empty ListView; a non-empty one
        // goes through setListVisible and so may restore a saved scroll position.
        if (items.size() <= 0) {
            listView.setVisibility(View.GONE);
        } else {
            setListVisible(true);
        }
    }

    public void refreshFolder(int folderId) {
        // The old list is emptied before findChildren supplies a new one, which a fresh adapter
        // then wraps; unlike loadFolder, the empty state is not rechecked here.
        items.clear();

        BookmarkDao bookMarkDao = new BookmarkDao(context);
        items = bookMarkDao.findChildren(folderId);
        Log.e(TAG, "mark_list:" + items.size());

        adapter = new BookMarkAdapter(context, items, AppState.initialized);
        listView.setAdapter(adapter);
        invalidate();
    }

    /**
     * Part of PopupDismissListener; a popup closing needs no action in this view.
     */
    @Override
    public void onDismiss() {
    }
}
