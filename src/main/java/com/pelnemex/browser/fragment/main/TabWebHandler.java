/*
 * Handler bound to the main looper for a TabWebFragment, used to post video-check results as
 * Runnables; it handles no messages.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Handler;
import android.os.Looper;

class TabWebHandler extends Handler {
    final TabWebFragment fragment;

    TabWebHandler(TabWebFragment fragment,Looper main){
        super(main);
        this.fragment=fragment;
    }

}
