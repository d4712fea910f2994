/*
 * Tracks a finger on a page grid while a long-press drag copy exists. On down it records the start
 * point. On move it keeps the floating copy centred under the finger, and once the finger has
 * moved more than 50 px on either axis it hands the drag off exactly once. On up it removes the
 * copy.
 */
package com.pelnemex.browser.ui.mainview;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {

    final MainViewLayout owner;
    GridTouchListener(MainViewLayout mainViewLayout) {
        owner = mainViewLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.i("MainViewLayout","gridview ontouch");
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the floating copy lives in its own
                // window and not in the grid.
                owner.downX = motionEvent.getRawX();
                owner.downY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Log.i("MainViewLayout","Action_up");
                // Also resets dragging and re-enables paging, so the next long press starts from a
                // clean state.
                owner.removeDragView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.dragImageView != null) {
                    // Centres the copy on the finger; for example, a 200 px wide copy with the
                    // finger at x 500 is placed at x 400.
                    owner.dragParams.x = ((int)motionEvent.getRawX() - owner.dragImageView.getWidth() / 2);
                    owner.dragParams.y = ((int)motionEvent.getRawY() - owner.dragImageView.getHeight() / 2);
                    owner.dragParams.alpha = 0.8F;
                    owner.windowManager.updateViewLayout(owner.dragImageView, owner.dragParams);
                    // The dragging flag makes the hand-off below happen only once per drag; the
                    // long-press listener sets it back to false for each new drag.
                    if (!owner.dragging.get())
                    if ( (Math.abs(motionEvent.getRawX() - owner.downX)>50)
                            || (Math.abs(motionEvent.getRawY() - owner.downY)>50)){
                        if (owner.popupMenu != null) {
                            owner.popupMenu.hide();
                        }
                        // Message 17 carries the drag view, the item id recorded by the long press
                        // and the cell size under the keys "w" and "h". It is posted 100 ms later,
                        // after the panel has begun to close.
                        Message message = new Message();
                        message.what = 17;
                        message.obj = owner.dragImageView;
                        message.arg1 = owner.dragIndex;

                        Bundle bundle = new Bundle();
                        bundle.putInt("w", owner.dragWidth);
                        bundle.putInt("h", owner.dragHeight);

                        message.setData(bundle);
                        owner.dragging.set(true);
                        owner.hideBottomPanel();
                        owner.callbackHandler.sendMessageDelayed(message, 100L);
                    }
                }
                break;
        }
        // The event is consumed only while a drag copy exists; otherwise the grid keeps its normal
        // click and scroll handling.
        return owner.dragImageView != null;
    }
}
