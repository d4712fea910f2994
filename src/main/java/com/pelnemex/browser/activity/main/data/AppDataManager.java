/*
 * Process-wide holder of two site lists: a lazily built default-site list and a bookmark list
 * reloaded by refresh, which also tells the registered MainController that its data changed.
 */
package com.pelnemex.browser.activity.main.data;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.util.BrowserDataUtils;
import com.pelnemex.browser.util2.VideoLog;

import java.util.List;

public class AppDataManager {

    /**
     * The single instance comes from AppDataManagerHolder and is created when that class first
     * loads.
     */
    public static AppDataManager getInstance() {
        return AppDataManagerHolder.INSTANCE;
    }
    MainController mainView;

    public void setMainView(MainController mainView) {
        this.mainView = mainView;
    }

    public void refresh() {
        VideoLog.info("刷新所有的app数据。更新数据");
        // Replaces the bookmark list on each call; getRefreshedList returns null until this has
        // run once.
        this.refreshedList = BrowserDataUtils.getBookmarks(GlobalApplication.getInstance());
        if (mainView != null) {
            mainView.markDataChanged();
        }
    }

    public List appList;

    public List getAppList() {
        // Built once and then cached, so a later setMainView does not rebuild it; without a view
        // or activity, null is passed as the context.
        if (appList == null) {
            if (mainView != null && mainView.getActivity() != null) {
                appList = BrowserDataUtils.getDefaultSites(mainView.getActivity());
            } else {
                appList = BrowserDataUtils.getDefaultSites(null);
            }
        }
        return appList;
    }

    List<MainAppItem> refreshedList;

    public List<MainAppItem> getRefreshedList() {
        return refreshedList;
    }
}
