/*
 * Makes the title bar's stop/refresh button act on its current type: type 1 stops loading, and
 * type 2 asks the callback to reload.
 */
package com.pelnemex.browser.fragment.main;

import android.view.View;

class StopRefreshClickListener implements View.OnClickListener {
    final TabWebFragment fragment;

    StopRefreshClickListener(TabWebFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Type 1 stops the current load and switches the button to type 2
        switch (fragment.stopRefreshView.getType()) {
            case 1:
                fragment.getWebView().stopLoading();
                fragment.stopRefreshView.setType(2);
                break;
            case 2:
                // Sends result code 6 with an empty string; other types are ignored.
                fragment.callback.onResult(6,"");
                break;
        }
    }
}
