/*
 * Timer callback armed by DragTouchListener 300 ms after a move. Timer runs it on its own
 * background thread, so it only posts MoveTaskRunnable to the fragment's handler, which does the
 * update there.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;

import java.util.TimerTask;

class MoveTimerTask extends TimerTask {
    final DragTouchListener dragTouchListener;
    final int x; // 目标位置的X坐标
    final int y; // 目标位置的Y坐标

    MoveTimerTask(DragTouchListener listener, int x, int y) {
        this.dragTouchListener = listener;
        this.x = x;
        this.y = y;
    }

    public void run() {
        Log.i("AppFragment", "移动任务执行");
        dragTouchListener.fragment.handler.postDelayed(new MoveTaskRunnable(this), 1);
    }
}
