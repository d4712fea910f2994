/*
 * Runnable that opens a URL in whichever tab is current when it runs; it does nothing if there are
 * no tabs or no current tab.
 */
package com.pelnemex.browser.activity.main.controller;

class TabUrlLoader implements Runnable {
    final MainController controller;
    final String url;

    TabUrlLoader(MainController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public void run() {
        if (controller.tabs == null
                || controller.tabs.getCurrentTab() == null)
            return;

        controller.tabs.getCurrentTab().openBrowserView(url);
    }
}
