/*
 * Routes incoming intents to the tab controller: a data URI opens a new tab, and a non-empty url
 * extra switches to a tab for that address.
 */
package com.pelnemex.browser.activity.main.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.util.StringUtils;

/**
 * 用于处理intent 的控制
 */

public class IntentHandler {

    Activity activity;
    MainController tabManager;

    public IntentHandler(Activity activity, MainController controller) {
        this.activity = activity;
        this.tabManager = controller;
    }

    /**
     * A null intent is ignored; otherwise the two branches are checked independently, so an intent
     * carrying both a data URI and a url extra triggers openTab and then switchToUrlTab.
     */
    public void handleIntent(Intent intent) {

        if (intent != null) {
            Uri Url = intent.getData();
            if (Url != null) {
                Log.i("IntentHandler", "外面  打开 进入浏览器 --> uri: " +  Url.toString());
                // Both paths pass the raw string through StringUtils.formatUrl, with 0 as its last
                // argument, before handing it on.
                String url = StringUtils.formatUrl(activity, Url.toString(), 0);
                tabManager.openTab(url, 0);
            }
            if(intent.getStringExtra("url") != null&&!intent.getStringExtra("url").equals("")){
                String Url1 = intent.getStringExtra("url");
                Log.i("IntentHandler", "自己  打开 进入浏览器 --> url: " +  Url1.toString());
                String url1 = StringUtils.formatUrl(activity, Url1, 0);
                tabManager.switchToUrlTab(url1,true);
            }
        }
    }
}
