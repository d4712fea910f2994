/*
 * Keeps the download screen in step with the ViewPager: selecting a page stores its index and
 * switches the tab. Page 1 hides the bottom menu and the badge, marks every completed record read
 * and saves the records; any other page shows the bottom menu again. Scroll callbacks are ignored.
 */
package com.pelnemex.browser.downloadmanger;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadMangerActivity activity;

    PageChangeListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.switchTab(position,false);
        if (position == 1) {
            //如果是已完成页面，则隐藏底部菜单
            activity.bottomLayout.setVisibility(View.GONE);
            DownloadManager.getInstance().setCompletedReadFlags(true);
            Log.i("DownloadMangerActivity","gone 掉了");
            activity.badgeText.setVisibility(View.GONE);
            DownloadManager.getInstance().getRecordInfo().save();
        } else {
            //如果是正在下载页面，则显示底部菜单
            activity.bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
