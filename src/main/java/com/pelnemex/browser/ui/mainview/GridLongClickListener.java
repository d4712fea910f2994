/*
 * Starts a drag on long press. It opens the item's popup menu, takes a snapshot of the pressed
 * cell and floats that snapshot in its own window. It records the cell size and the item id on the
 * owner, which GridTouchListener then uses to move the copy and report the drag.
 */
package com.pelnemex.browser.ui.mainview;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnemex.browser.adapter.AppShortcutGridAdapter;

class GridLongClickListener implements AdapterView.OnItemLongClickListener {

    final MainViewLayout mainView;
    final GridView grid;

    GridLongClickListener(MainViewLayout mainViewLayout,GridView gridView) {
        this.mainView=mainViewLayout;
        this.grid=gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The page index is the grid id minus 1000, so the popup and MainHandler can rebuild the
        // absolute apps index as position + page * 8.
        mainView.showPopupMenu(view,position,grid.getId()-1000);
        AppShortcutGridAdapter adapter=(AppShortcutGridAdapter)this.grid.getAdapter();
        int iid=adapter.getAppAt(position).getId();
        Log.i("MainViewLayout","iid :"+iid);
        // The drawing cache gives a bitmap of the cell as it is drawn, and that bitmap becomes the
        // floating drag image.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        mainView.dragWidth=view.getRight()-view.getLeft();
        mainView.dragHeight=view.getBottom()-view.getTop();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The copy is raised by a quarter of the cell height; for a 200 px tall cell it appears 50
        // px above the cell.
        mainView.showDragView(cache, location[0], location[1] - mainView.dragHeight/4, iid);
        // Leaves dragging false so that GridTouchListener sends the drag message only after the
        // finger has moved far enough.
        this.mainView.dragging.set(false);

        return true;
    }
}
