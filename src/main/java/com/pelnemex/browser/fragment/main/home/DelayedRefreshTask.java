/*
 * Second step of ReloadDataTask: once the data manager has refreshed, it rebuilds the fragment's
 * adapter so the grid picks up the new data.
 */
package com.pelnemex.browser.fragment.main.home;

class DelayedRefreshTask implements Runnable {
    final ReloadDataTask task;

    DelayedRefreshTask(ReloadDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 重新加载适配器，刷新界面
        task.fragment.reloadAdapter();
    }
}
