/*
 * Shows the home page's grid of app shortcuts and folders, opens per-item menus, and lets the user
 * reorder items or drop an app into a folder by long-press drag. startDrag hides the pressed cell
 * and floats a bitmap copy of it in its own window. hitTestPosition turns a touch point into a
 * hover code, updateDragTarget acts on that code by sliding neighbours aside or highlighting a
 * folder, and dropItem or endDrag finish the gesture. Hit testing reads itemRects, so
 * refreshItemRects has to run after layout changes. endDrag restores all cells, writes the order
 * to the database and can start a background reload.
 */
package com.pelnemex.browser.fragment.main.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.adapter.AppShortcutGridAdapter;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.fragment.main.TabHomePageFragment;
import com.pelnemex.browser.ui.MyControlTouchGridView;
import com.pelnemex.browser.ui.mainview.MainViewLayout;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.menu.PopupMenuController;
import com.pelnemex.browser.ui.menu.PulldownMenuPopup;
import com.pelnemex.browser.ui.menu.SmallMenu;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AppFragment extends Fragment implements PopupDismissListener {
    MyControlTouchGridView appGridView;
    public AppShortcutGridAdapter appAdapter;
    View rootView;
    WindowManager windowManager;
    /**
     * Window parameters for the floating drag image; FLAG_NOT_TOUCHABLE means that window never
     * takes touches, so they keep reaching the grid beneath it.
     */
    WindowManager.LayoutParams dragLayoutParams;
    //拖动的东西
    public View dragView;
    View dragSourceView;
    public int dragPosition;
    /**
     * Encoded hover target as produced by hitTestPosition: code / 2 is the grid child index, an
     * odd code means the centre of that cell (a folder drop), and -1 means nothing is hovered.
     */
    int hoverPosition = -1;
    int touchX;
    int touchY;
    int dragColumn;
    int moveCount;
    /**
     * Distance showDropPreview scrolls the grid before the folder preview can be placed.
     */
    int pendingScrollY;
    /**
     * Folder preview overlay added to the home container; showDropPreview builds a new one only
     * while this is null.
     */
    MainViewLayout dragOverlay;
    ResultCallback eventListener;
    View hintView;

    TabHomePageFragment tabHomeFragment;
    PulldownMenuPopup itemMenu;
    PopupMenuController homeMenu;
    SmallMenu folderMenu;
    Timer scrollTimer;

    /**
     * Window-space rectangles of the grid's children, indexed like the children; refreshItemRects
     * rebuilds them and hitTestPosition reads them.
     */
    List itemRects = new ArrayList();
    int gridTopOffset = 0;
    public int dragItemHeight;
    public int dragItemWidth;
    public boolean isDragging = false;

    /**
     * Call this before the view is created: initViews attaches the touch listener to the host's
     * container only if the host is already set. The handler stored here is passed to every menu
     * and used for delayed preview tasks.
     */
    public void setHost(TabHomePageFragment fragment, Handler handler) {
        Log.i("AppFragment", "构建对象");
        this.handler = handler;
        tabHomeFragment = fragment;
    }

    /**
     * String of the animation started on the target cell in moveItems; endDrag resets it to an
     * empty string.
     */
    String movingAnimationTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("AppFragment", "构建布局");
        initViews(inflater);
        return rootView;
    }

    /**
     * Rebuilds the hit rectangles. The grid's window Y (the first child's window Y minus its top)
     * is added to every child's grid-relative top and bottom. For example, with the grid at window
     * y 200, a child with top 150 gets a rectangle top of 350. Without a grid the list stays empty.
     */
    public void refreshItemRects() {
        itemRects.clear();
        if (appGridView == null) {
            return;
        }
        for (int index = 0; index < appGridView.getChildCount(); index++) {
            View child = appGridView.getChildAt(index);
            Rect rect;

            if (index == 0) {
                int[] location = new int[2];
                child.getLocationInWindow(location);
                gridTopOffset = location[1] - child.getTop();
            }

            rect = new Rect(child.getLeft(), child.getTop() + gridTopOffset,
                    child.getRight(), child.getBottom() + gridTopOffset);
            Log.i("AppFragment", "initgvprlist--r:" +
                    rect.toString());
            itemRects.add(rect);
        }
    }

    public MyControlTouchGridView getAppGridView() {
        return appGridView;
    }

    public AppShortcutGridAdapter getAdapter() {
        return appAdapter;
    }

    /**
     * The overlay parameters are prepared once here and reused by every startDrag. touchListener
     * is a field initialiser, so it already exists when it is attached below.
     */
    private void initViews(LayoutInflater inflater) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;


        rootView = inflater.inflate(R.layout.home_page_app, null);
        appGridView = (MyControlTouchGridView) rootView.findViewById(R.id.control_gridview);

        appGridView.setOnScrollListener(new AppGridScrollListener(this));

        appGridView.setVerticalScrollBarEnabled(false);
        appGridView.setOnItemLongClickListener(new AppGridLongClickListener(this));
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        appGridView.setIntercept(new AppGridTouchInterceptor(this));
        appGridView.setOnTouchListener(touchListener);
        if(tabHomeFragment!=null&&tabHomeFragment.getContainerLayout()!=null) {
            tabHomeFragment.getContainerLayout().setOnTouchListener(touchListener);
        }
        // The drag hint covers the whole layout and starts hidden.
        hintView = inflater.inflate(R.layout.drag_hint, null);
        relativeLayout.addView(hintView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hintView.setVisibility(View.GONE);

        // The data manager is refreshed first so the adapter is built from the current list.
        AppDataManager.getInstance().refresh();
        appAdapter = new AppShortcutGridAdapter(getContext(),
                AppDataManager.getInstance().getRefreshedList());

        appGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除离开点击选定的背景

        appGridView.setAdapter(appAdapter);
        appGridView.setOnItemClickListener(new ItemClickListener(this));
    }

    View.OnTouchListener touchListener = new DragTouchListener(this);
    ImageView[] indicatorViews = new ImageView[2];

    public void setEventListener(ResultCallback eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Called when a popup closes. The item and folder menus are dropped so the next long press
     * builds new ones, while homeMenu is kept.
     */
    @Override
    public void onDismiss() {
        Log.i("AppFragment", "ondismiss");
        itemMenu = null;
        folderMenu = null;
    }

    Handler handler;

    /**
     * Each call builds a new popup for the given adapter position, registers this fragment as its
     * dismiss listener, and shows it anchored at the pressed view.
     */
    public void showAppMenu(View allmainview, int position) {
        if (itemMenu == null) {
            Log.e("listvalue", AppDataManager.getInstance().getRefreshedList().get(position).getTitle());
            itemMenu = new PulldownMenuPopup(getContext(), position, 0, handler);
            itemMenu.setListener(this);
        } else {
            itemMenu = null;
            itemMenu = new PulldownMenuPopup(getContext(), position, 0, handler);
            itemMenu.setListener(this);
        }
        if (allmainview == null)
            Log.i("AppFragment", "allmainView is null");
        int[] position1 = new int[2];
        allmainview.getLocationInWindow(position1);
        itemMenu.showAt(allmainview);
    }

    /**
     * Folder counterpart of showAppMenu, using a SmallMenu.
     */
    public void showFolderMenu(View allmainview, int position) {
        if (folderMenu == null) {
            folderMenu = new SmallMenu(getContext(), handler, position);
            folderMenu.setListener(this);
        } else {
            folderMenu = null;
            folderMenu = new SmallMenu(getContext(), handler, position);
            folderMenu.setListener(this);
        }
        int[] position1 = new int[2];
        allmainview.getLocationInWindow(position1);
        folderMenu.show(allmainview);
    }

    public void showHomeMenu(View view) {
        if (homeMenu == null) {
            homeMenu = new PopupMenuController(getContext(), handler);
            homeMenu.setOnDismissListener(this);
        } else {
            homeMenu = null;
            homeMenu = new PopupMenuController(getContext(), handler);
            homeMenu.setOnDismissListener(this);
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        homeMenu.show(view);
    }

    //下面拖拽处理了//

    void startDrag(int position, View viewDragSource) {
        // Tells the listener a drag has started (4097 with true); endDrag later sends 4097 with
        // false.
        if (eventListener != null) {
            eventListener.onResult(4097, true);
        }

        dragPosition = position;
        // position is an adapter position, so the first visible position is subtracted to get the
        // child index.
        View child = appGridView.getChildAt(position - appGridView.getFirstVisiblePosition());
        isMoving = false;

        //创建要拖拽的项
        child.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before destroyDrawingCache so the drag image survives the
        // cache being freed.
        Bitmap bm = child.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        child.destroyDrawingCache();

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);

        dragItemHeight = child.getHeight();
        dragItemWidth = child.getWidth();
        dragView = iv;

        int width = child.getRight() - child.getLeft();
        int height = child.getBottom() - child.getTop();


        dragItemWidth = width;
        dragItemHeight = height;
        int[] location = new int[2];
        child.getLocationInWindow(location);
        dragLayoutParams.x = location[0];
        // The floating copy starts at the cell's window position, raised by a quarter of its
        // height: a 120 px cell at window y 500 is placed at y 470.
        dragLayoutParams.y = location[1] - dragItemHeight / 4;

        dragSourceView = child;
        // INVISIBLE rather than GONE keeps the empty slot in the grid layout while the copy
        // floats.
        dragSourceView.setVisibility(View.INVISIBLE);


        // The copy is added as a separate window over the activity; removeDragView takes it away
        // again.
        windowManager.addView(iv, dragLayoutParams);
    }

    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Finishes a drag, whether it was dropped or cancelled. Every drag field returns to its idle
     * value and the hidden cell is shown again. resetItemViews clears the fill-after slide and
     * scale animations so cells return to their laid-out places. The order is then saved from the
     * adapter, and with startAnimation true a ReloadDataTask runs on a new thread.
     */
    public void endDrag(boolean startAnimation) {
        if (eventListener != null) {
            eventListener.onResult(4097, false);
        }

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        touchY = 0;
        touchX = 0;
        moveCount = 0;
        dragColumn = 0;
        isMoving = false;//停止移动
        dragPosition = -1;
        folderHoverPosition = -1;
        hoverPosition = -1;
        movingAnimationTag = "";
        isDragging = false;

        if (dragSourceView != null) {
            try {
                dragSourceView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                AppLogger.error("drag_normal_view 显示出问题了！！！");
            }
            dragSourceView = null;
        }
        appAdapter.notifyDataSetChanged();
        appGridView.invalidate();
        resetItemViews();
        removeDragView();
        saveItemOrder();//保存拖动的顺序
        if (startAnimation) {
            startAutoScroll();
        }
    }

    /**
     * Writes each item's adapter position into its type field and updates it through the DAO, so
     * the third cell is stored with type 2.
     */
    private void saveItemOrder() {
        AppShortcutGridAdapter adapter = (AppShortcutGridAdapter) appGridView.getAdapter();
        MainAppDao dao = new MainAppDao(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            MainAppItem model = adapter.getAppAt(i);
            model.setType(i);
            dao.updateView(model);
        }
    }

    int folderHoverPosition = -1;

    /**
     * Draws a preview of the folder at the given adapter position over a snapshot of the home
     * container, with the folder's children read from the database. The cache is destroyed and
     * rebuilt so the snapshot shows the current screen. itemHeight is the cell height plus
     * vertical spacing plus 5 dp. iHeight is the cell bottom plus the header height plus spacing.
     * Both fall back to 300 when there is no view.
     */
    synchronized void showDropPreview(int position, View view) {
        if(tabHomeFragment==null)
            return;
        MainAppDao dao = new MainAppDao(getContext());
        List list = dao.findChildren(AppDataManager.getInstance().getRefreshedList().get(position).getId());

        tabHomeFragment.getContainerLayout().destroyDrawingCache();
        tabHomeFragment.getContainerLayout().setDrawingCacheEnabled(true);
        tabHomeFragment.getContainerLayout().buildDrawingCache();
        Bitmap bm = tabHomeFragment.getContainerLayout().getDrawingCache();

        int itemHeight = 300;
        int vSpaceing = getContext().getResources().getDimensionPixelSize(R.dimen.gvVspacingV23);

        if (view != null) {
            itemHeight = view.getBottom() - view.getTop() + vSpaceing
                    +ViewUtils.dpToPx(getContext(),5);
        }
        int itemWidth = 300;
        if (view != null) {
            itemWidth = view.getRight() - view.getLeft();
        }
        int iHeight = 300;
        if (view != null) {
            int[] gl = new int[2];
            view.getLocationInWindow(gl);
            iHeight = view.getBottom() + tabHomeFragment.getHeaderHeight() + vSpaceing;
            Log.i("AppFragment", "top_layout:" + tabHomeFragment.getHeaderHeight() + "VSpacing:" + vSpaceing + "view.getBottom():" + view.getBottom() + "iHeight:" + iHeight);

        }
        if (bm != null) {
            if (dragOverlay == null) {
                // The preview is shown at once when the cell's bottom lies within four row heights
                // and the snapshot is tall enough. Otherwise the grid first scrolls by the
                // overshoot: with itemHeight 200 and a cell bottom of 1000 it scrolls 200 px over
                // 50 ms. DrawingCacheTask is then posted to run 800 ms later.
                if (view.getBottom() <= itemHeight * 4 && bm.getHeight() >= iHeight) {
                    showDropOverlay(list, position, iHeight + ViewUtils.dpToPx(getContext(), 5), bm,itemHeight,itemWidth,view);
                } else {
                    pendingScrollY = view.getBottom() - itemHeight * 4;//一页有四个高度
                    Log.i("AppFragment", "需要先滚动在进行其他操作 scrolly：" + pendingScrollY);
                    appGridView.smoothScrollBy(pendingScrollY, 50);
                    Log.i("AppFragment", "scrolly" + pendingScrollY);

                    // Height handed to the delayed task: the screen height minus two tab strip
                    // heights.
                    int topLayoutHeight = AppState.screenHeight - (int) getContext().getResources().getDimension(R.dimen.tab_strip_height) * 2;

                    handler.postDelayed(new DrawingCacheTask(this, list, position, topLayoutHeight,itemHeight,itemWidth,view), 800);

                }
            }
            // Sent whenever a snapshot was taken, whether or not an overlay was added.
            eventListener.onResult(4098, false);
        } else {
            Log.e("AppFragment", "获取不到bitmap");
        }
    }

    /**
     * The overlay receives the folder's children, its top position, the snapshot and the cell
     * size; RemoveViewCallback ties it back to this fragment and the folder's view.
     */
    final void showDropOverlay(List list, int position, int iTop, Bitmap bm,int itemHeight,int itemWidth,View view) {
        if(tabHomeFragment==null)
            return;
        dragOverlay = new MainViewLayout(getContext(), list, position, iTop, bm, itemHeight,itemWidth,new RemoveViewCallback(this,view), handler);
        if(tabHomeFragment.getContainerLayout()!=null) {
            tabHomeFragment.getContainerLayout().addView(dragOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    boolean isMoving;

    /**
     * Runs ReloadDataTask on a new thread; endDrag is its only caller.
     */
    private void startAutoScroll() {
        Thread t = new Thread(new ReloadDataTask(this));

        t.start();
    }

    /**
     * Skipped when the fragment has no context. A new adapter replaces the old one, and the hit
     * rectangles are rebuilt because the grid's children change.
     */
    public void reloadAdapter() {
        if(getContext()!=null) {
            appAdapter = new AppShortcutGridAdapter(getContext(),
                    AppDataManager.getInstance().getRefreshedList());
            appGridView.setAdapter(appAdapter);
            refreshItemRects();
        }
    }

    /**
     * Returns the item's icon string and logs it on the way.
     */
    String getItemUrl(int position) {
        String url = AppDataManager.getInstance().getRefreshedList().get(position).getIcon();
        Log.e("url", url);
        return url;
    }

    /**
     * Encodes the cell under a window point. A hit on rectangle i gives 2i + 1 when the point lies
     * in the centre half of the cell, and 2i otherwise. The centre half is the rectangle shrunk by
     * a quarter of its width and height on each side. For i = 3 that gives 7 or 6, and on a 200 px
     * wide cell the centre runs from 50 to 150 px in. When no rectangle contains the point, the
     * stored hoverPosition is returned unchanged.
     */
    int hitTestPosition(int x, int y) {
        int position = hoverPosition;

        //每一步 检测到手指移动到哪个位置
        int hit = -1;
        for (int i = 0; i < itemRects.size(); i++) {
            if (((Rect) itemRects.get(i)).contains(x, y)) {
                position = (i + 1) * 2;
                hit = i;
                break;
            }
        }
        if (hit != -1) {
            itemRects.get(hit);

            int w = ((Rect) itemRects.get(hit)).right - ((Rect) itemRects.get(hit)).left;
            int h = ((Rect) itemRects.get(hit)).bottom - ((Rect) itemRects.get(hit)).top;

            Rect mask = new Rect(((Rect) itemRects.get(hit)).left + w / 4, ((Rect) itemRects.get(hit)).top + h / 4, ((Rect) itemRects.get(hit)).right - w / 4, ((Rect) itemRects.get(hit)).bottom - h / 4);

            if (mask.contains(x, y)) {
                position--;//文件夹
            } else {
                position -= 2;//插值
            }
        }

        Log.i("AppFragment", "现在的位置为 :" + position);
        return position;
    }

    /**
     * Distances are multiples of the view's own size, so 1 moves one cell width or height.
     * Fill-after holds the cell there until resetItemViews clears the animation.
     */
    public Animation createTranslateAnimation(float translateX, float translateY) {
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, translateX, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, translateY);

        transAnim.setFillAfter(true);
        transAnim.setDuration(200);
        return transAnim;
    }

    /**
     * Slides each cell between the dragged slot and the target one step toward the dragged slot,
     * wrapping across row ends; indices are grid child indices. With 4 columns, dragging from 5 to
     * 2 moves cell 4 right and cell 2 right. Cell 3 moves to column 0 of the next row (x -3, y
     * +1). Nothing happens while isMoving is set or when the two positions match.
     */
    private void moveItems(int nowPosition, int dragPosition) {//执行移动
        Log.i("AppFragment", "now_p" + nowPosition + "drag_p" + dragPosition + "isMoving:" + isMoving);
        if (nowPosition == dragPosition || isMoving) {
            return;
        }
        if (dragPosition >= 0) {
            int count = nowPosition - dragPosition;
            int count_abs = Math.abs(count);
            int valueX;
            float translateX;
            float getTranslateY;
            int numColumns = appGridView.getNumColumns();
            for (int i = 0; i < count_abs; i++) {
                translateX = 0;
                getTranslateY = 0;
                valueX = 0;
                Log.i("AppFragment", "movecount_abs:" + count_abs);
                if (count < 0/*手指拖动到原位置左边*/) {
                    valueX = dragPosition - i - 1;
                    if (valueX % numColumns == numColumns - 1) {//移动到了第一列（moveItem只一次往移动一个位置）
                        getTranslateY = 1;
                        translateX = (-numColumns + 1) * 1.0f;//左移numColumns - 1个item
                    } else {
                        translateX = 1 * 1.0f;//右移一个item
                    }
                } else {//右边
                    // Moving right, a cell in the first column jumps up a row to the last column:
                    // with 4 columns, cell 4 gets x +3 and y -1.
                    valueX = dragPosition + i + 1;
                    if (valueX % numColumns == 0) {
                        translateX = (numColumns - 1) * 1.0f;//右移numColumns - 1个item
                        getTranslateY = -1;
                    } else {
                        translateX = -1 * 1.0f;//左移一个item
                    }
                }

                ViewGroup moveView = (ViewGroup) appGridView.getChildAt(valueX);
                Animation animation = createTranslateAnimation(translateX, getTranslateY);
                if (valueX == nowPosition) {
                    movingAnimationTag = animation.toString();
                }
                animation.setAnimationListener(new ItemAnimationListener(this, nowPosition));
                if (moveView != null) {
                    moveView.startAnimation(animation);
                }
            }
        }
    }

    /**
     * nowPosition is the dragged adapter position and hoverPosition a code from hitTestPosition.
     * An even code, or an odd code over a non-folder, slides cells toward the target. An odd code
     * over a folder scales that folder once instead. Moving from a highlighted folder onto a
     * non-folder first clears that folder's highlight.
     */
    final void updateDragTarget(int nowPosition, int hoverPosition) {

        //每一步 检测到手指移动到哪个位置

        int p = hoverPosition / 2;

        if (p != nowPosition - appGridView.getFirstVisiblePosition()) {

            if (hoverPosition % 2 == 0) {
                moveItems(p, nowPosition - appGridView.getFirstVisiblePosition());
            } else {

                MainAppItem model = getItemAt(p + appGridView.getFirstVisiblePosition());
                if (model.getIndex() == 2) {
                    if (folderHoverPosition != p && p != dragPosition) {
                        highlightFolder(p);
                        folderHoverPosition = p;
                    }
                } else {

                    if (folderHoverPosition != -1) {//文件夹附近的时候只有是文件夹才会显示，如果不是文件夹的话那么记录值重置
                        // 如果上一次在文件夹附近了那么 清除动画
                        View group = appGridView.getChildAt(folderHoverPosition);
                        View background = group.findViewById(R.id.item_image);
                        background.clearAnimation();
                        folderHoverPosition = -1;
                    }
                    moveItems(p, nowPosition - appGridView.getFirstVisiblePosition());
                }
            }
        }
    }

    /**
     * Grows the cell's image to 110% around its centre over 300 ms and keeps it there until
     * clearAnimation is called.
     */
    private void highlightFolder(int nowPosition) {
        View background = appGridView.getChildAt(nowPosition).findViewById(R.id.item_image);
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);

        background.startAnimation(animation);
    }

    private MainAppItem getItemAt(int nowPosition) {
        AppShortcutGridAdapter adapter = (AppShortcutGridAdapter) appGridView.getAdapter();
        return adapter.getAppAt(nowPosition);
    }

    /**
     * Completes a drop at window point (x, y). A drop on the dragged cell, or any drop while
     * dragging a folder, changes nothing beyond what endDrag does. An odd hit code over a folder
     * moves the dragged app into that folder. The app's row gets the folder as parent, the app is
     * removed from the shared list, and the grid redraws. Every path ends in endDrag(true).
     */
    final void dropItem(int x, int y, int drag_p) {
        int i_p = hitTestPosition(x, y);

        int position = i_p / 2;

        Log.i("AppFragment", "P:" + position + "dragp:" + drag_p + "item:" + getItemAt(drag_p).getIndex() + "/" + getItemAt(drag_p).getTitle());
        if (position == drag_p || getItemAt(drag_p).getIndex() == 2) {
            //如果是自己 或者拖动的项是文件夹
        } else if (i_p % 2 == 1) {//放入文件夹
            Log.i("AppFragment", "放入文件夹P" + position + appGridView.getFirstVisiblePosition());
            int temp = position + appGridView.getFirstVisiblePosition();
            MainAppItem model = getItemAt(temp);

            if (model.getIndex() == 2) {
                Log.i("AppFragment", "放入文件夹：" + model.getTitle());
                removeDragView();
                if (folderHoverPosition != -1) {//如果上一次在文件夹附近了那么 清除动画
                    Log.i("AppFragment", "清除文件夹动画");
                    View view = appGridView.getChildAt(folderHoverPosition);
                    View background = view.findViewById(R.id.item_image);
                    background.clearAnimation();
                    folderHoverPosition = -1;
                }
                moveIntoFolder((model.getId()),getItemAt(drag_p));

                // This removal comes after moveIntoFolder, which still needs the item at drag_p.
                AppDataManager.getInstance().getRefreshedList().remove(drag_p);
                appAdapter.notifyDataSetChanged();
                appGridView.invalidateViews();

                Log.i("AppFragment", "放入文件夹 drag_p:" + drag_p);
            }

        }

        endDrag(true);
    }

    /**
     * getChildAt returns null past the existing children, so only views that exist are reset.
     */
    final void resetItemViews() {
        for (int i = 0; i < appGridView.getCount(); i++) {
            View view = appGridView.getChildAt(i);
            if (view != null) {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends the app to the folder: its type becomes the folder's highest stored index plus one,
     * for example 4 when the largest is 3.
     */
    private void moveIntoFolder(int fatherID, MainAppItem model) {//更新文件夹的index
        Log.i("AppFragment", "将APP放入文件夹 fatherID:" + fatherID + "model Title:" + model.getTitle());
        MainAppDao dao = new MainAppDao(getContext());
        model.setFatherId(fatherID);
        model.setType(dao.getMaxIndex(fatherID) + 1);

        dao.updateView(model);
    }
}
