/*
 * Takes a fresh bitmap snapshot of the home container and hands it, together with the values
 * captured at construction, to AppFragment.showDropOverlay.
 */
package com.pelnemex.browser.fragment.main.home;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

class DrawingCacheTask implements Runnable {
    final List items;
    final int position;
    final int dragPosition;
    final int dragColumn;
    final int dragRow;
    final View dragSourceView;
    final AppFragment fragment; // 外部类AppFragment的引用

    /**
     * The columnIndex, scrollY and rowIndex arguments are stored in dragPosition, dragColumn and
     * dragRow and passed on in that order.
     */
    DrawingCacheTask(AppFragment fragment, List list, int position, int columnIndex, int scrollY, int rowIndex, View view) {
        this.fragment = fragment;
        items = list;
        this.position = position;
        dragPosition = columnIndex;
        dragColumn = scrollY;
        dragRow = rowIndex;
        dragSourceView = view;
    }

    @Override
    public void run() {
        // Skips everything when the container is null. Destroying the old cache before building
        // forces a redraw, so the bitmap shows the current screen.
        if (fragment.tabHomeFragment.getContainerLayout() != null) {
            // 销毁并重新获取ContentView的绘制缓存
            fragment.tabHomeFragment.getContainerLayout().destroyDrawingCache();
            fragment.tabHomeFragment.getContainerLayout().buildDrawingCache();

            // 获取ContentView的绘制缓存位图
            Bitmap drawingCache = fragment.tabHomeFragment.getContainerLayout().getDrawingCache();

            // 显示绘制缓存
            fragment.showDropOverlay(items, position, dragPosition, drawingCache, dragColumn, dragRow, dragSourceView);
        }
    }
}
