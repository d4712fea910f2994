/*
 * Handler bound to the given Looper that keeps a reference to its VideoListAdapter; it overrides
 * no message handling.
 */
package com.pelnemex.browser.adapter;

import android.os.Handler;
import android.os.Looper;

class CallbackHandler extends Handler{

        final VideoListAdapter owner;

        CallbackHandler(VideoListAdapter videoListAdapter, Looper looper) {
            super(looper);
            owner = videoListAdapter;
        }
    }
