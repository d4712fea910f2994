package com.pelnemex.browser.util2;

import android.text.TextUtils;
import android.util.Log;

class WebSiteLoader implements Runnable {

    final WebSiteHelper helper;

    WebSiteLoader(WebSiteHelper helper) {
        this.helper = helper;
    }

    /**
     * The remote fetch runs when nothing is cached or the cache is expired; expiry is read from
     * the singleton, not from helper. If the chosen source gives nothing, the built-in asset lists
     * are used.
     */
    @Override
    public void run() {
        //mark as not loaded
        helper.loaded = false;
        //try load cached last result from preference
        if (TextUtils.isEmpty(helper.websites) || WebSiteHelper.getInstance().isCacheExpired()) {
            //load remote server first
            Log.d("WebSiteHelper", "从服务器上拉取最新数据");
            helper.websiteList = helper.fetchLatestWebsites();
        } else {
            Log.d("WebSiteHelper", "获取本地数据");
            helper.websiteList = helper.getCachedWebsites();
        }

        //if after all of above, we still can't got a list. Then we need to load local web sites.
        if (helper.websiteList == null || helper.websiteList.size() == 0) {
            //load builtin websites
            Log.d("WebSiteHelper", "获取数据失败，只能获取基本文本数据");
            helper.websiteList = helper.loadBuiltinWebsites();
        }

        //one important thing, don't forget set it loaded.
        helper.loaded = true;
    }
}
