/*
 * Moves a floating drag view with the finger and decides where a dragged grid item lands.
 * ACTION_DOWN records the start point in AppFragment fields. ACTION_MOVE acts only while dragView
 * exists: it closes open menus, repositions the window-managed view and arms a 300 ms Timer that
 * re-targets the drag when the finger rests over one position. ACTION_UP ends the drag or drops
 * the item. All state lives on the fragment, shared with MoveTimerTask, MoveTaskRunnable and the
 * fragment's drop methods.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.browser.R;

import java.util.Timer;

class DragTouchListener implements View.OnTouchListener {
    final AppFragment fragment; // 外部类AppFragment的引用
    // 构造函数，初始化 fragment 变量
    DragTouchListener(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        Log.i("AppFragment", "dragTouchListener ontouch"); // 记录触摸事件

        // 处理不同类型的触摸事件
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Log.i("AppFragment", "手指放下");
                // 记录初始触摸坐标
                fragment.touchX = (int) motionEvent.getRawX();
                fragment.touchY = (int) motionEvent.getRawY();
                // touchX and touchY are the last seen point and advance on each move, while
                // dragColumn and moveCount keep the down point fixed for the 50 px menu check.
                fragment.dragColumn = fragment.touchX;
                fragment.moveCount = fragment.touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("AppFragment", "手指移动");
                // 处理拖动操作
                if (fragment.dragView != null) {
                    int currentX = (int) motionEvent.getRawX();
                    int currentY = (int) motionEvent.getRawY();

                    // 如果拖动距离大于一定值且有打开的菜单，则关闭菜单
                    if (Math.abs(fragment.dragColumn - currentX) > 50 || Math.abs(fragment.moveCount - currentY) > 50) {
                        // Reached when the finger is more than 50 px from the down point on either
                        // axis; e.g. down at (100, 200) and now at (160, 210) gives 60 on x, so
                        // open menus close.
                        if (fragment.folderMenu != null) {
                            fragment.folderMenu.dismiss();
                            fragment.folderMenu = null;
                        }

                        if (fragment.itemMenu != null) {
                            fragment.itemMenu.hide();
                            fragment.itemMenu = null;
                        }
                    }

                    // 更新拖动View的位置
                    if (fragment.dragView != null) {
                        // Before isDragging is set, the view follows relative motion: a move from
                        // touchX 100 to 130 shifts x by 30. Once dragging, it is centred on the
                        // finger, e.g. currentX 400 with dragItemWidth 120 gives x 340.
                        if (!fragment.isDragging) // 如果拖动未开始，更新累计的拖动距离
                        {
                            fragment.dragLayoutParams.x = fragment.dragLayoutParams.x + (currentX - fragment.touchX);
                            fragment.dragLayoutParams.y = fragment.dragLayoutParams.y + (currentY - fragment.touchY);
                            fragment.touchX = currentX;
                            fragment.touchY = currentY;
                        } else {
                            // 调整拖动View的位置，使用户手指拖拽时的中间为View的中心点
                            fragment.dragLayoutParams.x = currentX - fragment.dragItemWidth / 2;
                            fragment.dragLayoutParams.y = currentY - fragment.dragItemHeight / 2;
                        }

                        fragment.dragLayoutParams.alpha = 0.8F; // 设置透明度

                        // 更新拖动View的布局
                        fragment.windowManager.updateViewLayout(fragment.dragView, fragment.dragLayoutParams);
                    }

                    // Stops the hover animation on the child at folderHoverPosition once the
                    // halved hit-test result no longer equals it.
                    if (fragment.folderHoverPosition != -1 && fragment.hitTestPosition(currentX, currentY) / 2 != fragment.folderHoverPosition)
                    {
                        // 目前的悬停项已经不是原来的了
                        fragment.appGridView
                                .getChildAt(fragment.folderHoverPosition).findViewById(R.id.item_foreground_image).clearAnimation();
                    }

                    // The timer keeps this event's coordinates; if it fires 300 ms later,
                    // MoveTaskRunnable re-targets the drag and clears scrollTimer.
                    if (fragment.scrollTimer == null) {
                        // 延时0.3秒之后存入底层对应的Item项
                        fragment.scrollTimer = new Timer();

                        // 定时更新需要跟踪的项
                        fragment.scrollTimer.schedule(new MoveTimerTask(this, currentX, currentY), 300);
                    } else if (fragment.scrollTimer != null) {
                        // hoverPosition still holds the previous event's hit position here, so a
                        // change of position cancels the pending re-target and the next move arms
                        // a fresh timer.
                        if (fragment.hitTestPosition(currentX, currentY) != fragment.hoverPosition) {
                            fragment.scrollTimer.cancel();
                            fragment.scrollTimer = null;
                        }
                    }

                    fragment.hoverPosition = fragment.hitTestPosition(currentX, currentY);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("AppFragment", "手指松开");
                if (fragment.dragView == null)
                    return false;
                else if (fragment.itemMenu != null || fragment.folderMenu != null) {
                    Log.e("AppFragment", "搞毛线怎么进这里");
                    // A menu still open at release means no drop, so the drag is ended with false
                    // instead.
                    fragment.endDrag(false);
                } else {
                    // 获取当前触摸的坐标
                    int currentX = (int) motionEvent.getRawX();
                    int currentY = (int) motionEvent.getRawY();

                    // 执行拖放操作
                    fragment.dropItem(currentX, currentY, fragment.dragPosition);
                }
                break;
        }
        // Consumes the event only while a drag view exists after handling it; otherwise the touch
        // is left to other handlers.
        return (fragment.dragView != null);
    }
}
