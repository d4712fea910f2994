/*
 * Caches a bitmap of the current tab under the fixed key "MemoryCacheKey_-1", which
 * TabControl.getCurrentPreview reads back, and does nothing when no tab is current.
 */
package com.pelnemex.browser.activity.main.controller;

class CacheTabRunnable implements Runnable {
    final MainController controller;

    CacheTabRunnable(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.tabs.getCurrentTab() != null) {
            controller.cacheTabBitmap("MemoryCacheKey_-1", controller.tabs.getCurrentTab());
        }
    }
}
