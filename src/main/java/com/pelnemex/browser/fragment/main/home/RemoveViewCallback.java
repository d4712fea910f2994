/*
 * HideCallback that, when told of the hide, posts RemoveViewTask 50 ms later to take down the drag
 * overlay and restore the tapped item's state.
 */
package com.pelnemex.browser.fragment.main.home;

import android.view.View;

import com.pelnemex.browser.ui.mainview.HideCallback;

class RemoveViewCallback implements HideCallback {

    final AppFragment fragment;
    final View view;
    RemoveViewCallback(AppFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onHide() {
        // 延时50毫秒后移除
        fragment.handler.postDelayed(new RemoveViewTask(this), 50);
    }
}
