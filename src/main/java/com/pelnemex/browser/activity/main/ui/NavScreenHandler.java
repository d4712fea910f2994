/*
 * Runs NavScreenView work on the thread of the looper it is given, and changes the view's shared
 * fields (currentIndex, dotViews, tabControl, callback) directly. Code -2 sets a preview bitmap
 * and -1 moves the lit indicator dot. Code 4 reloads the thumbnail and forwards a tab index, and 7
 * reports a tab removal and then picks the next current tab. Any other code is ignored.
 */
package com.pelnemex.browser.activity.main.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util2.VideoLog;

class NavScreenHandler extends Handler {

    final NavScreenView screenView;

    NavScreenHandler(NavScreenView screenView, Looper looper) {
        super(looper);
        this.screenView = screenView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // arg1 and arg2 are passed on with the bitmap carried in obj; a failed cast or a throw
            // from the setter is logged and dropped.
            case -2:
                try {
                    screenView.setPreviewImage(message.arg1, message.arg2, (Bitmap) message.obj);
                } catch (Exception e) {
                    VideoLog.error("传递bitmap失败");
                }
                break;
            // The dot at the old index is turned off before currentIndex changes, then the dot at
            // the new index is turned on. A negative arg1 is clamped to 0, so arg1 of -3 lights
            // dot 0.
            case -1:
                try {
                    ((ImageView) screenView.dotViews.get(screenView.currentIndex)).setBackgroundResource(R.drawable.bg_indicator_dot_off);
                    screenView.currentIndex = message.arg1;
                    if (screenView.currentIndex < 0) {
                        screenView.currentIndex = 0;
                    }
                    ((ImageView) screenView.dotViews.get(screenView.currentIndex)).setBackgroundResource(R.drawable.bg_indicator_dot_on);
                } catch (Exception e) {
                    // index out of range: leave the dots as they are
                }
                break;
            case 4:
                // A negative index is clamped to 0 before it is forwarded with code 4.
                if (message.arg1 < 0) {
                    message.arg1 = 0;
                }
                screenView.loadThumbnail(false);
                screenView.callback.onResult(4, message.arg1);
                break;
            case 7: {
                // The count is read before the callback with code 7 is made, so i holds the count
                // as it stood before the removal was reported.
                int i = screenView.tabControl.getTabCount();
                Log.i("NavScreenView", "REMOVE_TAB count:" + i);
                screenView.callback.onResult(7, message.arg1);
                // Selects the tab before the removed one, clamped at 0: removing index 3 selects
                // 2, and removing index 0 selects 0.
                screenView.currentIndex = (message.arg1 - 1);
                Log.i("NavScreenView", "REMOVE_TAB mTabIndex:" + screenView.currentIndex);
                if (screenView.currentIndex < 0) {
                    screenView.currentIndex = 0;
                }
                // When the count read was 1, the index is forced to 0, code 5 is sent with it and
                // the thumbnail reloads with true; this branch leaves the tab control and the tab
                // count untouched.
                if (i == 1) {
                    screenView.currentIndex = 0;
                    screenView.callback.onResult(5, screenView.currentIndex);

                    screenView.loadThumbnail(true);
                    Log.i("NavScreenView", "REMOVE_TAB addnewTab");
                    break;
                }
                screenView.tabControl.setCurrentIndex(screenView.currentIndex);
                Log.i("NavScreenView", "REMOVE_TAB RefreshView");
                screenView.refreshTabCount();
                break;
            }
            default:
                break;
        }
    }

}
