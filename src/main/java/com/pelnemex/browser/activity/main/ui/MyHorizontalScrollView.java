/*
 * A horizontally scrolling tab switcher that lays tab previews in one GridView row, centres the
 * current tab with slices of its neighbours visible, and reports tab events to a caller-supplied
 * Handler. setup inflates the layout and installs the touch listener. initView must follow before
 * any other call, since it computes the geometry fields and creates the adapter that the other
 * methods rely on. Each position change is written to both currentTab and the TabControl, and the
 * callback receives message -1 for a move, -2 for a new-tab snapshot and 7 for a removal.
 */
package com.pelnemex.browser.activity.main.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.controller.TabControl;
import com.pelnemex.browser.adapter.NavScreenAdapter;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.ViewUtils;

import java.util.Timer;

public class MyHorizontalScrollView extends HorizontalScrollView {
    TabControl tabModel;
    View contentView;
    /**
     * Receives every outgoing Message, so it must be non-null before any method that sends one.
     */
    Handler callback;
    GridView gridView;
    /**
     * Runs on the main looper; it is shared with the adapter and used for the delayed scroll
     * tasks.
     */
    Handler uiHandler = new ScrollHandler(this, Looper.getMainLooper());
    int currentTab = 0;
    int tabCount = 0;
    int tabWidth;
    int tabItemWidth;
    int scrollLeft;//滚动的左边距
    int spacing; //间距
    int lastScrollX;
    int startX;
    NavScreenAdapter adapter;

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
    }

    Context context;

    /**
     * Must run once before initView, because it creates contentView and gridView, which every
     * later method dereferences.
     */
    public void setup(TabControl model, Handler callback) {
        tabModel = model;
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.nav_main, null);
        gridView = contentView.findViewById(R.id.grid);


        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindTouch();
        setHorizontalScrollBarEnabled(false);

    }

    private void bindTouch() {
        this.setOnTouchListener(new ScrollTouchListener(this));
    }


    public void initView() {
        Log.i("MyHorizontalScrollView", "initView");
        int count = tabModel.getTabCount();
        int vertialPadding = ViewUtils.dpToPx(context, 50);
        int landPadding = ViewUtils.dpToPx(context, 20);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses screenHeight for the horizontal measures and screenWidth for the grid
            // height, the reverse of portrait.
            tabItemWidth = AppState.screenHeight * 3 / 5;
            tabWidth = tabItemWidth / 6;
            spacing = (AppState.screenHeight - tabItemWidth - tabWidth * 2) / 2;

            startX = tabWidth + spacing;
            params.height = (int) (AppState.screenWidth - context.getResources().getDimension(R.dimen.tab_main_height) - ViewUtils.dpToPx(context, 25));
            setPadding(0, landPadding, 0, 0);
        } else {
            // Worked portrait case with screenWidth 1080: tabItemWidth 648, tabWidth 108, spacing
            // (1080 - 648 - 216) / 2 = 108, startX 216. The viewport then holds one full item
            // plus, on each side, a spacing gap and a tabWidth slice of the neighbour.
            tabItemWidth = AppState.screenWidth * 3 / 5;
            tabWidth = tabItemWidth / 6;
            spacing = (AppState.screenWidth - tabItemWidth - tabWidth * 2) / 2;
            startX = tabWidth + spacing;
            params.height = (int) (AppState.screenHeight - context.getResources().getDimension(R.dimen.tab_main_height) - ViewUtils.dpToPx(context, 25));
            setPadding(0, vertialPadding, 0, 0);
        }

        gridView.setPadding(startX, 0, startX, 0);
        gridView.setHorizontalSpacing(spacing);
        // Adds startX of padding on each side, count items and count - 1 gaps; three tabs in the
        // example give 1944 + 432 + 216 = 2592 pixels.
        params.width = tabItemWidth * count + startX * 2 + (count - 1) * spacing;
        gridView.setNumColumns(tabModel.getTabCount());
        gridView.setLayoutParams(params);
        adapter = new NavScreenAdapter(context, tabModel, tabItemWidth, uiHandler);
        gridView.setAdapter(adapter);
        uiHandler.postDelayed(new ScrollInitRunnable(this), 800);
    }

    public void addNewTab() {
        // Sizes the grid for one more tab than the model holds, placed right after the current
        // one, and widens the right padding by one item plus one gap.
        int index = tabModel.getCurrentIndex() + 1;
        int count = tabModel.getTabCount() + 1;
        Log.i("MyHorizontalScrollView", "addNewTab index :" + index + "count:" + count);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        params.width = tabItemWidth * count + startX * 2 + (count - 1) * spacing;
        gridView.setLayoutParams(params);
        gridView.setPadding(startX, 0, startX + tabItemWidth + spacing, 0);
        // This already moves currentTab and the model's current index to the new position.
        scrollToPosition(index, true);
        View y = null;


        final View view;
        // 新位置不在末尾时，隐藏相关子项并把当前子项的截图发给回调做动画
        if (index != (count - 1) && index - gridView.getFirstVisiblePosition() >= 0 && index - gridView.getFirstVisiblePosition() < gridView.getChildCount()) {
            // getChildAt counts only laid-out children, so the adapter position is offset by
            // getFirstVisiblePosition; the bounds test above keeps the result inside that range.
            view = gridView.getChildAt(index - gridView.getFirstVisiblePosition());

            if ((index - gridView.getFirstVisiblePosition()) + 1 < gridView.getChildCount()) {
                y = gridView.getChildAt((index - gridView.getFirstVisiblePosition()) + 1);
                if (y != null)
                    y.setVisibility(View.INVISIBLE);
            }
            if (view != null) {
                Log.i("MyHorizontalScrollView", "addNewTab view != null");
                view.setVisibility(View.INVISIBLE);
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                Bitmap cutScreenShot = null;
                if (bitmap != null)
                    cutScreenShot = Bitmap.createBitmap(bitmap, 0, 0, tabWidth, bitmap.getHeight());
                view.destroyDrawingCache();
                Message message1 = new Message();
                // arg1 and arg2 give the receiver the strip's width and the item's height.
                message1.what = -2;

                message1.arg1 = tabWidth;
                message1.arg2 = view.getHeight();
                message1.obj = cutScreenShot;
                callback.sendMessage(message1);
            }
        }
    }

    public void refreshTabs(boolean isdrawAnimation) {
        int count = tabModel.getTabCount();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
        // Recomputes the width and column count from the model's current count before the adapter
        // is told to redraw.
        params.width = tabItemWidth * count + startX * 2 + (count - 1) * spacing;
        gridView.setNumColumns(count);
        gridView.setLayoutParams(params);
        adapter.notifyDataSetChanged();
        if (isdrawAnimation)
            scrollToPosition(tabModel.getCurrentIndex(), false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.i("MyHorizontalScrollView", "onScrollChanged left:" + l + "scrollx:" + (startX + tabItemWidth - tabWidth));
        // Only records the offset; scrollLeft is read by the ACTION_UP log in handleTouch.
        scrollLeft = l;
    }

    void animateRemove(int index) {
        // The child is looked up before any scrolling; it is null when the item is not laid out,
        // and then the removal is reported at once with no fade.
        final View view = gridView.getChildAt(index - gridView.getFirstVisiblePosition());
        // Removing index 0 leaves the position alone; any other removal first moves to the
        // previous tab.
        if (index != 0) {
            scrollToPosition(index - 1, false);
        }
        if (view != null) {
            Log.i("MyHorizontalScrollView", "透明度动画开始");
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(300);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    notifyRemoveItem(index);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(alphaAnim);
        } else {
            notifyRemoveItem(index);
        }
    }

    /**
     * Message 7 carries the removed index in arg1; animateRemove sends it after the 300 ms fade
     * when the item view exists.
     */
    final void notifyRemoveItem(int index) {
        Log.i("MyHorizontalScrollView", "callback_removeItem");
        Message message = new Message();
        message.what = 7;
        message.arg1 = index;
        callback.sendMessage(message);
    }

    public void scrollToPosition(int index, boolean containsNext) {
        Log.i("MyHorizontalScrollView", "scollxToPosition lastScrollX :" + lastScrollX);

        // This reduces to index * (tabItemWidth + spacing), since startX already contains tabWidth
        // + spacing; index 2 in the example gives 2 * 756 = 1512, which centres that item.
        int scollX = startX + (index - 1) * (tabItemWidth + spacing) + tabItemWidth - tabWidth;
        lastScrollX = scollX;
        Log.i("MyHorizontalScrollView", "scollxToPosition scrollX :" + scollX);
        View focus;
        if ((focus = this.getFocusedChild()) != null)
            focus.clearFocus();


        currentTab = index;
        tabModel.setCurrentIndex(currentTab);
        Message message = new Message();
        message.what = -1;
        message.arg1 = index;
        callback.sendMessage(message);

        // The actual scroll happens 200 ms later, and settleTask reads currentTab at that moment,
        // so rapid calls all end on the most recent index.
        uiHandler.postDelayed(settleTask, 200);
    }

    private Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            int scrollX = startX + (currentTab - 1) * (tabItemWidth + spacing) + tabItemWidth - tabWidth;
            MyHorizontalScrollView.this.scrollTo(scrollX, 0);
        }
    };

    public Drawable getNowTabDrawable() {
        // Returns null when the current tab lies before the first laid-out child or has no view;
        // each item view must contain an ImageView with id item_img.
        if (currentTab - gridView.getFirstVisiblePosition() >= 0) {
            View view = gridView.getChildAt(currentTab - gridView.getFirstVisiblePosition());
            if (view != null) {
                ImageView imageView = view.findViewById(R.id.item_img);
                return imageView.getDrawable();
            }
        }
        return null;
    }

    Runnable autoScrollTask = new ScrollSettleRunnable(this);

    Timer idleTimer;

    public boolean handleTouch(View v, MotionEvent event) {
        Log.i("MyHorizontalScrollView", "onTouch");
        // A MOVE drops any pending timer, so a drag ending in UP always schedules a fresh
        // ScrollTimerTask 100 ms later on the Timer's own thread. An UP that finds idleTimer still
        // set cancels it instead. Returning false lets the scroll view handle the event as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (idleTimer != null) {
                    idleTimer.cancel();
                    idleTimer = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("MyHorizontalScrollView", " onTouch ACTION_UP left:" + scrollLeft);


                if (idleTimer != null) {
                    idleTimer.cancel();
                    idleTimer = null;
                } else {
                    idleTimer = new Timer();
                    idleTimer.schedule(new ScrollTimerTask(this), 100);
                }
                break;
        }
        return false;
    }
}
