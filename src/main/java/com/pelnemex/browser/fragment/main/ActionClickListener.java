/*
 * Handles taps on the title text by sending result type 4114, with the fragment's getPageTitle()
 * value, to the fragment's callback.
 */
package com.pelnemex.browser.fragment.main;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TabWebFragment fragment;

    ActionClickListener(TabWebFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onResult(4114, fragment.getPageTitle());
    }
}
