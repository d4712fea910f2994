/*
 * Long-press handler that starts a drag in a DragGridViewFolder: it snapshots the pressed cell,
 * shows the snapshot at the raw point of the event given at construction, notifies the grid and
 * hides the real cell.
 */
package com.pelnemex.browser.ui;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class DragStartListener implements AdapterView.OnItemLongClickListener
{
	final MotionEvent event;
	final DragGridViewFolder grid;

	DragStartListener(DragGridViewFolder grid, MotionEvent event)
	{
	this.grid = grid;
	this.event = event;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
	// getChildAt indexes visible children only, so position 12 with first visible position 8 gives
	// child 4.
	view = this.grid.getChildAt(position - parent.getFirstVisiblePosition());

	view.setDrawingCacheEnabled(true);

	int width = view.getRight() - view.getLeft();
	int height = view.getBottom() - view.getTop();

	this.grid.dragPosition = position;

	Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
	if (bitmap != null)
	{
		// Half the cell size, so a 120 by 80 cell gives offsets 60 and 40.
		this.grid.offsetX = (width / 2);
		this.grid.offsetY = (height / 2);
	}
	// The bitmap is a copy, so it stays usable after the cache is destroyed.
	view.destroyDrawingCache();

	this.grid.showDragView(bitmap, (int)this.event.getRawX(), (int)this.event.getRawY());
	this.grid.onDragStart();
	view.setVisibility(View.INVISIBLE);
	return false;
	}
	}
