/*
 * Runs on the handler's thread. It re-targets the drag from dragPosition to the position under the
 * coordinates captured when the timer was armed, then nulls scrollTimer so the next ACTION_MOVE
 * arms a new one.
 */
package com.pelnemex.browser.fragment.main.home;

class MoveTaskRunnable implements Runnable {
    final MoveTimerTask task; // 移动的定时器任务

    MoveTaskRunnable(MoveTimerTask timerTask) {
        task = timerTask;
    }

    public void run() {
        // 更新需要跟踪的项
        task.dragTouchListener.fragment.updateDragTarget(task.dragTouchListener.fragment.dragPosition, task.dragTouchListener.fragment.hitTestPosition(task.x, task.y));

        // 将定时器任务设为null，表示任务已结束
        task.dragTouchListener.fragment.scrollTimer = null;
    }
}
