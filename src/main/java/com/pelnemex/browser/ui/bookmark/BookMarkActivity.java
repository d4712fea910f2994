/*
 * Hosts a two-page pager of bookmarks and history, with a sliding indicator under the tab labels
 * and a selection mode for moving and deleting bookmarks. onCreate looks up the views and starts a
 * WidthWaitThread, while the tabs are built by setupTabs and the clicks wired by bindListeners,
 * neither of which this class calls itself. The bookmark page, the current selection and the
 * moveChanged and needRefresh flags are static, so BookMarkMoveToFolder reads the same selection
 * and onResume reconciles the list when this screen comes back. Every click lands in onClick,
 * which dispatches on view id.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.AddMainAppActivity;
import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.util2.VideoLog;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.ui.sliplist.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookMarkActivity extends BaseActivity implements View.OnClickListener, IndexSelectListener {

    /**
     * Items picked in selection mode; shared statically with BookMarkMoveToFolder, which reads it
     * to build its folder list, and replaced with a fresh list in onDestroy.
     */
    public static List selectedItems = new ArrayList();
    /**
     * Static, so it survives repeated setupTabs calls: createPage builds it only while it is null,
     * and onDestroy sets it back to null.
     */
    public static BookMarkView bookMarkView;
    public static TextView moveText, removeText, selectAllText, selectAmountText;
    /**
     * When true, onResume drops the selected items from the visible list and leaves selection
     * mode; this class only ever resets it to false.
     */
    public static boolean moveChanged = false;
    /**
     * When true, onResume reloads the current folder and clears the selection before any other
     * reconciliation; it is reset to false in onResume and onDestroy.
     */
    public static boolean needRefresh = false;
    TextView bookmarkTab, historyTab;
    LinearLayout titleBackLayout;
    ImageView closeButton;
    ImageView indicator;
    HistoryView historyView;
    public TextView titleText;
    Animation pushInAnimation, pushOutAnimation;
    Handler handler = new BookMarkInitHandler(BookMarkActivity.this);
    /**
     * Left margin of the indicator; initIndicator sets it to 0, and switchTab computes one tab
     * step as offset * 2 + indicatorWidth.
     */
    private int offset = 0;
    private int indicatorWidth;
    /**
     * Index of the page shown, changed only through setCurrentPage; onClick compares against it to
     * ignore taps on the tab already open.
     */
    private int currentTab;
    /**
     * Number of pages passed to setupTabs; switchTab only builds an indicator animation for 2 or
     * 3.
     */
    private int tabCount;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private LinearLayout backNoDataLayout;
    private LinearLayout historyBackLayout;
    private ImageView historyClearButton;
    private ImageView moveButton, editButton, addButton, menuButton, customNavButton, deleteButton;
    private LinearLayout titleLayout;
    private BookMarkPopup popup;
    private Animation.AnimationListener animationListener;

    private RelativeLayout bottomLayout;
    private ViewPager.OnPageChangeListener pageChangeListener = new BookMarkPageChangeListener(this);
    /**
     * Last state given to onIndexSelected, SHOW_STATE or HIDE_STATE; restoreBookMarkPanel sets it
     * back to HIDE_STATE.
     */
    private int pageState = BookMarkView.HIDE_STATE;
    public int selectMode = 0;// 1: 选择模式
    public RelativeLayout addLayout, addPanel, historyPanel, editLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bookmark);
        initViews();
        inflater = LayoutInflater.from(BookMarkActivity.this);
        WidthWaitThread wi = new WidthWaitThread(BookMarkActivity.this);
        wi.start();

    }

    /**
     * Looks up every view the activity touches, creates the popup and the two bottom-panel
     * animations, and marks the bookmark tab selected; no click listeners are attached here, that
     * is left to bindListeners.
     */
    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.tab_detail_mid);
        viewPager = (ViewPager) findViewById(R.id.content);

        titleLayout = (LinearLayout) findViewById(R.id.rl_title);
        moveText = (TextView) findViewById(R.id.tv_move);
        removeText = (TextView) findViewById(R.id.tv_remove);
        selectAllText = (TextView) findViewById(R.id.tv_selectall);
        // Entry 0 of bookmark_title is the select-all label; the tv_selectall case tells its two
        // states apart by comparing the label with entries 0 and 1.
        String[] ss = this.getResources().getStringArray(R.array.bookmark_title);
        selectAllText.setText(ss[0]);

        selectAmountText = (TextView) findViewById(R.id.bookmark_select_amount);
        closeButton = (ImageView) findViewById(R.id.bookmark_close);

        titleBackLayout = (LinearLayout) findViewById(R.id.bookmark_title_back);
        backNoDataLayout = (LinearLayout) findViewById(R.id.bookmark_title_back_nodata);

        titleText = (TextView) findViewById(R.id.tv_title);
        bookmarkTab = (TextView) findViewById(R.id.bookmark_time);
        historyTab = (TextView) findViewById(R.id.bookmark_favorite);
        indicator = (ImageView) findViewById(R.id.iv_type);

        addLayout = (RelativeLayout) findViewById(R.id.rl_bookmark_add);
        addPanel = (RelativeLayout) findViewById(R.id.tab_detail_add);
        editLayout = (RelativeLayout) findViewById(R.id.rl_bookmark_edit);

        historyPanel = (RelativeLayout) findViewById(R.id.first);
        moveButton = (ImageView) findViewById(R.id.tab_detail_move);
        editButton = (ImageView) findViewById(R.id.tab_detail_edit);
        addButton = (ImageView) findViewById(R.id.tab_detail_add_btn);
        menuButton = (ImageView) findViewById(R.id.tab_detail_menu);
        customNavButton = (ImageView) findViewById(R.id.tab_detail_customnav);
        deleteButton = (ImageView) findViewById(R.id.tab_detail_delete);
        historyBackLayout = (LinearLayout) findViewById(R.id.history_backline);
        historyClearButton = (ImageView) findViewById(R.id.history_clear);
        popup = new BookMarkPopup(this);
        bookmarkTab.setText(getResources().getString(R.string.bookmarks));
        historyTab.setText(getResources().getString(R.string.historys));
        // 设置动画
        pushInAnimation = AnimationUtils.loadAnimation(this, R.anim.mp_anim_push_bottom_in);
        pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.mp_anim_push_bottom_out);
        // One listener serves both the push-in and push-out animations; bindListeners attaches it
        // to each.
        animationListener = new AnimationStateListener(this);

        bookmarkTab.setSelected(true);

    }

    @SuppressWarnings("unused")
    public void setResultToMain(int flag, String strdata) {

        // Sends the chosen URL and type as a broadcast with the action controller_action rather
        // than as an activity result; flag is only logged and sent as bookmark_type_key.
        Log.i("BookMarkActivity", "setResultToMain enterHomePageTimer:" + flag + "strdata:" + strdata);
        Intent intent = new Intent();
        intent.putExtra("bookmark_url_key", strdata);
        intent.putExtra("bookmark_type_key", flag);
        intent.setAction("controller_action");
        this.sendBroadcast(intent);
    }

    /**
     * Routes every clickable view to onClick and wires the popup callbacks and the animation
     * listener; it must run after initViews, since every field it touches is set there.
     */
    final void bindListeners() {

        bookmarkTab.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        backNoDataLayout.setOnClickListener(this);
        moveText.setOnClickListener(this);
        removeText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        selectAmountText.setOnClickListener(this);
        customNavButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        historyBackLayout.setOnClickListener(this);
        historyClearButton.setOnClickListener(this);
        popup.setItemSelectedListener(new ToolbarCallback(this));
        popup.setDismissListener(new ThemeBackgroundCallback(this));
        pushInAnimation.setAnimationListener(animationListener);
        pushOutAnimation.setAnimationListener(animationListener);
    }

    /**
     * Shows the edit bar and title bar in place of the add bar, with move and remove greyed and
     * unclickable until something is picked, and the counter reading 0/N for the N items in the
     * current folder.
     */
    private void enterSelectionMode() {
        // 進入選擇模式
        selectMode = 1;
        editLayout.setVisibility(View.VISIBLE);
        // AppState.initialized is raised before refreshFolder, so the folder reloads with the flag
        // already on.
        AppState.initialized = true;
        bookMarkView.refreshFolder(bookMarkView.currentFolderId);
        bookMarkView.adapter.notifyDataSetChanged();
        bookMarkView.adapter.notifyDataSetInvalidated();

        addLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);

        moveText.setTextColor(Color.rgb(200, 200, 200));
        moveText.setClickable(false);

        removeText.setTextColor(Color.rgb(200, 200, 200));
        removeText.setClickable(false);
        selectedItems.clear();
        selectAmountText.setText("0/" + bookMarkView.items.size());

    }

    /**
     * Reverses enterSelectionMode: drops the selection, restores the select-all label and the add
     * bar, lowers AppState.initialized and reloads the current folder; switchTab calls it on every
     * tab change, so a selection never carries over between pages.
     */
    public void exitSelectionMode() {
        // 退出選擇模式
        selectMode = 0;
        selectedItems.clear();
        titleLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        String[] ss = this.getResources().getStringArray(R.array.bookmark_title);
        selectAllText.setText(ss[0]);
        AppState.initialized = false;
        // exit select mode refresh ui
        bookMarkView.refreshFolder(bookMarkView.currentFolderId);
        bookMarkView.adapter.notifyDataSetChanged();
        bookMarkView.adapter.notifyDataSetInvalidated();
    }

    /**
     * Back finishes the activity, yet the event still goes on to super.onKeyDown, as every other
     * key does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The two tab cases act only when the tapped tab is not already current, and they set the
     * label highlight again after switchTab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmark_time:
                if (currentTab != 0) {
                    switchTab(0, true);
                    bookmarkTab.setSelected(true);
                    historyTab.setSelected(false);
                }
                break;
            case R.id.bookmark_favorite:
                if (currentTab != 1) {
                    switchTab(1, true);
                    bookmarkTab.setSelected(false);
                    historyTab.setSelected(true);
                }
                break;
            case R.id.bookmark_title_back_nodata:
                // 在根目录时退出，否则回到上一级
                if (bookMarkView.currentFolderId == -1) {
                    finish();
                } else {
                    Log.e("BookMarkActivity", "firView.now_foldid:" + bookMarkView.currentFolderId);
                    bookMarkView.goBack();
                }
                break;
            case R.id.bookmark_title_back:
                // 退出选择模式
                exitSelectionMode();
                break;
            case R.id.tv_remove: // 移除
                if (selectedItems.size() > 0) {
                    // 移除收藏
                    for(int i=0;i<selectedItems.size();i++){
                       new BookmarkDao(this).removeBookmark((BrowserItem)selectedItems.get(i));
                       ((BrowserItem)selectedItems.get(i)).setFolder(false);
                       bookMarkView.items.remove(selectedItems.get(i));
                    }
                    selectedItems.clear();
                    bookMarkView.adapter.notifyDataSetChanged();
                }
                // 重新記算選中數
                selectAmountText.setText("0/" + bookMarkView.items.size());
                break;
            case R.id.tv_move: // 移动
                // 弹出文件夹选择列表
                Intent moveTo = new Intent(this, BookMarkMoveToFolder.class);
                startActivity(moveTo);
                break;
            case R.id.tv_selectall: // 全选

                String[] sss = this.getResources().getStringArray(R.array.bookmark_title);
                // The label doubles as state: while it shows entry 0 the tap selects every item,
                // otherwise it deselects them all.
                if (selectAllText.getText().equals(sss[0])) {// 全选
                    selectAllText.setText(sss[1]);
                    selectedItems.clear();
                    // Every item in the folder is copied into the selection and flagged with
                    // setFolder(true); with 5 items the counter becomes 5/5.
                    selectedItems.addAll(bookMarkView.items);
                    selectAmountText.setText(bookMarkView.items.size() + "/"
                            + bookMarkView.items.size());

                    for (BrowserItem item : bookMarkView.items) {
                        item.setFolder(true);
                    }
                    // Move and remove act on a selection, so they are enabled as a row tap does.
                    moveText.setTextColor(Color.rgb(102, 102, 102));
                    moveText.setClickable(true);
                    removeText.setTextColor(Color.rgb(102, 102, 102));
                    removeText.setClickable(true);
               } else {// 全不选
                    moveText.setTextColor(Color.rgb(200, 200, 200));
                    moveText.setClickable(false);
                    removeText.setTextColor(Color.rgb(200, 200, 200));
                    removeText.setClickable(false);
                    selectAmountText.setText("0/" + bookMarkView.items.size());
                    selectAllText.setText(sss[0]);
                    // Only the items still in the selection are unflagged before it is emptied.
                    for (BrowserItem item : (List<BrowserItem>) selectedItems) {
                        item.setFolder(false);
                    }
                    selectedItems.clear();
                }
                bookMarkView.adapter.notifyDataSetChanged();
                bookMarkView.adapter.notifyDataSetInvalidated();
                break;
            case R.id.bookmark_close: // 取消所有选中
                // Clears the selection without leaving selection mode: the label, the counter and
                // the move and remove buttons return to their state on entering the mode.
                String[] titles = this.getResources().getStringArray(R.array.bookmark_title);
                selectAllText.setText(titles[0]);
                for (BrowserItem item : (List<BrowserItem>) selectedItems) {
                    item.setFolder(false);
                }
                moveText.setTextColor(Color.rgb(200, 200, 200));
                moveText.setClickable(false);
                removeText.setTextColor(Color.rgb(200, 200, 200));
                removeText.setClickable(false);
                selectAmountText.setText("0/" + bookMarkView.items.size());
                selectedItems.clear();
                bookMarkView.adapter.notifyDataSetChanged();
                bookMarkView.adapter.notifyDataSetInvalidated();
                break;
            case R.id.tab_detail_edit: // 进入选择模式
                enterSelectionMode();
                break;

            case R.id.tab_detail_delete: // 删除选中收藏
            	// The dialog gets the bookmark page and a ConfirmClearListener, which carries out
            	// the action on confirmation.
            	BookMarkDialogs.showDeleteDialog(this,bookMarkView, new ConfirmClearListener(this));
           
                break;
            case R.id.tab_detail_add_btn:// 底部+ 新建收藏夹
                // Passes the folder being viewed as folderid, with enterHomePageTimer set to 1.
                Intent homeIntent = new Intent();
                homeIntent.setClass(BookMarkActivity.this, AddMainAppActivity.class);
                homeIntent.putExtra("enterHomePageTimer", 1);
                homeIntent.putExtra("folderid", bookMarkView.currentFolderId);
                startActivity(homeIntent);
                break;
            case R.id.tab_detail_move:// 底部移动
                // 获取要移动的文件夹名称
            	String[] folders=null;
            	int folderCount=0;
            	for(BrowserItem item:bookMarkView.items){
            		if(item.getType()==2){
            			folderCount++;
            		}
            	}
            	folders=new String[folderCount];
            	int index=0;
            	for(BrowserItem item:bookMarkView.items){
            		if(item.getType()==2){
            			folders[index]=item.getUrl();
            			index++;
            		}
            	}
                
                // The dialog opens with an empty name, and NewFolderInputListener receives the
                // input.
                String fname="";
                BookMarkDialogs.showMoveDialog(this, fname,new NewFolderInputListener(this),folders);
                break;
            case R.id.tab_detail_menu:
                showBookMarkPanel();
                break;
            case R.id.tab_detail_customnav:
                // Slides the list out; its animation end then slides the add panel up.
                bookMarkView.hideList();
                break;
            case R.id.bookmark_select_amount:
                // The counter opens the popup beneath itself and is highlighted; the popup's
                // dismiss callback is set in bindListeners.
                popup.showBelow(selectAmountText);
                selectAmountText.setBackgroundResource(R.drawable.highlight_bg);
                break;
            case R.id.history_backline:
                finish();
                break;
            case R.id.history_clear:
                showClearDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation with cancel and delete buttons; the clearing itself is done by
     * ClearHistoryListener.
     */
    private void showClearDialog() {
        Resources res = getResources();
        Dialogs.showAlertDialog(
                this
                , null
                , res.getString(R.string.history_clear_confirm)
                , null
                , res.getString(R.string.common_cancel)
                , res.getString(R.string.common_delete)
                , new ClearHistoryListener(this));
    }

    /**
     * Builds count pages, drops any views the pager already holds, installs a new adapter showing
     * page 0 and listens for swipes. initIndicator runs first and reads the indicator width, which
     * is 0 until the view has been laid out.
     */
    final void setupTabs(int count) {

        tabCount = count;
        initIndicator();
        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            list.add(createPage(i));
        }

        viewPager.removeAllViews();

        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    /**
     * Page 0 is the bookmark view and page 1 the history view, each made once and then reused; any
     * other position gets an empty View. The bookmark view is given this activity as its listener.
     */
    private View createPage(int position) {
        View view = null;

        if (position == 0) {
            if (bookMarkView == null) {
                bookMarkView = new BookMarkView(this, null, 1);
                bookMarkView.setOnChangeTitleListener(this);
            }
            view = bookMarkView;
        } else if (position == 1) {
            if (historyView == null) {
                historyView = new HistoryView(this, null, 1);
            }
            view = historyView;
        } else {
            view = new View(this);
        }
        return view;

    }

    // 标词初始化
    private void initIndicator() {
        // Records the indicator width and puts the indicator back at the left edge with a
        // translation of offset, which is 0.
        indicatorWidth = indicator.getWidth();
        offset = 0;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        indicator.setImageMatrix(matrix);
    }

    /**
     * viewPager滑动
     */

    @SuppressWarnings("deprecation")
    void switchTab(int position, boolean dt) {

        // Leaves selection mode, then builds a translation of the indicator from the current tab's
        // slot to the new one. One slot is offset * 2 + indicatorWidth, so with offset 0 and a
        // width of 120, going from tab 0 to 1 slides from 0 to 120, and with three tabs going from
        // tab 2 to 0 slides from 240 to 0.
        exitSelectionMode();
        Animation animation = null;

        if (tabCount == 2) {

            int one = offset * 2 + indicatorWidth;

            switch (position) {
                case 0:

                    if (this.currentTab == 1) {

                        animation = new TranslateAnimation(one, 0, 0, 0);
                        bookmarkTab.setSelected(true);
                        historyTab.setSelected(false);
                    }
                    break;
                case 1:

                    if (this.currentTab == 0) {

                        animation = new TranslateAnimation(offset, one, 0, 0);
                        bookmarkTab.setSelected(false);
                        historyTab.setSelected(true);
                    }

                    break;
            }

        } else if (tabCount == 3) {

            int one = offset * 2 + indicatorWidth;
            int two = one * 2;

            switch (position) {
                case 0:

                    if (this.currentTab == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        bookmarkTab.setSelected(true);
                        historyTab.setSelected(false);
                    } else if (this.currentTab == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:

                    if (this.currentTab == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                        bookmarkTab.setSelected(false);
                        historyTab.setSelected(true);
                    } else if (this.currentTab == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:

                    if (this.currentTab == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);

                    } else if (this.currentTab == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);

                    }
                    break;

            }

        }
        setCurrentPage(position);
        // When dt is true the tab labels are set here directly; otherwise a
        // TabSwitchAnimationListener holding the position is attached to the animation instead.
        if (dt) {
            switch (position) {
                case 0:
                    bookmarkTab.setSelected(true);
                    historyTab.setSelected(false);
                    break;
                case 1:
                    bookmarkTab.setSelected(false);
                    historyTab.setSelected(true);
                    break;

                default:
                    break;
            }
        } else {
            animation.setAnimationListener(new TabSwitchAnimationListener(this,position));
        }

        // setFillAfter keeps the indicator at its end position once the 300 ms slide finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        indicator.startAnimation(animation);

    }

    /**
     * The pager page, currentTab and the bottom panels are updated together so they stay in step.
     */
    private void setCurrentPage(int position) {

        viewPager.setCurrentItem(position);
        currentTab = position;
        updatePanels(position);
    }

    /**
     * Page 0 hides the history panel and restores the bookmark bars; any other page hides both add
     * panels and shows the history panel.
     */
    private void updatePanels(int position) {

        if (position == 0) {
            historyPanel.setVisibility(View.GONE);
            if (pageState == BookMarkView.HIDE_STATE) {
            }
            restoreBookMarkPanel();
            return;
        }

        addPanel.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        historyPanel.setVisibility(View.VISIBLE);

    }

    /**
     * 右滑菜单显示隐藏实现
     */
    @Override
    public void onIndexSelected(int index) {
        // SHOW_STATE makes the add panel visible before sliding it in; any other state only starts
        // the slide-out and leaves visibility unchanged here.
        pageState = index;
        if (index == BookMarkView.SHOW_STATE) {
            addPanel.setVisibility(View.VISIBLE);
            addPanel.startAnimation(pushInAnimation);
        } else {
            addPanel.startAnimation(pushOutAnimation);
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static state so a later instance starts clean; the try lets a failure
        // such as bookMarkView being null only be logged, and super.onDestroy still runs.
        Log.i("BookMarkActivity", "onDestroy");
        try {
            AppState.initialized = false;
            moveChanged = false;
            needRefresh = false;
            selectedItems = new ArrayList();
            selectAmountText.setText("0/" + bookMarkView.items.size());
            bookMarkView = null;
            historyView = null;
        } catch (Exception e) {
            VideoLog.error("bookmark \u7ed3\u675f\u65f6\u8d44\u6e90\u521d\u59cb\u5316\u5931\u8d25");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // night mode
        boolean nightModeOn = AppPreferences.isNightMode(this);
        if (nightModeOn) {
            GlobalApplication.setBottomBarVisible(this, bottomLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, bottomLayout, false);
        }

        if (needRefresh) {
            if (bookMarkView != null) {
                bookMarkView.refreshFolder(bookMarkView.currentFolderId);
                selectedItems.clear();
            }
            needRefresh = false;
        }

        Log.i("BookMarkActivity", "onresuem move_change:" + moveChanged);
        // After a move, the moved items are taken out of the list and selection mode ends.
        if (bookMarkView != null && moveChanged) {

            for (int i = 0; i < selectedItems.size(); i++) {
                bookMarkView.items.remove(selectedItems.get(i));
            }
            selectedItems.clear();
            bookMarkView.adapter.notifyDataSetChanged();
            exitSelectionMode();
            moveChanged = false;
        } else if (bookMarkView != null && bookMarkView.adapter != null) {
            // Otherwise each selected item is flagged again in the current list, matched by getId
            // rather than by reference, so a reloaded item with the same id is marked too; the
            // inner loop stops at the first match.
            for (int i = 0; i < selectedItems.size(); i++) {
                for (int j1 = 0; j1 < bookMarkView.items.size(); j1++) {
                    if (((BrowserItem) selectedItems.get(i)).getId()
                            == bookMarkView.items.get(j1).getId()) {
                        bookMarkView.items.get(j1).setFolder(true);
                        break;
                    }
                }
            }
            bookMarkView.adapter.notifyDataSetChanged();
         
        }
    }

    /**
     * Starts the add panel's slide-out through onIndexSelected and shows the bookmark list.
     */
    final void showBookMarkPanel() {
        onIndexSelected(BookMarkView.HIDE_STATE);
        bookMarkView.setListVisible(true);
    }

    private void restoreBookMarkPanel() {
        // Puts the bookmark page back to its resting state: add panel hidden, add bar and list
        // shown.
        pageState = BookMarkView.HIDE_STATE;
        addPanel.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        bookMarkView.setListVisible(true);
    }

}
