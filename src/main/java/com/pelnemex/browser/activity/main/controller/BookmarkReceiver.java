/*
 * Receives broadcasts that carry an integer under "bookmark_type_key" and forwards them to the
 * MainController. Type 1 loads the URL extra, types 2 and 3 only set the tabChanged or iconChanged
 * flags for the controller to act on later, and type 4 opens the URL in a tab through
 * switchToUrlTab.
 */
package com.pelnemex.browser.activity.main.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BookmarkReceiver extends BroadcastReceiver {
    final MainController controller;

    BookmarkReceiver(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing type defaults to 0, which matches no case, so such intents are ignored.
            int type = intent.getIntExtra("bookmark_type_key", 0);
            switch (type) {
                case 1: {
                    String strurl = intent.getStringExtra("bookmark_url_key");
                    controller.loadUrlDelayed(strurl);
                    break;
                }
                case 2: {
                    controller.tabChanged = true;
                    break;
                }
                case 3: {
                    controller.iconChanged = true;
                    break;
                }
                case 4: {
                    String strurl = intent.getStringExtra("bookmark_url_key");
                    Log.i("Controller", "BOOKMARK_TYPE_GOTOBROWSER_IN_NEW_TAB strurl:" + strurl);
                    controller.switchToUrlTab(strurl, true);
                    break;
                }
            }
        }
    }
}
