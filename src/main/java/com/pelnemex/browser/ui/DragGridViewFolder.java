/*
 * A grid for the items inside a folder dialog that lets the user drag an item to reorder it, or
 * drag it out to move it back to the main screen. On ACTION_DOWN, onInterceptTouchEvent records
 * the touched position and installs a long-click listener built from that down event. showDragView
 * puts a floating bitmap in its own window. onTouchEvent then moves that window with the finger,
 * swaps adapter items under it, and removes it on lift. If the finger leaves the grid area, the
 * item is saved through MainAppDao with fatherId -1 and the dialog is dismissed, so setcontext and
 * setDialog must be called before any drag.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelnemex.browser.adapter.AppShortcutGridAdapter;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.dialogs.FolderDialog;
import com.pelnemex.browser.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class DragGridViewFolder extends GridView {
    Context context;
    FolderDialog dialog;
    WindowManager windowManager;
    WindowManager.LayoutParams dragParams;
    /**
     * Position of the item being dragged. It is overwritten from pointToPosition on every
     * ACTION_DOWN, so it holds INVALID_POSITION (-1) when the press missed every item.
     */
    int dragPosition = -1;
    ImageView dragView;
    /**
     * Subtracted from the touch point when placing the floating view. No code in this class
     * assigns them, so the overlay's top-left corner sits at the finger.
     */
    int offsetX = 0;
    int offsetY = 0;
    List items = new ArrayList<>();
    Rect itemRect = new Rect();
    Rect frameRect = new Rect();

    public DragGridViewFolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DragGridViewFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGridViewFolder(Context context) {
        super(context);
        init(context);
    }

    /**
     * The constructors never set this field, and MainAppDao is built from it when an item is
     * dragged out, so this must be called before a drag can leave the grid.
     */
    public void setcontext(Context context) {
        this.context = context;
    }

    private void init(Context context) {

    }

    /**
     * The dialog supplies folderId and is dismissed when an item leaves the folder, so it must be
     * set before dragging.
     */
    public void setDialog(FolderDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A fresh listener is installed for each press, so the long click always sees the down event
     * that started the current gesture.
     */
    public void bindLongClick(final MotionEvent ev) {
        setOnItemLongClickListener(new DragStartListener(this, ev));
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }

    /**
     * The window uses FLAG_NOT_TOUCHABLE so touches fall through to this grid, which keeps getting
     * the MOVE events that reposition and finally remove the window through dragView and
     * windowManager.
     */
    public void showDragView(Bitmap b, int x, int y) {

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The MOVE handler later places the overlay from getRawX/getRawY, so x and y need to be
        // screen coordinates for the image not to jump.
        dragParams.x = x - offsetX;
        dragParams.y = y - offsetY;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(b);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragParams);
        dragView = iv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The result of super is returned in every branch, so recording the position never steals
        // the gesture from the grid's own click and scroll handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            bindLongClick(ev);
            dragPosition = pointToPosition(x, y);
            if (dragPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Makes the dragged item follow the finger by removing it from the adapter and inserting it at
     * the target. For example, dragging A from 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A], and
     * dragPosition becomes 2. The guard requires a valid target with a child view, a target other
     * than the current position, and a current position below the child count.
     */
    private void changePosition(int position) {
        if (position != INVALID_POSITION && dragPosition != -1 && getChildAt(position) != null
                && dragPosition != position && dragPosition < getChildCount()) {
            AppShortcutGridAdapter gridAdapter = (AppShortcutGridAdapter) getAdapter();
            MainAppItem dragApp = gridAdapter.getAppAt(dragPosition);
            View dragView = getChildAt(dragPosition);
            if (dragView != null) {
                // The MOVE handler hid this cell; it is made visible again because after the data
                // change another item will fill it.
                dragView.setVisibility(View.VISIBLE);
            }
            gridAdapter.removeItem(dragApp);
            gridAdapter.insertItem(dragApp, position);
            dragPosition = position;
            gridAdapter.notifyDataSetChanged();
        }

        Log.e("MyDragGridView", "ChangePosition: position :" + position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // All cell backgrounds are reset to transparent on every move before the drop
                // target is worked out.
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);

                    view.setBackgroundColor(Color.TRANSPARENT);
                }
                if (dragView != null) {
                    if (dragView != null) {
                        dragParams.alpha = (float) 0.8;
                        // The overlay tracks the finger in screen coordinates at 80% opacity.
                        dragParams.x = (int) ev.getRawX() - offsetX;
                        dragParams.y = (int) ev.getRawY() - offsetY;
                        windowManager.updateViewLayout(dragView, dragParams);
                    }
                    int position = pointToPosition(x, y);
                    if (position != INVALID_POSITION) {
                        changePosition(position);
                    }
                    // Row count is the child count divided by 3, rounded up, and any value above 3
                    // becomes 4. For example, 7 children gives 2 + 1 = 3 rows.
                    int lineNum = getChildCount() / 3;
                    if (getChildCount() % 3 > 0) {
                        lineNum += 1;
                    }
                    if (lineNum > 3) {
                        lineNum = 4;
                    }
                    // Row height and grid width are scaled from the screen size. On a 1080x1920
                    // screen, sx = 300 and sw = 900, so with 3 rows a touch outside 0..900 by
                    // 0..900 in view coordinates counts as leaving the folder.
                    int sx = AppState.screenHeight * 300 / 1920;
                    int sw = AppState.screenWidth * 900 / 1080;
                    // dragged outside the folder grid: move the item back to the main screen
                    if (x < 0 || y < 0 || x > (sw) || y > (lineNum * sx)) {
                        // The overlay is removed before the database work so it does not stay on
                        // screen after the dialog closes; a failed removal is only logged.
                        if (dragView != null) {
                            try {
                                windowManager.removeView(dragView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dragView = null;
                        }
                        AppShortcutGridAdapter gridAdapter = (AppShortcutGridAdapter) getAdapter();
                        // The dragged item is detached from the folder (fatherId -1) and given a
                        // type one above getMaxIndex(-1), which places it after the existing
                        // main-screen entries.
                        MainAppItem dragappItem = gridAdapter.getAppAt(dragPosition);
                        dragappItem.setFatherId(-1);
                        MainAppDao mad = new MainAppDao(context);
                        dragappItem.setType(mad.getMaxIndex(-1) + 1);
                        mad.updateView(dragappItem);
                        Log.e("MyDragGridView", "getChildCount():" + getChildCount());
                        // getChildCount still counts the dragged item here, so 2 means only one
                        // item would stay in the folder. That remaining item is moved out the same
                        // way, and the record whose id is its fatherId is deleted. If dragPosition
                        // is 0 the survivor is index 1, otherwise index 0.
                        if (getChildCount() == 2) {
                            MainAppItem lastmodel = null;
                            if (dragPosition == 0) {
                                lastmodel = gridAdapter.getAppAt(1);
                            } else {
                                lastmodel = gridAdapter.getAppAt(0);
                            }
                            MainAppItem fit = new MainAppItem();
                            fit.setId(dialog.folderId);
                            Log.e("MyDragGridView", "lastmodel.getFatherid()" + dialog.folderId);
                            mad.deleteById(lastmodel.getFatherId());
                            lastmodel.setFatherId(-1);
                            lastmodel.setType(mad.getMaxIndex(-1) + 1);
                            mad.updateView(lastmodel);
                        }
                        dialog.dismiss();
                    }
                    // The real cell stays hidden while the floating copy stands in for it.
                    if (dragPosition != INVALID_POSITION) {
                        getChildAt(dragPosition).setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // A failure to remove the overlay is printed and swallowed, so lifting the finger
                // still restores the cell below.
                try {
                    if (dragView != null) {
                        windowManager.removeView(dragView);
                        onDragEnd();
                        Log.e("MyDragGridView", "x:" + ev.getX() + "y:" + ev.getY() + "dialog" + ev.getRawX() + "/" + ev.getRawY());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This local variable shadows the field, which is why the field is cleared through
                // this.dragView.
                View dragView = getChildAt(dragPosition);
                if (dragView != null) {
                    dragView.setVisibility(View.VISIBLE);
                }
                this.dragView = null;

                break;
            default:
                break;
        }
        // super always sees the event, so GridView's own scrolling and item clicks keep working
        // during a drag.
        return super.onTouchEvent(ev);


    }
}
