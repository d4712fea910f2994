/*
 * Builds a folder-style panel over a screenshot. The screenshot is cut at viewHeight into a top
 * image and a bottom image, and a container between them holds a paged grid of app shortcuts,
 * eight per page in four columns. A delayed message to MainHandler slides the images apart to
 * reveal the panel, and a tap outside slides it closed. Long press and drag go through a floating
 * window view shared with the grid listeners. The apps list, the drag fields and the three atomic
 * flags are shared state that the helper listeners and MainHandler read and write directly.
 */
package com.pelnemex.browser.ui.mainview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.AppShortcutGridAdapter;
import com.pelnemex.browser.adapter.ViewPagerAdapter;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.ui.menu.PulldownMenuPopup;
import com.pelnemex.browser.ui.viewpager.NoScrollViewPager;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainViewLayout extends RelativeLayout {


    /**
     * Fixed view ids; the container id is also used to place the arrow indicator above the
     * container.
     */
    final int viewPagerId=273;
    final int topImageId=274;
    final int bottomImageId=275;
    final int dotsId=276;
    final int containerId=277;
    Context context;
    ImageView topImageView;
    ImageView bottomImageView;
    int height;
    int itemIndex;
    RelativeLayout viewPagerContainer;//bottom,包括viewpager和dots还有背景
    LinearLayout dotsLayout;
    NoScrollViewPager viewPager;
    /**
     * Starts false, so taps do nothing until the first opening slide ends.
     */
    AtomicBoolean isCanTouch =new AtomicBoolean(false);
    AtomicBoolean animating=new AtomicBoolean(false);
    AtomicBoolean dragging=new AtomicBoolean(false);
    int lineHeight;
    int lineWidth;
    /**
     * The same list passed in by the caller; MainHandler edits it in place and calls buildPages
     * afterwards.
     */
    List apps;
    int handleHeight;
    HideCallback hideCallback;

    /**
     * One instance is shared by the top image, the bottom image and this layout, so a tap anywhere
     * outside the panel can close it.
     */
    View.OnTouchListener touchListener=new TopTouchListener(this);
    Bitmap screenshot;
    Handler callbackHandler;
    /**
     * Bound to the main looper, so the animations and view rebuilds in MainHandler run on the UI
     * thread.
     */
    Handler animHandler=new MainHandler(this,Looper.getMainLooper());
    List pageViews=new ArrayList();
    float downX=0;
    float downY=0;
    /**
     * Holds the app id recorded at long press, not a list position; it is sent as arg1 of drag
     * message 17.
     */
    int dragIndex=-1;
    int dragWidth,dragHeight;
    /**
     * Not null only while a drag copy is attached to the window manager; removeDragView sets it
     * back to null.
     */
    ImageView dragImageView;
    WindowManager windowManager;
    WindowManager.LayoutParams dragParams;
    PulldownMenuPopup popupMenu;

    /**
     * viewHeight is the screenshot row where the panel opens, lineHeight is the height of one grid
     * row, and itemIndex gives the column the arrow points at.
     */
    public MainViewLayout(Context context,List apps,int itemIndex,int viewHeight,Bitmap screenshot,int lineHeight,int lineWidth,HideCallback hideCallback, Handler backHandler) {
        super(context);
        this.callbackHandler=backHandler;
        this.itemIndex=itemIndex;
        this.hideCallback=hideCallback;
        this.height =viewHeight;
        this.lineHeight=lineHeight;
        this.lineWidth=lineWidth;
        this.screenshot=screenshot;
        this.context=context;
        this.apps=apps;
        Log.i("MainViewLayout", "MainViewLayout create iHeight:" + viewHeight + "iLineH:" + lineHeight+"iLineW"+lineWidth);

        // Every field read by the layout code is assigned above, so this call has to stay last;
        // the screenshot must not be null.
        buildLayout(viewHeight);

    }

    /**
     * The reverse of the opening slide in MainHandler case 0: the bottom strip moves from the open
     * offset back to 0 over 200 ms, while the animating flag blocks new taps.
     */
    synchronized void hideBottomPanel(){
        // Clears the fill-after opening animation first, so the strip does not stay at its open
        // position.
        bottomImageView.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, viewPagerContainer.getHeight()-context.getResources().getDimension(R.dimen.folder_handle_height)+ ViewUtils.dpToPx(context,25), 0.0F);
        animation.setDuration(200L);
        animation.setAnimationListener(new AnimatingListener(this));
        // The callback runs before the closing animation starts, not after it ends.
        hideCallback.onHide();
        bottomImageView.startAnimation(animation);
    }


    /**
     * Order matters: the top image must exist before buildContainer, which may bring it to front
     * or place the container below it, and the bottom image is added last so that it draws over
     * the container.
     */
    private void buildLayout(int viewHeight) {
        Log.i("MainViewLayout", "iHeight:" + viewHeight+" bitmap.getHeight():"+screenshot.getHeight());
        handleHeight=this.context.getResources().getDimensionPixelSize(R.dimen.folder_handle_height);
        topImageView=new ImageView(this.context);
        topImageView.setId(topImageId);
        RelativeLayout.LayoutParams params;

        params= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
        Bitmap cutBitmap;//截图,上半部分
        // For example, with a 1920 px screenshot and viewHeight 800, the top gets rows 0 to 800;
        // with viewHeight 2000 it gets every row except the last handleHeight rows.
        if (viewHeight<=screenshot.getHeight()){
            cutBitmap = Bitmap.createBitmap(screenshot, 0, 0, screenshot.getWidth(), viewHeight);
        }else {
            cutBitmap = Bitmap.createBitmap(screenshot, 0, 0, screenshot.getWidth(), screenshot.getHeight()-handleHeight);
        }

        topImageView.setImageBitmap(cutBitmap);
        // -1 is the value RelativeLayout uses for a verb rule that is switched on.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        topImageView.setLayoutParams(params);
        addView(topImageView);
        topImageView.setOnTouchListener(touchListener);

        buildContainer();

        // Continuing the example, viewHeight 800 gives the bottom rows 800 to 1920, while
        // viewHeight 2000 gives only the last handleHeight rows.
        if (screenshot.getHeight()-viewHeight>0){
            cutBitmap = Bitmap.createBitmap(screenshot, 0, viewHeight, screenshot.getWidth(),screenshot.getHeight()-viewHeight);
        }else {
            cutBitmap = Bitmap.createBitmap(screenshot, 0, screenshot.getHeight()-handleHeight, screenshot.getWidth(),handleHeight);
        }

        bottomImageView =new ImageView(this.context);
        bottomImageView.setImageBitmap(cutBitmap);
        bottomImageView.setId(bottomImageId);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, topImageView.getId());
        bottomImageView.setLayoutParams(params);
        addView(bottomImageView);
        bottomImageView.setOnTouchListener(touchListener);


        // The delay lets the views be measured, because the slide offsets in case 0 depend on
        // their heights.
        animHandler.sendEmptyMessageDelayed(0, 200L);
    }

    /**
     * Each slide keeps its end position through fill-after, and CanTouchListener keeps
     * tap-to-close blocked until the slide ends.
     */
    TranslateAnimation createSlideAnimation(float fromX,float toX,float fromY,float toY){
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(200L);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new CanTouchListener(this));
        return animation;
    }
    /**
     * A fresh popup is built on every call; pos and group reach MainHandler as arg1 and arg2,
     * which it uses to find the app.
     */
    public void showPopupMenu(View currentView,int pos,int group){
        if (this.popupMenu == null){
            this.popupMenu = new PulldownMenuPopup(this.context, pos, group, animHandler);
            this.popupMenu.setListener((PopupDismissListener) null);
        }
        else{
            this.popupMenu = null;
            this.popupMenu = new PulldownMenuPopup(this.context, pos, group, this.animHandler);
            this.popupMenu.setListener((PopupDismissListener) null);
        }
        if (currentView==null)
            Log.i("MainViewLayout","allmainView is null");

        int[] location = new int[2];
        currentView.getLocationInWindow(location);
        this.popupMenu.showAt(currentView);
    }

    /**
     * Called on finger up; a failure to remove the view is only logged, and the flags below are
     * still reset.
     */
    final void removeDragView(){
        if (dragImageView !=null){
            try {
                windowManager.removeView(dragImageView);
                dragImageView =null;
            } catch (Exception e)
            {
                AppLogger.error("dragImageView 不存在");
            }
        }
        dragging.set(false);
        // Lets the pager change pages again after showDragView locked it.
        viewPager.noScroll=false;
    }

    /**
     * Rebuilds the whole pager from apps; the pager uses two grid rows when there are more than 4
     * apps and one row otherwise.
     */
    final void buildPages(){
        viewPagerContainer.removeAllViews();

        viewPager=new NoScrollViewPager(this.context);
        viewPager.setId(viewPagerId);
        if (apps.size()>4)
            viewPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,lineHeight*2));
        else
            viewPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,lineHeight));

        GridView pageGridView;
        pageViews.clear();
        int pageCount=0;
        // Rounds up to whole pages: 17 apps give 16 / 8 + 1 = 3 pages of 8, 8 and 1. An empty list
        // gives 0 + 1 = 1 page with an empty grid, so this count is never below 1.
        pageCount=(apps.size()-1)/8+1;
        if (pageCount>0) {
            final ViewPagerAdapter viewPagerAdapter =new ViewPagerAdapter(pageViews);
            for (int i = 0; i < pageCount; i++) {
                Log.i("MainViewLayout", "i:" + i);
                List tempList = new ArrayList();
                Log.i("MainViewLayout", "mainAppLists:" + apps.size());
                // Only the last page can be short, so it reads up to the list end, while every
                // other page reads exactly eight entries.
                if (i==pageCount-1) {
                    tempList.clear();
                    for (int j = i * 8; j <apps.size() ; j++) {
                        Log.i("MainViewLayout", "j:" + j);
                        tempList.add(apps.get(j));
                    }
                } else {
                    tempList.clear();
                    for (int j = i * 8; j < (i + 1) * 8; j++) {
                        Log.i("MainViewLayout", "j:" + j);
                        tempList.add(apps.get(j));
                    }
                }

                pageGridView=new GridView(this.context);
                // The grid listeners recover the page index from this id by subtracting 1000.
                pageGridView.setId(i + 1000);
                pageGridView.setOnItemLongClickListener(new GridLongClickListener(this, pageGridView));
                pageGridView.setOnItemClickListener(new GridItemClickListener(this));
                pageGridView.setGravity(Gravity.CENTER);
                pageGridView.setNumColumns(4);
                pageGridView.setVerticalSpacing(this.context.getResources().getDimensionPixelSize(R.dimen.folder_grid_vertical_spacing));
                Log.i("MainViewLayout", "tempList size:" + tempList.size());
                pageGridView.setAdapter(new AppShortcutGridAdapter(this.context, tempList));
                // The touch listener follows drags started by the long-press listener.
                pageGridView.setOnTouchListener(new GridTouchListener(this));

                pageViews.add(pageGridView);
            }
            viewPager.setAdapter(viewPagerAdapter);
        }
        viewPagerContainer.addView(viewPager);
        // Page dots are shown only when there are at least two pages.
        if (pageCount>1){
            ImageView[] dots=new ImageView[pageCount];
            buildDots(dots);
            viewPager.addOnPageChangeListener(new PageChangeListener(this,dots));
        }
    }

    /**
     * Sizes the container by the same rule as the pager, adds a placeholder text when there are no
     * apps, positions the container for compact or normal mode, and adds an arrow above it.
     */
    private void buildContainer(){
        setOnTouchListener(touchListener);
        RelativeLayout.LayoutParams relativeLayout;
        viewPagerContainer = new RelativeLayout(this.context);
        viewPagerContainer.setBackgroundResource(R.color.folder_panel_bg);
        viewPagerContainer.setId(containerId);

        if (apps.size()>4)
            relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,lineHeight*2);
        else
            relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,lineHeight);

        viewPagerContainer.setBackgroundResource(R.color.folder_panel_bg_compact);
        buildPages();
        addView(viewPagerContainer);

        // The placeholder is added after buildPages, so it is drawn over the empty grid.
        if (apps.size()==0){
            TextView textView=new TextView(this.context);
            textView.setTextColor(this.context.getResources().getColor(R.color.folder_empty_text));
            textView.setText(R.string.folder_null);
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
            textView.setLayoutParams(lp);
            viewPagerContainer.addView(textView);

        }

        // In normal mode the container sits below the top image; in compact mode it is pinned to
        // the bottom, and the top image is brought to the front so that it covers the container
        // until the opening slide.
        if (!isCompact()) {
            relativeLayout.addRule(RelativeLayout.BELOW, topImageView.getId());
        } else {
            topImageView.bringToFront();
            relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        }
        viewPagerContainer.setLayoutParams(relativeLayout);

        ImageView bottomIndictor = new ImageView(this.context);
        bottomIndictor.setImageResource(R.drawable.folder_panel_arrow);
        RelativeLayout.LayoutParams indicatorLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayout.addRule(RelativeLayout.ABOVE, containerId);
        // Centres the arrow on the tapped item's column; with lineWidth 270 and itemIndex 6 the
        // margin is 135 + 2 * 270 + 5 dp = 675 px + 5 dp.
        indicatorLayout.leftMargin = (lineWidth / 2 + this.itemIndex % 4 * lineWidth + ViewUtils.dpToPx(context,5));
        bottomIndictor.setLayoutParams(indicatorLayout);
        addView(bottomIndictor);
    }

    /**
     * Compact exactly when there are at most 4 apps and the height is at least four grid rows or
     * at least 1450. With lineHeight 300 and 3 apps, a height of 1000 is not compact and a height
     * of 1500 is.
     */
    final boolean isCompact(){
        boolean isCompact = true;
        Log.i("MainViewLayout", "--4iLineH:" + lineHeight * 4 + "--5iLineH:" + lineHeight * 5 + "iHeight:" + height);
        if ((this.height < lineHeight * 4) || (apps.size() > 4)) {
            if ((this.height >= 1450) && (apps.size() <= 4)) {
                Log.i("MainViewLayout", "mainAPP数量小于4");
            } else {
                isCompact = false;
            }
        }
        return isCompact;

    }

    /**
     * Attaches the bitmap as a separate window view at the given window position and records it,
     * with the item id, for GridTouchListener and removeDragView.
     */
    void showDragView(Bitmap bitmap, int posX, int posY, int index)
    {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        dragParams = layoutParams;
        layoutParams.gravity = 51;
        dragParams.x = posX;
        dragParams.y = posY;
        dragParams.width = -2;
        dragParams.height = -2;
        // The window neither takes focus nor receives touches, so the following move and up events
        // still reach the grid's touch listener.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutParams.format = -3;
        layoutParams.windowAnimations = 0;
        // Paging is locked so that dragging across the grid does not flip pages.
        viewPager.noScroll=true;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager)getContext().getSystemService("window");
        windowManager.addView(imageView, dragParams);
        dragImageView=imageView;
        dragIndex=index;
    }

    /**
     * Fills the given array with dot views, with the first dot on, and lines them up centred 5 dp
     * above the container's bottom edge; PageChangeListener updates the same array.
     */
    private void buildDots(ImageView[] dots)
    {
        dotsLayout = new LinearLayout(this.context);
        dotsLayout.setId(dotsId);
        dotsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < dots.length; i++)
        {
            ImageView dot = new ImageView(this.context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            dotParams.setMargins(7, 0, 7, 0);
            dot.setLayoutParams(dotParams);
            dots[i] = dot;
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.bg_indicator_dot_on);
            }else{
                dots[i].setBackgroundResource(R.drawable.bg_indicator_dot_off);
            }

            dotsLayout.addView(dots[i]);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        lp.bottomMargin= ViewUtils.dpToPx(context,5);
        dotsLayout.setLayoutParams(lp);
        viewPagerContainer.addView(dotsLayout);
    }

}
