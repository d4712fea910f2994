/*
 * Entry point for search suggestions. requestSuggestions starts one SuggestionThread per call;
 * that thread stores the raw reply in the shared lastResponse field and, for Chinese locales,
 * parses it with parseBaiduSuggestions.
 */
package com.pelnemex.browser.net;

import android.os.Handler;

import com.pelnemex.browser.model.SettingItem;
import com.pelnemex.browser.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class SuggestionApi {
    static Thread worker = null;
    static String lastResponse = "";

    public static void requestSuggestions(String key, Handler handler) {
        new SuggestionThread(key, handler).start();
    }

    /**
     * 解析百度返回的数据
     */
    static List parseBaiduSuggestions(String data) {
        List<SettingItem> list = new ArrayList<SettingItem>();
        String[] array;
        try {
            int index = data.indexOf("s:[");
            data = data.substring(index + 3, data.length() - 4);//去除多余的数据，只要左括号和右括号中的值
            array = data.split(",");
        } catch (Exception e) {
            AppLogger.error("substring 过界了");

            return list;
        }
        for (String str : array) {
            SettingItem item = new SettingItem();
            str = str.replace("\"", "");
            item.setKey(str);
            item.setValue(str);
            list.add(item);
        }

        return list;
    }
}
