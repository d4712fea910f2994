/*
 * Reloads the tab by passing its initial URL to openBrowserView again.
 */
package com.pelnemex.browser.fragment.main;

class FragmentRefreshTask implements Runnable {
    final TabFragment fragment;

    FragmentRefreshTask(TabFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.openBrowserView(fragment.initialUrl);
    }
}
