/*
 * Runs 100 ms after ItemClickListener handles an index-2 item. It sends code 4098 with false
 * through the fragment's eventListener, then shows the drop preview for the tapped position and
 * view.
 */
package com.pelnemex.browser.fragment.main.home;

import android.view.View;

class DelayedItemClickTask implements Runnable {
    final ItemClickListener clickListener; // 点击事件监听器
    final int position;  // 点击项的位置
    final View view;  // 点击项的视图

    DelayedItemClickTask(ItemClickListener listener, int position, View view) {
        this.clickListener = listener;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        clickListener.fragment.eventListener.onResult(4098, false);

        // 显示一个拖动预览
        clickListener.fragment.showDropPreview(position, view);
    }
}
