/*
 * Shows the tab overview: a row of dots with one per tab, a tab count, and a
 * MyHorizontalScrollView fed by TabControl and this view's NavScreenHandler. Tapping the thumbnail
 * frame grows a snapshot back to full size and sends result code 4 with the current index to the
 * shared callback. Tapping the tap area adds a new tab through the scroller and posts a
 * TabSwitchRunnable after 500 ms. clickLocked blocks any further tap once it is set.
 */
package com.pelnemex.browser.activity.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.activity.main.controller.TabControl;
import com.pelnemex.browser.adapter.TabAdapter;
import com.pelnemex.browser.util.ViewUtils;

import java.util.ArrayList;

public class NavScreenView extends RelativeLayout implements View.OnClickListener {

    Handler handler = new NavScreenHandler(this, Looper.getMainLooper());
    private LinearLayout tapArea, dotsContainer;
    LinearLayout screenContainer;
    View rootView;
    ImageView snapshotImage, leftArrow, previewImage;
    FrameLayout thumbFrame;
    TextView tabCountText;
    ResultCallback callback;
    /**
     * Has the same order as the children of dotsContainer, so list index equals tab position.
     */
    ArrayList dotViews = new ArrayList();
    Context context;
    /**
     * A copy of TabControl's index. Several paths raise a negative value to 0 before using it.
     */
    int currentIndex;
    TabControl tabControl;
    boolean clickLocked = false;
    MyHorizontalScrollView tabScroller;

    public NavScreenView(Context ctx, TabControl tab_control, ResultCallback call_back) {
        super(ctx);
        context = ctx;
        tabControl = tab_control;
        callback = call_back;
        // The index is clamped here, but refreshView reads it again without clamping. With a
        // negative index no dot is drawn as selected.
        initCurrentIndex();
        initViews();
        refreshView();
    }

    private void initCurrentIndex() {
        currentIndex = tabControl.getCurrentIndex();
        if (currentIndex < 0) {
            currentIndex = 0;
        }
    }

    /**
     * Rebuilds the dots and the count and calls the scroller's full initView. refreshTabCount does
     * the same but calls the lighter refreshTabs(false).
     */
    public void refreshView() {
        currentIndex = tabControl.getCurrentIndex();
        Log.i("NavScreenView", "RefreshView mTabIndex:" + currentIndex);
        rebuildDots();
        tabScroller.initView();
        tabCountText.setText(tabControl.getTabCount() + "");
    }

    public void refreshTabCount() {
        currentIndex = tabControl.getCurrentIndex();
        rebuildDots();
        tabScroller.refreshTabs(false);
        tabCountText.setText(tabControl.getTabCount() + "");
    }

    public void animateHide() {
        screenContainer.clearAnimation();
        // Grows the container's height from 0 to full, anchored at its bottom edge, over 300 ms,
        // so it rises into view. loadThumbnail plays the reverse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
        scaleAnimation.setDuration(300);
        screenContainer.startAnimation(scaleAnimation);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_nav_screen, null);
        tapArea = (LinearLayout) rootView.findViewById(R.id.ll_view_nav_tap_area);
        tapArea.setOnClickListener(this);
        leftArrow = (ImageView) rootView.findViewById(R.id.iv_nav_screen_left_arrow);
        snapshotImage = (ImageView) rootView.findViewById(R.id.iv_nav_screen_snapshot);
        previewImage = (ImageView) rootView.findViewById(R.id.iv_nav_screen_preview);
        //设置可以点击
        thumbFrame = (FrameLayout) rootView.findViewById(R.id.fl_tab_thumb);
        thumbFrame.setOnClickListener(this);
        tabCountText = (TextView) rootView.findViewById(R.id.tv_nav_windows_count);
        tabScroller = (MyHorizontalScrollView) rootView.findViewById(R.id.layout_nav_scroller);
        // The scroller gets the model and handler here, before the constructor's refreshView calls
        // tabScroller.initView.
        tabScroller.setup(tabControl, handler);
        dotsContainer = (LinearLayout) rootView.findViewById(R.id.ll_nav_dot_container);
        screenContainer = (LinearLayout) rootView.findViewById(R.id.ll_nav_screen_container);
        addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does the same as a thumbnail tap, but skips the clickLocked check.
     */
    public void requestTabSwitch() {
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        //动画效果：tab变大填充整个webv试图区域
        loadThumbnail(false);
        callback.onResult(4, currentIndex);
    }

    private void rebuildDots() {
        dotsContainer.removeAllViews();
        Log.i("NavScreenView", "initDotsView mTabControl.getTabCount():" + tabControl.getTabCount());
        dotViews.clear();
        for (int i = 0; i < tabControl.getTabCount(); i++) {
            addDot(i);
        }
    }

    private void addDot(int count) {
        ImageView imageview = new ImageView(context);
        // -2 is WRAP_CONTENT, and each dot has a 7 px margin on both sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(7, 0, 7, 0);
        imageview.setLayoutParams(layoutParams);
        dotViews.add(imageview);
        // dotViews.get(count) is the view just added, because rebuildDots clears the list and adds
        // dots in order 0 to n-1.
        if (count == currentIndex) {
            ((ImageView) dotViews.get(count)).setBackgroundResource(R.drawable.bg_indicator_dot_on);
        } else {
            ((ImageView) dotViews.get(count)).setBackgroundResource(R.drawable.bg_indicator_dot_off);
        }
        dotsContainer.addView((View) dotViews.get(count));
    }

    /**
     * isGrid takes TabControl's preview bitmap, otherwise the scroller's drawable for the current
     * tab. A null result falls back to the loading image. It then sets a fresh TabAdapter on the
     * grid, grows the snapshot from 70% to full size around its centre, and collapses the
     * container into its bottom edge, both over 300 ms.
     */
    public void loadThumbnail(final boolean isGrid) {
        if (isGrid) {
            Bitmap bm = tabControl.getCurrentPreview();
            if (bm != null) {
                snapshotImage.setImageBitmap(bm);
            } else {
                snapshotImage.setImageResource(R.drawable.bg_loading);
            }
        } else {
            Drawable bm = tabScroller.getNowTabDrawable();
            if (bm != null) {
                snapshotImage.setImageDrawable(bm);
            } else {
                snapshotImage.setImageResource(R.drawable.bg_loading);
            }
        }
        snapshotImage.setVisibility(View.VISIBLE);
        tabScroller.gridView.setAdapter(new TabAdapter());
        ScaleAnimation navanim = new ScaleAnimation(0.7F, 1.0F, 0.7F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        navanim.setDuration(300);
        navanim.setAnimationListener(new NavAnimationListener(this));
        snapshotImage.startAnimation(navanim);
        screenContainer.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.0F);
        scaleAnimation.setDuration(300);
        screenContainer.startAnimation(scaleAnimation);
    }

    /**
     * 站位图设置
     */
    public void setPreviewImage(int width, int height, Bitmap bitmap) {
        int tabTotalHeight = ViewUtils.dpToPx(context, 51);
        int statusHeight = ViewUtils.dpToPx(context, 21);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.rightMargin = -ViewUtils.dpToPx(context, 1);
        if (context.getResources().getConfiguration().orientation == 2) {
            layoutParams.topMargin = statusHeight;
        } else {
            layoutParams.topMargin = tabTotalHeight;
        }
        previewImage.setImageBitmap(bitmap);
        previewImage.setVisibility(View.VISIBLE);
    }

    private void scheduleHide() {
        tabScroller.addNewTab();
        // The 500 ms delay gives the scroller's new-tab change time to show before
        // TabSwitchRunnable runs.
        handler.postDelayed(new TabSwitchRunnable(this), 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_tab_thumb:
                // The first tap sets the lock, so any tap that follows on either target is
                // ignored.
                if (!clickLocked) {
                    clickLocked = true;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                    }
                    //动画效果：tab变大填充整个webv试图区域
                    loadThumbnail(false);
                    callback.onResult(4, currentIndex);
                }
                break;
            case R.id.ll_view_nav_tap_area:
                if (!clickLocked) {
                    clickLocked = true;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                    }
                    scheduleHide();
                }
                break;
        }
    }
}
