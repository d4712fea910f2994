/*
 * Opens one of three popup menus anchored to a given view. It shows a context menu for a browser
 * item with a line number, a small menu for an adapter position, or an action menu for a browser
 * item. Each method builds its menu from the caller's arguments and Handler, then shows it against
 * anchorView; what the menu does with the Handler is decided inside the menu class.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.menu.ItemActionMenu;
import com.pelnemex.browser.ui.menu.ItemContextMenu;
import com.pelnemex.browser.ui.menu.SmallMenu;

public class PopupMenus {
    /**
     * 在anchorView处弹出记录项的菜单（带行号）
     * @param context
     * @param anchorView
     * @param record_item
     * @param line
     * @param mCallback
     */
    public static void showDbRecordMenu(
            Context context,
            View anchorView,
            BrowserItem record_item,
            int line,
            Handler mCallback) {
        // The item, line number and Handler are passed to the menu unchanged.
        ItemContextMenu menu = new ItemContextMenu(context, record_item, line, mCallback);
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        menu.show(anchorView);
    }

    /**
     * 在anchorView处弹出指定位置的菜单
     * @param context
     * @param anchorView
     * @param adapterPosition
     * @param mCallback
     */
    public static void showPositionMenu(
            Context context,
            View anchorView,
            int adapterPosition,
            Handler mCallback) {
        // In this constructor the Handler comes before the position, while the other two take the
        // item first and the Handler last.
        SmallMenu menu = new SmallMenu(context, mCallback, adapterPosition);

        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        menu.show(anchorView);
    }

    /**
     * 在anchorView处弹出记录项的菜单
     * @param context
     * @param anchorView
     * @param record_item
     * @param mCallback
     */
    public static void showRecordMenu(
            Context context,
            View anchorView,
            BrowserItem record_item,
            Handler mCallback) {
        // Works like showDbRecordMenu, but without a line number.
        ItemActionMenu menu = new ItemActionMenu(context, record_item, mCallback);

        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        menu.show(anchorView);
    }
}
