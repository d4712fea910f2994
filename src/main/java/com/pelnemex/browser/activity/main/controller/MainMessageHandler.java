/*
 * Handles messages posted to the given looper by switching on msg.what. Code 137 shows or hides
 * the view's mask from the download counts. The popup menu item ids each start an activity, toggle
 * night mode, close the activity, copy or bookmark the current tab's address, capture the view as
 * a bitmap, or reload the current tab. It reads and drives the shared controller state (activity,
 * view, tabs, listener) and touches controller.view directly, so the looper must belong to the
 * thread that created that view. Unknown codes are ignored.
 */
package com.pelnemex.browser.activity.main.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.browser.R;
import com.pelnemex.browser.SettingActivity;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.downloadmanger.DownloadMangerActivity;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.ui.LocalSearch;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;
import com.pelnemex.browser.ui.bookmark.BookMarkDialogs;
import com.pelnemex.browser.util.AppLog;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.StringUtils;

class MainMessageHandler extends Handler {
    final MainController controller;

    MainMessageHandler(MainController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 137: {
                try {
                    //检测是否有下载进行中
                    int unReadCount = DownloadManager.getInstance().countUnreadCompleted() + DownloadManager.getInstance().countUnreadDownloading();

                    AppLogger.info("新下载 ： count：" + unReadCount);
                    // The mask shows while any completed-but-unread or still-downloading item is
                    // counted; for example, 0 completed plus 1 downloading gives 1, which shows
                    // it.
                    if (unReadCount > 0) {
                        this.controller.view.setMaskVisible(true);
                    } else {
                        this.controller.view.setMaskVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case R.id.popup_menu_page_one_forward: {
                Intent mainIntent = new Intent(controller.activity, BookMarkActivity.class);
                // Started for a result with request code 257, so the outcome comes back through
                // the activity's onActivityResult.
                controller.activity.startActivityForResult(mainIntent, 257);
                break;
            }
            case R.id.popup_menu_page_one_shortcut: {
                Intent addTabIntent = new Intent(controller.activity, LocalSearch.class);
                controller.activity.startActivity(addTabIntent);
                break;
            }
            case R.id.popup_menu_page_one_new_tab: {
                Intent mainIntent = new Intent(controller.activity, DownloadMangerActivity.class);
                controller.activity.startActivity(mainIntent);
                break;
            }
            case R.id.popup_menu_page_one_setting: {
                Intent mainIntent = new Intent(controller.activity, SettingActivity.class);
                controller.activity.startActivity(mainIntent);
                break;
            }
            case R.id.popup_menu_page_two_item_night_mode: {
                // setNightOrLightMode always receives the inverse of the stored preference, so
                // each such message toggles the mode.
                if (!AppPreferences.isNightMode(controller.activity))//判断是否白天模式
                {
                    controller.view.setNightOrLightMode(true);
                } else {
                    controller.view.setNightOrLightMode(false);
                }
                break;
            }
            // Uses the same request code 257 as the bookmarks item, so only the "His_KEY"
            // extra of 1 tells this request apart.
            case R.id.popup_menu_page_one_item_home: {
                Intent mainIntent = new Intent(controller.activity, BookMarkActivity.class);
                mainIntent.putExtra("His_KEY", 1);
                controller.activity.startActivityForResult(mainIntent, 257);
                break;
            }
            case R.id.popup_menu_page_two_item_rotate: {
                controller.closeActivity();
                break;
            }
            case R.id.popup_menu_page_one_timing_exit: {
                TabFragment mCurrentTab = controller.tabs.getCurrentTab();
                if (mCurrentTab != null) {
                    // The copied text is the current URL, a space, the saved URL, and then the
                    // app's full name and download address in parentheses; nothing is copied when
                    // no tab is current.
                    StringUtils.copyToClipboard(mCurrentTab.getCurrentUrl() + " " + mCurrentTab.getSavedUrl() + "(" +
                            controller.activity.getResources().getString(R.string.app_full_name) + " " +
                            controller.activity.getResources().getString(R.string.app_dowmload_url) + ")", controller.activity);
                }
                break;
            }
            // Opens the add-bookmark dialog with the current tab's address and title; the result is handled by
            // the controller's listener.
            case R.id.popup_menu_page_one_item_backward: {
                TabFragment mCurrentTab = controller.tabs.getCurrentTab();
                if (mCurrentTab != null) {
                    BookMarkDialogs.showEditDialog(controller.activity, mCurrentTab.getSavedUrl(), mCurrentTab.getCurrentUrl(), controller.listener);
                }
                break;
            }
            case R.id.popup_menu_page_two_item_night: {
                // The old cache is destroyed first so that buildDrawingCache captures the view as
                // it looks now rather than a stale bitmap; getDrawingCache can still return null,
                // for example for a zero-sized view, and then only a warning is logged.
                controller.view.destroyDrawingCache();
                controller.view.setDrawingCacheEnabled(true);
                controller.view.buildDrawingCache();
                final Bitmap bitmap = controller.view.getDrawingCache();
                if (bitmap != null) {
                    controller.openCropScreen(bitmap);
                } else {
                    AppLog.warn("截图图片为空噢..........");
                }
                break;
            }
            case R.id.popup_menu_page_one_item_refresh: {
                TabFragment mCurrentTab = controller.tabs.getCurrentTab();
                if (mCurrentTab != null) {
                    // Only the current tab is reloaded; when no tab is current the message does
                    // nothing.
                    mCurrentTab.reloadPage();
                }
                break;
            }
        }
    }
}
