/*
 * Handler on the looper it is given; WebFragment creates it on the main looper and passes itself
 * as the fragment.
 */
package com.pelnemex.browser.fragment.main.web;

import android.os.Handler;
import android.os.Looper;

class FragmentHandler extends Handler{
    final WebFragment fragment;

    FragmentHandler(WebFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }
}
