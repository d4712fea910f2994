/*
 * Holds the eagerly built AppDataManager singleton returned by AppDataManager.getInstance.
 */
package com.pelnemex.browser.activity.main.data;

class AppDataManagerHolder {
    public static final AppDataManager INSTANCE = new AppDataManager();
}
