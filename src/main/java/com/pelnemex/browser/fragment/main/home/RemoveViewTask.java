/*
 * Tears down the drag overlay: it removes the overlay from the home container, undoes any pending
 * scroll, and resets the tapped view, the adapter and the eventListener state. Nothing happens
 * when dragOverlay is null, as it is after a successful earlier run.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppLogger;

class RemoveViewTask implements Runnable {
    final RemoveViewCallback callback;

    RemoveViewTask(RemoveViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.dragOverlay != null)
        {
            // A failure during removal is only logged; the reset steps after the catch still run.
            try {
                Log.i("AppFragment", "remove allmainView!!!!");
                if (callback.fragment.tabHomeFragment.getContainerLayout() != null)
                    callback.fragment.tabHomeFragment.getContainerLayout().removeView(callback.fragment.dragOverlay); // 从容器中移除拖拽预览View
                if (callback.fragment.pendingScrollY != 0)
                {
                    // Scrolls back by the stored amount over 300 ms, e.g. a pendingScrollY of 200
                    // scrolls by -200; zeroing it afterwards means it is undone only once.
                    callback.fragment.appGridView.smoothScrollBy(-callback.fragment.pendingScrollY, 300);  // 平滑滚动到新的位置
                    callback.fragment.pendingScrollY = 0;
                }
                callback.fragment.dragOverlay = null;
            }
            catch (Exception e)
            {
                AppLogger.error("文件夹消失出错，该view 不存在 ");
            }

            callback.view.findViewById(R.id.item_foreground_image).setPressed(false);  // 取消按下状态
            callback.fragment.appAdapter.notifyDataSetChanged();  // 通知适配器数据变更
            // These true values pair with the false ones sent for 4113 in ItemClickListener and
            // for 4098 in DelayedItemClickTask.
            callback.fragment.eventListener.onResult(4113, true);
            callback.fragment.eventListener.onResult(4098, true);

        }
    }
}
