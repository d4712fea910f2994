/*
 * Keeps the ordered list of browser tab fragments and the index of the selected one, capped at 10
 * tabs. New tabs go right after the current one and get increasing numeric ids. Adding returns the
 * new position but leaves currentIndex unchanged, so callers must select the new tab through
 * setCurrentIndex. Preview bitmaps live in the controller's cache, keyed "MemoryCacheKey_" plus
 * the tab id, except that the current tab uses the fixed key ending in -1.
 */
package com.pelnemex.browser.activity.main.controller;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.util.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabControl {

    MainController controller;
    List tabs = new ArrayList();
    int currentIndex = 0;
    /**
     * Ids are handed out in creation order and only ever incremented, so a removed tab's cache key
     * cannot clash with a later tab's.
     */
    long nextTabId = 4623L;

    public TabControl(MainController controller) {
        this.controller = controller;
        // The list starts with one tab at index 0 that has no URL and the package name as its
        // source.
        insertTab(null, 0, controller.getPackageName());
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public TabFragment getTab(int i) {
        if (i < 0 || i > tabs.size() - 1) {
            return null;
        } else {
            return (TabFragment) tabs.get(i);
        }
    }

    public Bitmap getCurrentPreview() {
        Bitmap previewBitmap = controller.getCachedBitmap("MemoryCacheKey_-1");
        if (previewBitmap == null) {
            previewBitmap = null;
        }
        return previewBitmap;
    }

    /**
     * Prefers the cached bitmap for that tab's id and falls back to the tab's own screenshot; i
     * must be in range, because tabs.get throws otherwise.
     */
    public Bitmap getTabPreview(int i) {
        Bitmap previewBitmap = controller.getCachedBitmap("MemoryCacheKey_" + ((TabFragment) tabs.get(i)).getTabId());
        if (previewBitmap == null) {
            previewBitmap = ((TabFragment) tabs.get(i)).getScreenshot();
        }
        return previewBitmap;
    }

    public List getTabs() {
        return tabs;
    }

    public void setCurrentIndex(int i) {
        Log.i("TabControl", "setTabIndex index :" + i);
        currentIndex = i;
    }

    public int addTab(String strUrl) {
        if (tabs.size() >= 10) {
            Toast.makeText(GlobalApplication.getInstance(), R.string.tab_limit, Toast.LENGTH_SHORT).show();
            return currentIndex;
        } else {
            insertTab(strUrl, currentIndex + 1, controller.getPackageName());
            // Example: with 3 tabs and currentIndex 1, the tab is inserted at 2 and 2 is returned;
            // once 10 tabs exist, no tab is added, a toast is shown and currentIndex is returned.
            return currentIndex + 1 > tabs.size() - 1 ? currentIndex : currentIndex + 1;
        }
    }

    public int addTabWithSource(String strUrl, boolean isMySelf) {
        if (tabs.size() >= 10) {
            Toast.makeText(GlobalApplication.getInstance(), R.string.tab_limit, Toast.LENGTH_SHORT).show();
            return currentIndex;
        } else {
            insertTab(strUrl, currentIndex + 1, isMySelf ? "by_self_open_other_tab" : "other_app");
            return currentIndex + 1 > tabs.size() - 1 ? currentIndex : currentIndex + 1;
        }
    }

    public void cacheTabs() {
        int i = 0;
        while (i < tabs.size()) {
            // The current tab's own-id entry is dropped because its preview is kept under the
            // fixed -1 key, while every other tab is cached under its own id.
            if (i == currentIndex)
                controller.removeCachedBitmap("MemoryCacheKey_" + ((TabFragment) tabs.get(i)).getTabId());
            else
                controller.cacheTabBitmap("MemoryCacheKey_" + ((TabFragment) tabs.get(i)).getTabId(), (TabFragment) tabs.get(i));
            i++;
        }
    }

    public void closeAllTabs() {
        for (Iterator iterator = tabs.iterator(); iterator.hasNext(); ((TabFragment) iterator.next()).destroyTab()) ;
        tabs.clear();
    }

    public void pauseAllTabs() {
        for (Iterator iterator = tabs.iterator(); iterator.hasNext(); ((TabFragment) iterator.next()).refreshHome()) ;
    }

    private void insertTab(String strUrl, int index, String source) {
        TabFragment tab = new TabFragment(controller.getActivity(), source, strUrl, "" + nextTabId);
        nextTabId++;
        // A negative index or one past the end appends the tab instead of throwing.
        if (index >= tabs.size() || index < 0) {
            Log.i("TabControl", "addNewTab 越界 index :" + index);
            tabs.add(tab);
        } else {
            Log.i("TabControl", "addNewTab index :" + index);
            tabs.add(index, tab);
        }
    }

    public boolean removeTab(int index) {
        boolean isOk = false;
        // 监测tab是否存在
        if (index < 0 || index > tabs.size() - 1) {
            AppLogger.errorTagged("TabControl", "移除tab时tabID有误!! index :" + currentIndex);
            isOk = false;
        } else {
            TabFragment tab = (TabFragment) tabs.get(index);
            if (tab == null) {
                AppLogger.errorTagged("TabControl", "移除tab时tab == null！！");
                isOk = false;
            } else {
                // 移除前先释放资源
                controller.removeCachedBitmap("MemoryCacheKey_" + tab.getTabId());
                // 先移除之后再释放资源
                tabs.remove(tab);
                tab.destroyTab();
                // 改变tab的选中状态
                if (index <= currentIndex) {
                    // Removing a tab before the selection shifts it left to keep the same tab
                    // selected, for example index 1 with currentIndex 3 gives 2. Removing the
                    // selected tab itself selects the one before it, and at index 0 this gives -1,
                    // for which getCurrentTab returns null.
                    currentIndex--;
                }
                isOk = true;
            }
        }

        return isOk;
    }

    public TabFragment getCurrentTab() {
        if (tabs.size() == 0 || currentIndex < 0 || currentIndex >= tabs.size()) {
            return null;
        }
        return getTab(currentIndex);
    }
}
