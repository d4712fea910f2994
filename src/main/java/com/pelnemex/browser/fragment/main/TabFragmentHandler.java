/*
 * Handler bound to the main looper for a TabFragment. It handles no messages, so it serves only
 * for posting Runnables.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Handler;
import android.os.Looper;

class TabFragmentHandler extends Handler {
    final TabFragment fragment;

     TabFragmentHandler(TabFragment fragment,Looper mainLooper){
        super(mainLooper);
        this.fragment=fragment;
    }

}
