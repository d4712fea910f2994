/*
 * Filters home-page result codes: 4097 turns pager swiping on or off and 4113 shows or hides the
 * page indicators. Every other code is passed unchanged to the fragment's listener.
 */
package com.pelnemex.browser.fragment.main;

import android.view.View;

import com.pelnemex.browser.activity.main.callback.ResultCallback;

class HomePageCallbackListener implements ResultCallback {
    final TabHomePageFragment fragment;

    HomePageCallbackListener(TabHomePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResult(int type, Object obj) {
        switch (type) {
            case 4097:
                // obj must be a non-null Boolean here and in case 4113; anything else throws on
                // the cast or on unboxing.
                fragment.viewPager.noScroll = (boolean) obj;
                break;
            case 4113:
                fragment.indicatorLayout.setVisibility(((boolean) obj) ? View.VISIBLE : View.GONE);
                break;
            default:
                fragment.listener.onResult(type, obj);
        }
    }
}
