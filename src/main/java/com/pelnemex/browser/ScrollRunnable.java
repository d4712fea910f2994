/*
 * Scrolls the folder list to the index FolderHandler computed, then resets that shared index to 0.
 */
package com.pelnemex.browser;

class ScrollRunnable implements Runnable {

    final FolderHandler handler;

    ScrollRunnable(FolderHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.folderList
                .smoothScrollToPosition(handler.activity.selectedIndex);
        handler.activity.selectedIndex = 0;
    }

}
