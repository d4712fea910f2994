/*
 * Refreshes AppDataManager's data on the running thread, then posts DelayedRefreshTask 10 ms
 * later, so reloadAdapter runs only after the refresh has returned.
 */
package com.pelnemex.browser.fragment.main.home;

import com.pelnemex.browser.activity.main.data.AppDataManager;

class ReloadDataTask implements Runnable {
    final AppFragment fragment;
    ReloadDataTask(AppFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {

        // 刷新数据
        AppDataManager.getInstance().refresh();
        fragment.handler.postDelayed(new DelayedRefreshTask(this), 10); // 延时后调用reloadAdapter()
    }
}
