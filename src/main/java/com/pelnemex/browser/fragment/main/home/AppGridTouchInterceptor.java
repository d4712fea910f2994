/*
 * Tells the grid to intercept touches only while a drag image is floating, that is, from startDrag
 * until removeDragView.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;

import com.pelnemex.browser.ui.GridTouchInterceptor;

class AppGridTouchInterceptor implements GridTouchInterceptor {
    final AppFragment appFragment;

    AppGridTouchInterceptor(AppFragment fragment) {
        appFragment = fragment;
    }

    @Override
    public boolean shouldInterceptTouch() {
        Log.i("AppFragment", "gridView InterceptTouchEvent");
        return appFragment.dragView != null;
    }
}
