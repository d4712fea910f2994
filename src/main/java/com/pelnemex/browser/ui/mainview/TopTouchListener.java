/*
 * Closes the shortcut panel when a touch-down lands outside it. It acts only when no closing
 * animation is running and the opening slide has finished. It consumes every event it sees, except
 * a touch-down that falls on the panel.
 */
package com.pelnemex.browser.ui.mainview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.browser.util.AppState;

class TopTouchListener implements View.OnTouchListener {

    final MainViewLayout panel;

    TopTouchListener(MainViewLayout mainViewLayout) {
        this.panel=mainViewLayout;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float y =motionEvent.getRawY();
        boolean flag = false;
        Log.i("MainViewLayout", "isCanTouch" + this.panel.isCanTouch.get());
        // Both flags must allow the tap: animating is set while the panel closes, and isCanTouch
        // is cleared while the panel opens.
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN && !panel.animating.get() && panel.isCanTouch.get()) {
            // touches on the shortcut panel itself are not consumed here
            if(AppState.screenHeight-panel.bottomImageView.getHeight() < y
                    && y < (AppState.screenHeight-panel.bottomImageView.getHeight())+panel.viewPagerContainer.getHeight()
                    &&!panel.isCompact()
                    || (panel.isCompact()
                    && y>AppState.screenHeight-panel.viewPagerContainer.getHeight()))
                return flag;

            // Any other qualifying touch-down is read as a tap outside the panel.
            panel.hideBottomPanel();
        }

        // Move, up and blocked down events are consumed too, so the screenshot images never pass
        // touches to views behind them.
        return true;
    }
}
